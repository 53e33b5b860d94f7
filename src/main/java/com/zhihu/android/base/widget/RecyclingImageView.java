package com.zhihu.android.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import com.zhihu.android.base.bitmap.cache.AnimatableDrawable;

/**
 * ImageView that starts animatable drawables when shown and stops them when replaced or detached.
 */
public final class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Clearing the drawable on detach runs the stop logic below, so no animation keeps running
        // off screen.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }

    @Override
    public final void setImageDrawable(Drawable drawable) {
        Drawable prevDrawable = getDrawable();
        super.setImageDrawable(drawable);
        // The new drawable is counted as shown before the old one is released, so setting the same
        // drawable again leaves its display count unchanged and never lets it recycle in between.
        updateAnimationState(drawable, true);
        updateAnimationState(prevDrawable, false);
    }

    /**
     * Recurses into every layer of a LayerDrawable, so animatable drawables nested at any depth
     * are also toggled.
     */
    private void updateAnimationState(Drawable drawable, boolean start) {
        if (drawable instanceof AnimatableDrawable) {
            ((AnimatableDrawable) drawable).setAnimating(start);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int layerCount = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < layerCount; i++) {
                updateAnimationState(layerDrawable.getDrawable(i), start);
            }
        }
    }

}
