// Stand-in for the image-zoom library's attacher: a touch listener on an ImageView that scales the
// image matrix on pinch and reports single taps to an i; a() detaches it.
package a.a.a.a;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class c implements View.OnTouchListener {

    private static final float MAX_SCALE = 3.0f;

    private ImageView imageView;
    private i tapListener;
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;
    /** The matrix the image was first shown with (scale 1), and the scale applied on top of it. */
    private Matrix baseMatrix;
    private float scale = 1.0f;

    public c(ImageView view) {
        imageView = view;
        tapDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.b();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        view.setOnTouchListener(this);
    }

    /** Sets the listener told of single taps. */
    public void a(i listener) {
        tapListener = listener;
    }

    /** Detaches from the image view. */
    public void a() {
        if (imageView != null) {
            imageView.setOnTouchListener(null);
            imageView = null;
        }
        tapListener = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    /** Scales the image by factor around the focus, keeping the scale between 1 and MAX_SCALE. */
    private void zoom(float factor, float focusX, float focusY) {
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        if (baseMatrix == null) {
            // The image keeps its first fitting until the first pinch; from then on it is drawn by matrix.
            baseMatrix = new Matrix(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(new Matrix(baseMatrix));
        }
        float target = Math.max(1.0f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        Matrix matrix = new Matrix(imageView.getImageMatrix());
        if (scale == 1.0f) {
            matrix.set(baseMatrix);
        } else {
            matrix.postScale(factor, factor, focusX, focusY);
        }
        imageView.setImageMatrix(matrix);
    }
}
