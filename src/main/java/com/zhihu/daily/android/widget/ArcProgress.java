/*
 * Draws a ring-shaped progress indicator. A faint full circle serves as the track, a blurred
 * half-transparent black arc acts as a shadow, and an opaque white arc sits on top. Both arcs
 * start at 90 degrees and sweep clockwise by 360 times progress/100. The three paints are set up
 * once in every constructor, and setWidth keeps their stroke widths equal. onSizeChanged computes
 * the rectangles the arcs are drawn in, insetting them by half the stroke so the stroke stays
 * inside the view.
 */
package com.zhihu.daily.android.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The type Arc progress view.
 */
public class ArcProgress extends View {
    /**
     * Sits one pixel right and down from backgroundRect and is used only for the shadow arc, so
     * the shadow shows slightly offset below the white arc.
     */
    private final RectF progressRect = new RectF();
    private final RectF backgroundRect = new RectF();
    private final Paint shadowPaint = new Paint();
    private final Paint trackPaint = new Paint();
    private final Paint progressPaint = new Paint();

    private int progress = 0;
    /**
     * Stroke width in pixels, shared by all three paints.
     */
    private float strokeWidth = 6;

    /**
     * Fixed at 1, so every blur radius works out to 1 pixel.
     */
    private final float scale = 1;

    public ArcProgress(Context context) {
        super(context);
        initPaints();
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        // Half-transparent black for the shadow; the round cap matches the progress arc's ends.
        shadowPaint.setColor(0x80000000);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        shadowPaint.setStrokeWidth(strokeWidth);
        shadowPaint.setMaskFilter(new BlurMaskFilter(1 * scale, BlurMaskFilter.Blur.NORMAL));

        // About 10% black. The track is always a closed circle, so it needs no round cap.
        trackPaint.setColor(0x19000000);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setMaskFilter(new BlurMaskFilter(1 * scale, BlurMaskFilter.Blur.NORMAL));

        // Opaque white for the progress arc itself.
        progressPaint.setColor(0xffffffff);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setMaskFilter(new BlurMaskFilter(1 * scale, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For example, strokeWidth 6 and a 100x100 view give an inset of 3, so backgroundRect is
        // (3,3,96,96) and progressRect is (4,4,97,97). The rectangles are recomputed only here, so
        // they use the stroke width in effect at the last size change.
        final int xInset = (int) (strokeWidth / 2);
        final int yInset = (int) (strokeWidth / 2);

        backgroundRect.set(xInset, yInset, w - xInset - 1, h - yInset - 1);
        progressRect.set(xInset + 1, yInset + 1, w - xInset, h - yInset);
    }

    /**
     * Sets progress.
     *
     * @param progress the progress
     */
    public void setProgress(int progress) {
        // Stored unclamped. 25 gives a 90-degree sweep and 100 a full circle. postInvalidate lets
        // this be called from any thread.
        this.progress = progress;
        postInvalidate();
    }

    /**
     * Gets progress.
     *
     * @return the progress
     */
    public int getProgress() {
        return progress;
    }

    /**
     * Sets width.
     *
     * @param width the width
     */
    public void setWidth(float width) {
        // All three paints get the new width so the track, shadow and arc stay the same thickness.
        this.strokeWidth = width;
        shadowPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeWidth(strokeWidth);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order matters: the track first, then the shadow, then the white arc, so the shadow
        // only shows where it is offset from the arc.
        canvas.drawArc(backgroundRect, 0, 360, false, trackPaint);
        // In Android's angle system, 0 degrees points to 3 o'clock and 90 to 6 o'clock, so
        // progress 50 draws a 180-degree arc starting at the bottom.
        canvas.drawArc(progressRect, 90, 360 * (progress / 100f), false, shadowPaint);
        canvas.drawArc(backgroundRect, 90, 360 * (progress / 100f), false, progressPaint);
    }
}
