/*
 * Extends a sticky-headers list so that its added header view stretches when dragged down while it
 * sits at the top of the list. Its height stays between minHeight and maxHeight, set through
 * setHeightRange. Each move changes the height by a damped amount and reports progress to the
 * ListPullListener. On release or cancel, a taller header animates back to minHeight through
 * HeightEvaluator, which reports each frame through onPullOffset, and HeaderAnimatorListener then
 * fires onRefresh if the pull had reached maxHeight. setHeightRange must come before
 * addHeaderView, because the header's starting height is read then, and a header must be added
 * before any touch arrives. lastTouchY is shared by both touch handlers.
 */
package com.zhihu.daily.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

/**
 * The type Pull header list view.
 */
public class PullHeaderListView extends StickyListHeadersListView
        implements PullOffsetListener {
    /**
     * The view from the most recent addHeaderView call; it is the only header that gets resized.
     */
    private View headerView;
    private int minHeight;
    /**
     * Package-private so HeaderAnimatorListener can compare the released height against it.
     */
    int maxHeight;
    private float lastTouchY;
    ListPullListener pullListener;

    /**
     * Instantiates a new Pull header list view.
     *
     * @param context the context
     */
    public PullHeaderListView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Pull header list view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public PullHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Pull header list view.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public PullHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override public void addHeaderView(View v, Object data, boolean isSelectable) {
        headerView = v;
        // The header starts at minHeight, as set at this moment, and takes the list's own layout
        // width.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(getLayoutParams().width, minHeight);
        headerView.setLayoutParams(params);
        super.addHeaderView(headerView, data, isSelectable);
    }

    /**
     * Sets height range.
     *
     * @param min the min
     * @param max  the max
     */
    public final void setHeightRange(int min, int max) {
        this.minHeight = min;
        this.maxHeight = max;
    }

    /**
     * Sets on pull listener.
     *
     * @param listener the listener
     */
    public void setOnPullListener(ListPullListener listener) {
        pullListener = listener;
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The drag baseline is only reset when the header is at the top of the list, which
                // is when a pull can begin.
                if (headerView.getTop() == 0) {
                    lastTouchY = event.getY();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float newY = event.getY();
                ViewGroup.LayoutParams params = headerView.getLayoutParams();

                int offset = 0;
                // The offset is clamped so a pull never asks for more than the room left. For
                // example, height 100, maxHeight 300 and a 250-pixel finger move give an offset of
                // 200.
                if (newY - lastTouchY > 0) {
                    // pull down
                    offset = Math.min(maxHeight - params.height, (int) (newY - lastTouchY));
                } else {
                    // push up
                    offset = Math.max(minHeight - params.height, (int) (newY - lastTouchY));
                }

                // Pull to expand header
                if (headerView.getTop() == 0 && params.height >= minHeight && params.height <= maxHeight && offset != 0) {
                    // Damped by height/maxHeight + 0.1, so the header grows slowly when short and
                    // faster when tall. For example, minHeight 100, maxHeight 300, height 150 and
                    // offset 60 give a factor of 0.6, adding 36 for a new height of 186.
                    int newHeight = params.height + (int) ((offset) * ((float) params.height / maxHeight + 0.1f));
                    if (newHeight < minHeight) {
                        params.height = minHeight;
                    } else if (newHeight > maxHeight) {
                        params.height = maxHeight;
                    } else {
                        params.height = newHeight;
                    }
                    headerView.requestLayout();
                    // listen offset change
                    lastTouchY = newY;
                    if (null != pullListener) {
                        // The percentage of the range is divided by 0.7, so reaching 70% reports
                        // 100 and a full pull reports about 142. For example, heights 100 to 300
                        // at 240 give 70, reported as 100.
                        float progress = (params.height - minHeight) / (float) (maxHeight - minHeight) * 100;
                        pullListener.onPullProgress((int) (progress / 0.7f));
                    }
                    // Consuming the move stops the list from scrolling while the header resizes.
                    return true;
                }

                // Even when the header does not resize, the baseline follows the finger, so a
                // later resize starts from the current position.
                lastTouchY = newY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // finish pull, swift to final height
                ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
                // Only a header above minHeight animates. It goes from its laid-out height down to
                // minHeight over 200 ms, with HeightEvaluator writing each frame into the shared
                // params.
                if (layoutParams.height > minHeight) {
                    ValueAnimator animator = ValueAnimator.ofObject(new HeightEvaluator(headerView, this),
                            headerView.getHeight(),
                            minHeight);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(200L).addListener(new HeaderAnimatorListener(this, layoutParams));
                    animator.start();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Called by HeightEvaluator on every animation frame with the same formula as a drag, so the
     * reported progress falls to 0 as the header collapses.
     */
    @Override public final void onPullOffset(int height) {
        if (null != pullListener) {
            float progress = (height - minHeight) / (float) (maxHeight - minHeight) * 100;
            pullListener.onPullProgress((int) (progress / 0.7f));
        }
    }
}
