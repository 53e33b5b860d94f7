package com.zhihu.daily.android.widget;

/**
 * The interface Scroll pull listener.
 */
public interface ScrollPullListener {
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

    /**
     * On load more.
     */
    void onLoadMore();
}
