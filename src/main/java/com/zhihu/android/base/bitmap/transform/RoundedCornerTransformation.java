/*
 * Produces a new ARGB_8888 bitmap of the source's size, clipped to a rounded rectangle with the
 * given x and y corner radii; the source is not modified.
 */
package com.zhihu.android.base.bitmap.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zhihu.android.base.util.BitmapUtils;

public final class RoundedCornerTransformation implements Transformation {

  private final float cornerRadiusX;
  private final float cornerRadiusY;

  public RoundedCornerTransformation(float cornerRadiusX, float cornerRadiusY) {
    this.cornerRadiusX = cornerRadiusX;
    this.cornerRadiusY = cornerRadiusY;
  }

  @Override
  public final Bitmap transform(Bitmap source) {

    // Returns null for a null source and, below, when allocation of the output fails.
    if (source == null) {
      return null;
    }

    int width = source.getWidth();
    int height = source.getHeight();

    Bitmap bitmap = BitmapUtils.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    if (bitmap == null) {
      return null;
    }

    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    Rect rect = new Rect(0, 0, width, height);
    RectF rectF = new RectF(rect);
    paint.setAntiAlias(true);

    // Starts fully transparent so the cut-off corners stay transparent.
    canvas.drawARGB(0, 0, 0, 0);
    canvas.drawRoundRect(rectF, cornerRadiusX, cornerRadiusY, paint);

    // SRC_IN keeps source pixels only where the rounded rectangle left alpha, which trims the
    // corners.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    // Source and destination rectangles are the same size, so no scaling occurs.
    canvas.drawBitmap(source, rect, rectF, paint);

    return bitmap;
  }
}
