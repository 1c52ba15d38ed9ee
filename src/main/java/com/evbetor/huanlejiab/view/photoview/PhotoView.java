/*
 * Lets an image be zoomed with a pinch or a double tap and panned while zoomed. Drawing always
 * uses two matrices: one fits the drawable centred in the view, and the zoom matrix on top of it
 * holds only the user's scale and offset. Each gesture changes zoom and then calls apply, which
 * rebuilds the draw matrix, moves the image back so it does not leave gaps, and writes that same
 * correction into zoom. While zoomed or pinching, the parent is asked not to take the touch
 * stream, so pans do not scroll an enclosing pager or list.
 */
package com.evbetor.huanlejiab.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView that, once enable() is called, zooms by pinch or double tap (1x to 4x) and pans while
 * zoomed. The image fits the view at 1x; a single tap still counts as a click.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private boolean zoomEnabled;
    /**
     * User zoom relative to the fitted image. Identity means 1x fit, and its x scale is what
     * currentScale reports.
     */
    private final Matrix zoom = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = currentScale();
                // Limits the step so the total stays between 1x and 4x, for example at 3x a factor
                // of 1.5 becomes min(1.5, 4/3) = 1.333, giving exactly 4x.
                factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        // Double-tap-and-drag scaling is turned off so a double tap goes only to onDoubleTap.
        scaleDetector.setQuickScaleEnabled(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 threshold treats anything close to 1x as not zoomed. A double tap then
                // toggles between 1x and 2x around the tap point.
                if (currentScale() > 1.01f) {
                    zoom.reset();
                } else {
                    zoom.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (currentScale() > 1.01f) {
                    // dx and dy are the distance scrolled since the last event, so the image moves
                    // the opposite way to follow the finger. apply then keeps its edges inside the
                    // view.
                    zoom.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
    }

    /**
     * Turns zooming on.
     */
    public void enable() {
        zoomEnabled = true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The null check is there because ImageView's constructor can set a drawable before this
        // class's fields are assigned. Zoom is only reset once the view is in matrix mode, which
        // apply sets on its first run.
        if (zoom != null && getScaleType() == ScaleType.MATRIX) {
            zoom.reset();
            apply();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getScaleType() == ScaleType.MATRIX) {
            zoom.reset();
            apply();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until enable() is called, or with no drawable, touches behave as in a plain ImageView.
        if (!zoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        ViewParent parent = getParent();
        if (parent != null) {
            int action = event.getActionMasked();
            // Keeps the parent out while two or more fingers are down or the image is zoomed, and
            // lets go on UP or CANCEL.
            boolean hold = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL
                    && (event.getPointerCount() > 1 || currentScale() > 1.01f);
            parent.requestDisallowInterceptTouchEvent(hold);
        }
        // Every event is consumed, so clicks arrive only through onSingleTapConfirmed.
        return true;
    }

    private float currentScale() {
        // Reads only the x scale. zoom is only ever scaled equally on both axes, so this is its
        // overall scale.
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Draws the drawable fitted to the view, then zoomed, keeping it on screen.
     */
    private void apply() {
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        // Without a size or an intrinsic size the fit cannot be computed, so the matrix is left
        // unchanged.
        if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        drawMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        drawMatrix.postConcat(zoom);
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        // If the image is narrower than the view, it is centred. Otherwise a gap at either edge is
        // closed, for example w 1000, width 2000, left 100 gives dx -100. The vertical axis
        // follows the same rule.
        float dx = rect.width() <= w ? (w - rect.width()) / 2 - rect.left
                : rect.left > 0 ? -rect.left : rect.right < w ? w - rect.right : 0;
        float dy = rect.height() <= h ? (h - rect.height()) / 2 - rect.top
                : rect.top > 0 ? -rect.top : rect.bottom < h ? h - rect.bottom : 0;
        // The correction goes into zoom as well, so the next gesture starts from the clamped
        // position and not the raw one.
        zoom.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(drawMatrix);
    }
}
