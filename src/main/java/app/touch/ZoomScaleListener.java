/*
 * Applies pinch zoom to a TouchImageView, keeps currentZoom between minZoom and maxZoom, and marks
 * the view as zooming when a gesture begins.
 */
package app.touch;

import android.view.ScaleGestureDetector;

import com.ralravik.eclassteacher.includes.view.TouchImageView;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final TouchImageView view;

    public ZoomScaleListener(TouchImageView view) {
        this.view = view;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        float origScale = this.view.currentZoom;
        this.view.currentZoom *= scaleFactor;
        // When clamped, the factor becomes the ratio still allowed: zoom 2.8, max 3 and factor 1.2
        // give 3.36, which is clamped to 3, so the matrix scales by about 1.071.
        if (this.view.currentZoom > this.view.maxZoom) {
            this.view.currentZoom = this.view.maxZoom;
            scaleFactor = this.view.maxZoom / origScale;
        } else if (this.view.currentZoom < this.view.minZoom) {
            this.view.currentZoom = this.view.minZoom;
            scaleFactor = this.view.minZoom / origScale;
        }

        // Content smaller than the view on either axis scales about the view centre; otherwise it
        // scales about the fingers' focus.
        if (this.view.contentWidth * this.view.currentZoom <= (float) this.view.viewWidth ||
                this.view.contentHeight * this.view.currentZoom <= (float) this.view.viewHeight) {

            this.view.matrix.postScale(scaleFactor, scaleFactor, this.view.viewWidth / 2,
                    this.view.viewHeight / 2);
        } else {
            this.view.matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
                    detector.getFocusY());
        }

        this.view.fixTrans();
        return true;
    }

    /**
     * Mode 2 makes OnTouchDispatcher skip panning on move events until the next down.
     */
    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // 2: zoom mode
        this.view.mode = 2;
        return true;
    }
}
