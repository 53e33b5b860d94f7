/*
 * Watches the header's collapse animation in PullHeaderListView and calls the list's onRefresh
 * only if the header was at or above maxHeight when the animation began. The params object is the
 * header's own LayoutParams, which HeightEvaluator keeps shrinking, so the height must be captured
 * at start.
 */
package com.zhihu.daily.android.widget;

import android.view.ViewGroup;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;

final class HeaderAnimatorListener implements Animator.AnimatorListener {
    final PullHeaderListView listView;
    private final ViewGroup.LayoutParams params;
    private boolean startedExpanded;

    HeaderAnimatorListener(PullHeaderListView listView, ViewGroup.LayoutParams params) {
        this.listView = listView;
        this.params = params;
    }

    @Override public final void onAnimationStart(Animator animation) {
        // Read before the first frame changes params.height; by the end the height is back at the
        // minimum.
        startedExpanded = this.params.height >= this.listView.maxHeight;
    }

    @Override public final void onAnimationEnd(Animator animation) {
        if (startedExpanded && null != listView.pullListener) {
            listView.pullListener.onRefresh();
        }
    }

    @Override public final void onAnimationCancel(Animator animation) {

    }

    @Override public final void onAnimationRepeat(Animator animation) {

    }
}
