package com.zhihu.android.base.image.process;

/**
 * Requested decode size in pixels; images are scaled down towards it, never up.
 */
public final class ImageSize {

  /**
   * A halving step is taken only while both sides stay at or above these; see
   * BitmapUtils.prepareOptions.
   */
  public final int width;
  public final int height;

  public ImageSize(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
