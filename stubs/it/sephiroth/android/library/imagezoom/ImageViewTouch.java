// Stand-in for it.sephiroth imagezoom's ImageViewTouch: an ImageView shown through a matrix, pinch to zoom, single tap reported.
package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ImageViewTouch extends ImageView {
    final Matrix displayMatrix = new Matrix();
    OnImageViewTouchSingleTapListener singleTapListener;
    final GestureDetector tapDetector;
    final ScaleGestureDetector scaleDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) singleTapListener.onSingleTapConfirmed();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale is unbounded and there is no panning or double-tap zoom, unlike the
                // library view, which keeps the zoom between its minimum and maximum.
                displayMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(displayMatrix);
                return true;
            }
        });
    }

    /** setImageBitmap(bitmap, matrix): shows the bitmap through the given matrix (null: as it is). */
    public void h(Bitmap bitmap, Matrix matrix) {
        displayMatrix.set(matrix);
        setImageBitmap(bitmap);
        setImageMatrix(displayMatrix);
    }

    public Matrix getImageViewMatrix() {
        return new Matrix(displayMatrix);
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }

    public interface OnImageViewTouchSingleTapListener {
        void onSingleTapConfirmed();
    }
}
