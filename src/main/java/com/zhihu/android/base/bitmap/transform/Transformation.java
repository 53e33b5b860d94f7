/*
 * Maps one bitmap to another; implementations may return null.
 */
package com.zhihu.android.base.bitmap.transform;

import android.graphics.Bitmap;

public interface Transformation {
  Bitmap transform(Bitmap bitmap);
}
