package com.zhihu.daily.android.widget;

/**
 * The interface List pull listener.
 */
public interface ListPullListener {
    /**
     * On refresh.
     */
    void onRefresh();

    /**
     * On pull progress.
     *
     * @param progress the progress
     */
    void onPullProgress(int progress);
}
