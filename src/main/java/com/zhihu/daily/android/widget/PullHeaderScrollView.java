/*
 * Wraps a single container in a scroll view. The container's first child is a stretchable header
 * and its last child is a footer that starts at height 0. The header behaves as in
 * PullHeaderListView: when the content is scrolled to the top it stretches between minHeight and
 * maxHeight, reports damped progress, and on release animates back, with
 * ScrollHeaderAnimatorListener firing onRefresh after a full pull. When the content is scrolled to
 * the bottom, dragging up grows the footer instead. On release, a footer past 32dp snaps to 0 and
 * fires onLoadMore, and a shorter one animates back to 0. onFinishInflate must run before
 * setHeightRange, which replaces the header's params.
 */
package com.zhihu.daily.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.zhihu.android.base.util.DisplayUtils;

/**
 * The type Pull header scroll view.
 */
public class PullHeaderScrollView extends ScrollView
        implements PullOffsetListener {
    /**
     * Found once in onFinishInflate; never changed afterwards.
     */
    private View headerView;
    private View footerView;
    private int minHeight;
    /**
     * Package-private so ScrollHeaderAnimatorListener can compare the released height against it.
     */
    int maxHeight;
    private float lastTouchY;
    ScrollPullListener pullListener;

    /**
     * Instantiates a new Pull header scroll view.
     *
     * @param context the context
     */
    public PullHeaderScrollView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Pull header scroll view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public PullHeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Pull header scroll view.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public PullHeaderScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // The new params are LinearLayout ones, so the content child is laid out as a
        // LinearLayout. minHeight is still 0 here, so the header stays collapsed until
        // setHeightRange runs.
        ViewGroup content = (ViewGroup) getChildAt(0);
        headerView = content.getChildAt(0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                minHeight);
        headerView.setLayoutParams(params);
        // The footer starts at height 0 and only becomes visible when pulled at the bottom.
        footerView = content.getChildAt(content.getChildCount() - 1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        footerView.setLayoutParams(params2);
    }

    /**
     * Sets height range.
     *
     * @param min the min
     * @param max the max
     */
    public final void setHeightRange(int min, int max) {
        this.minHeight = min;
        this.maxHeight = max;
        // Fresh params at the new minimum replace the header's current height, resetting any
        // stretch.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                this.minHeight);
        headerView.setLayoutParams(params);
    }

    /**
     * Sets on pull listener.
     *
     * @param listener the listener
     */
    public void setOnPullListener(ScrollPullListener listener) {
        pullListener = listener;
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Unlike the list version, the baseline is reset on every down, whatever the
                // scroll position.
                lastTouchY = event.getY();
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
                ViewGroup.LayoutParams paramsFooter = footerView.getLayoutParams();

                int offset = 0;
                if (newY - lastTouchY > 0) {
                    // pull down
                    offset = Math.min(maxHeight - params.height, (int) (newY - lastTouchY));
                } else {
                    // push up
                    offset = Math.max(minHeight - params.height, (int) (newY - lastTouchY));
                }

                // Pull to expand header
                if (getScrollY() == 0 && params.height >= minHeight && params.height <= maxHeight && offset != 0) {
                    int newHeight = params.height + (int) ((offset) * ((float) params.height / maxHeight + 0.1f));
                    if (newHeight < minHeight) {
                        params.height = minHeight;
                    } else if (newHeight > maxHeight) {
                        params.height = maxHeight;
                    } else {
                        params.height = newHeight;
                    }
                    // As in the list view, each move is measured from the previous one.
                    lastTouchY = newY;
                    headerView.requestLayout();
                    // listen offset change
                    if (null != pullListener) {
                        float progress = (params.height - minHeight) / (float) (maxHeight - minHeight) * 100;
                        pullListener.onPullProgress((int) (progress / 0.7f));
                    }
                    return true;
                } else {
                    // Pull to load more
                    if (getScrollY() + getHeight() >= getChildAt(0).getHeight()) {
                        // The footer grows by the distance moved since the previous move.
                        paramsFooter.height = (int) Math.max(paramsFooter.height + (lastTouchY - newY), 0);
                        lastTouchY = newY;
                        footerView.requestLayout();
                        // Consuming the move keeps the scroll view from scrolling while the footer
                        // grows.
                        return true;
                    }
                }

                // Outside both pull zones, the baseline still follows the finger so the next pull
                // starts from here.
                lastTouchY = newY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                params = headerView.getLayoutParams();
                paramsFooter = footerView.getLayoutParams();
                // A stretched header takes priority; the footer is only checked when the header is
                // already at its minimum.
                if (params.height > minHeight) {
                    // finish pull, swift to final height
                    ValueAnimator animator = ValueAnimator.ofObject(new HeightEvaluator(headerView, this),
                            headerView.getHeight(),
                            minHeight);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(200L).addListener(new ScrollHeaderAnimatorListener(this, params));
                    animator.start();
                    return true;
                } else if (paramsFooter.height > 0) {
                    // The 32dp threshold is converted to pixels for this screen by
                    // DisplayUtils.dpToPx.
                    if (paramsFooter.height > DisplayUtils.dpToPx(getContext(), 32)) {
                        // The footer collapses at once, without animation, before onLoadMore is
                        // called.
                        footerView.getLayoutParams().height = 0;
                        footerView.requestLayout();
                        // 执行加载
                        if (null != pullListener) {
                            pullListener.onLoadMore();
                        }
                    } else {
                        // Footer heights are no header pull, so they report no pull progress.
                        ValueAnimator animator = ValueAnimator.ofObject(new HeightEvaluator(footerView, null),
                                footerView.getHeight(),
                                0);
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        // No duration or listener is set, so it runs for the library's default
                        // duration and fires nothing at its end.
                        animator.start();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Called by HeightEvaluator for each header frame, using the same formula as a drag, so
     * progress falls to 0 as the header collapses.
     */
    @Override public final void onPullOffset(int height) {
        if (null != pullListener) {
            float progress = (height - minHeight) / (float) (maxHeight - minHeight) * 100;
            pullListener.onPullProgress((int) (progress / 0.7f));
        }
    }
}
