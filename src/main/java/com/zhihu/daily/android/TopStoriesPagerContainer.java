package com.zhihu.daily.android;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the top-story ViewPager, which the layout places as its first child.
 */
public class TopStoriesPagerContainer extends FrameLayout {

    public TopStoriesPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Throws ClassCastException if the first child is not a ViewPager; returns null when there are
     * no children.
     */
    public ViewPager getViewPager() {
        return (ViewPager) getChildAt(0);
    }
}
