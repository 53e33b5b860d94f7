package com.zhihu.daily.android.widget;

/**
 * The interface Pull offset listener.
 */
public interface PullOffsetListener {
    /**
     * On pull offset.
     *
     * @param height the height
     */
    void onPullOffset(int height);
}
