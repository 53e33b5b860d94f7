/*
 * Expands or collapses the settings items. A current height of 0 counts as collapsed: the height
 * then animates from 0 to settingItemsHeight and the menu arrow turns from 0 to 180 degrees.
 * Otherwise the height goes back to 0 and the arrow turns from 180 to 0. Both animations last 200
 * ms.
 */
package com.zhihu.daily.android;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.zhihu.daily.android.widget.HeightEvaluator;

final class HeaderToggleClickListener implements View.OnClickListener {

    final MainActivity activity;

    HeaderToggleClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {

        ValueAnimator animator;
        RotateAnimation arrowAnimation;

        // settingItemsHeight must already be measured, as HeaderLayoutListener does. If it is
        // still 0, expanding animates from 0 to 0.
        if (activity.settingItems.getHeight() == 0) {
            animator = ValueAnimator.ofObject(new HeightEvaluator(
                    activity.settingItems, activity), 0, activity.settingItemsHeight);
            // A pivot of 0.5, 0.5 relative to the arrow itself turns it about its centre.
            arrowAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            animator = ValueAnimator.ofObject(new HeightEvaluator(
                    activity.settingItems, activity), activity.settingItemsHeight, 0);
            arrowAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }

        // Use interpolator
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);

        // Animate menu arrow
        arrowAnimation.setFillAfter(true);
        arrowAnimation.setFillEnabled(true);
        arrowAnimation.setDuration(200);
        activity.menuArrow.startAnimation(arrowAnimation);

        animator.start();
    }
}
