/*
 * ImageView that draws through its own matrix. onSizeChanged fits the drawable centered in the
 * view, a ScaleGestureDetector scales that matrix around the pinch focus, and one-finger moves
 * translate it while zoomed. zoom is the scale relative to the fitted image, so the fit is the 1x
 * baseline.
 */
package com.fensabex.railways.pnr;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** An image fitted to the view that zooms with two fingers, up to the max zoom, and pans with one while zoomed. */
public class Zoom extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float maxZoom = 3f;
    private float zoom = 1f;
    private float lastX;
    private float lastY;

    public Zoom(Context context) {
        super(context);
        // MATRIX makes the view apply the matrix from setImageMatrix as given; other scale types
        // compute their own.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped between 1 and maxZoom. For example, zoom 2.5 with a factor of 1.6 would
                // give 4, which is cut to 3 under the default maximum.
                float next = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                // The matrix already holds the current zoom, so it is scaled by the ratio only:
                // going from 2.5 to 3 scales by 1.2.
                matrix.postScale(next / zoom, next / zoom, detector.getFocusX(), detector.getFocusY());
                zoom = next;
                // Back at 1x, the matrix is refitted so earlier pan offsets are dropped and the
                // image is centered again.
                if (zoom == 1f) {
                    fit();
                }
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size resets the image to the fitted 1x view.
        zoom = 1f;
        fit();
        setImageMatrix(matrix);
    }

    private void fit() {
        Drawable image = getDrawable();
        // With no drawable the matrix is left unchanged.
        if (image != null) {
            matrix.setRectToRect(new RectF(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // When the first finger lifts, this event still reports that finger at index 0, so index
        // 1, the finger that stays down, becomes the next pan origin.
        int pointer = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        // Panning needs a single pointer and a zoom above 1; during a pinch only the scale
        // detector moves the image.
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && zoom > 1f) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        // The last position is updated on every event, including down, so the first move pans only
        // by its distance from the touch point.
        lastX = event.getX(pointer);
        lastY = event.getY(pointer);
        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }
}
