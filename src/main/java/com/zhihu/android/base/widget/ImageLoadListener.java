/*
 * Callbacks for an image load's start, percent progress and loaded drawable.
 */
package com.zhihu.android.base.widget;

import android.graphics.drawable.Drawable;

public interface ImageLoadListener {

    public void onLoadStarted();

    public void onProgress(int percent);

    public void onLoaded(Drawable drawable);

}
