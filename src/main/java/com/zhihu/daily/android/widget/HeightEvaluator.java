package com.zhihu.daily.android.widget;

import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.internal.nineoldandroids.animation.IntEvaluator;

/**
 * The type Height evaluator to animate a view's height change.
 */
public final class HeightEvaluator extends IntEvaluator {
    private final View view;
    private final PullOffsetListener callback;

    /**
     * Instantiates a new Height evaluator.
     *
     * @param view the view
     * @param listener the listener
     */
    public HeightEvaluator(View view, PullOffsetListener listener) {
        this.view = view;
        callback = listener;
    }

    @Override public final Integer evaluate(float fraction, Integer startValue,
                                            Integer endValue) {
        // The linear integer interpolation between start and end comes from IntEvaluator.
        Integer value = super.evaluate(fraction, startValue, endValue);
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        layoutParams.height = value;
        // setLayoutParams triggers the relayout needed for the new height to take effect.
        this.view.setLayoutParams(layoutParams);
        if (callback != null) {
            callback.onPullOffset(value);
        }
        return value;
    }
}
