/*
 * Watches the header's collapse animation in PullHeaderScrollView and calls onRefresh only if the
 * header was at or above maxHeight when the animation began. The params object is the header's own
 * LayoutParams, which HeightEvaluator keeps shrinking, so the height must be captured at start.
 */
package com.zhihu.daily.android.widget;

import android.view.ViewGroup;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;

final class ScrollHeaderAnimatorListener implements Animator.AnimatorListener {
    final PullHeaderScrollView scrollView;
    private final ViewGroup.LayoutParams params;
    private boolean startedExpanded;

    ScrollHeaderAnimatorListener(PullHeaderScrollView scrollView, ViewGroup.LayoutParams params) {
        this.scrollView = scrollView;
        this.params = params;
    }

    @Override public final void onAnimationStart(Animator animation) {
        // Read before the first frame lowers params.height toward the minimum.
        startedExpanded = params.height >= scrollView.maxHeight;
    }

    @Override public final void onAnimationEnd(Animator animation) {
        if (startedExpanded && null != scrollView.pullListener) {
            scrollView.pullListener.onRefresh();
        }
    }

    @Override public final void onAnimationCancel(Animator animation) {

    }

    @Override public final void onAnimationRepeat(Animator animation) {

    }

}
