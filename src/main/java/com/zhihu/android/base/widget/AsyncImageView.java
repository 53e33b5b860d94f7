/*
 * Stacks two full-size RecyclingImageViews in a FrameLayout: a loading placeholder, and the loaded
 * image, which is added second and so drawn on top. As an ImageCallback it gets a BitmapWorkerTask
 * through setBitmapWorkerTask and holds it weakly. onLoadStarted shows the placeholder, onProgress
 * turns byte counts into a percent, and onDrawableLoaded or setDrawableFromCache show the image
 * and drop the task. onCancelled goes back to the placeholder. After any of these callbacks
 * exactly one of the two views is visible, and the optional ImageLoadListener hears start,
 * progress and loaded events but not cancellation.
 */
package com.zhihu.android.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zhihu.android.base.bitmap.cache.BitmapWorkerTask;
import com.zhihu.android.base.bitmap.cache.ImageCallback;

import java.lang.ref.WeakReference;

public class AsyncImageView extends FrameLayout implements ImageCallback {

    private RecyclingImageView loadImageView;
    private RecyclingImageView imageView;
    private boolean imageFadeIn = true;
    private WeakReference<BitmapWorkerTask> bitmapWorkerTask;
    private ImageLoadListener listener;

    public AsyncImageView(Context context) {
        super(context);
        initViews();
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // The placeholder must be added before the image view so the image is drawn above it while
        // both are visible.
        loadImageView = new RecyclingImageView(getContext());
        addView(loadImageView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        imageView = new RecyclingImageView(getContext());
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getLoadImageView() {
        return loadImageView;
    }

    /**
     * Both views get the same scale type so the placeholder and the final image fill the frame the
     * same way.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
        loadImageView.setScaleType(scaleType);
    }

    public void setLoadingImage(int id) {
        loadImageView.setImageResource(id);
    }

    public void setImageFadeIn(boolean fadeIn) {
        imageFadeIn = fadeIn;
    }

    public void setAsyncImageListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDrawableFromCache(Drawable drawable) {
        // A cache hit ends any pending task so a late onDrawableLoaded cannot overwrite this drawable.
        clearTask();
        imageView.setImageDrawable(drawable);
        loadImageView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onLoaded(drawable);
        }
    }

    @Override
    public final void setBitmapWorkerTask(BitmapWorkerTask task) {
        // Held weakly so this view does not keep a finished or abandoned task alive;
        // getBitmapWorkerTask then returns null once it is collected.
        bitmapWorkerTask = new WeakReference<BitmapWorkerTask>(task);
    }

    @Override
    public final void onLoadStarted() {
        loadImageView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onLoadStarted();
        }
    }

    @Override
    public final void onProgress(long loaded, long total) {
        if (listener != null) {
            // Multiplies in long before dividing and casting, so 512 of 2048 bytes gives 25; total
            // must be nonzero, because a zero total throws ArithmeticException from the long
            // division.
            listener.onProgress((int) (loaded * 100 / total));
        }
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable) {
        clearTask();
        imageView.setImageDrawable(drawable);
        // The fade animations start before the visibility changes, so the placeholder fades out
        // while the image fades in; with imageFadeIn false the views switch at once.
        if (imageFadeIn) {
            loadImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
            imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        }
        loadImageView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onLoaded(drawable);
        }
    }

    @Override
    public final void onCancelled() {
        // Cancellation drops the task and shows the placeholder again but does not notify the
        // listener.
        clearTask();
        loadImageView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
    }

    @Override
    public BitmapWorkerTask getBitmapWorkerTask() {
        // Returns null if no task was set, if clearTask ran, or if the task was garbage collected.
        return bitmapWorkerTask == null ? null : bitmapWorkerTask.get();
    }

    private void clearTask() {
        if (bitmapWorkerTask != null) {
            // Clearing the referent as well as the field also empties any copy of this reference
            // that is still held elsewhere.
            bitmapWorkerTask.clear();
            bitmapWorkerTask = null;
        }
    }

}
