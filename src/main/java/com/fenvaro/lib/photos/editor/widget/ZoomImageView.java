/*
 * An image view that shows its drawable through imageMatrix, fits it once after layout, and then
 * supports pinch zoom between the fitted scale and 4x and panning with one or more fingers.
 * Touches go first to a GestureDetector with an ImageGestureListener, then to the scale detector,
 * then to the pan logic. Zoom and pan keep the image centred on axes smaller than the view and
 * free of edge gaps on larger ones. getScale reads the current zoom back from imageMatrix.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import gesture.ImageGestureListener;

public class ZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Lowest allowed zoom, set to the fit scale by onGlobalLayout; it stays 1 for an image that
     * already fits the view.
     */
    public float minScale = 1.0f;
    /**
     * Cleared after the first successful fit, so later layouts leave the current zoom alone.
     */
    public boolean needsFit = true;
    public final float[] matrixValues = new float[9];
    public ScaleGestureDetector scaleDetector = null;
    public final Matrix imageMatrix = new Matrix();
    public boolean isAnimating;
    public final GestureDetector gestureDetector;
    public boolean canScrollY = true;
    public boolean canScrollX = true;
    public float lastTouchX;
    public float lastTouchY;
    public float downX;
    public float downY = 0;
    public boolean isDragging;
    public int lastPointerCount;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ImageView.ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new ImageGestureListener(this, 2));
        scaleDetector = new ScaleGestureDetector(context, this);
        this.setOnTouchListener(this);
    }

    public void setZoomImageViewListener(ZoomImageViewListener zoomImageViewListener) {
    }

    /**
     * Maps the drawable's intrinsic bounds through imageMatrix to get its on-screen rectangle;
     * without a drawable the rectangle is empty at the origin.
     */
    private RectF getMatrixRectF() {
        Matrix m = imageMatrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            m.mapRect(rect);
        }
        return rect;
    }

    /**
     * Corrects by translation only: axes larger than the view are pulled so no gap shows at either
     * edge, and smaller axes are centred. For example, with a view 1000 wide and an image spanning
     * 100 to 700, x = 500 - 700 + 300 = 100, which moves the image to 200..800.
     */
    public final void constrainMatrix() {
        RectF rect = getMatrixRectF();

        int width = getWidth();
        int height = getHeight();
        float x = 0;
        float y = 0;
        if (rect.width() >= width) {
            if (rect.left > 0) {
                x = -rect.left;
            }
            if (rect.right < width) {
                x = width - rect.right;
            }
        }
        if (rect.height() >= height) {
            if (rect.top > 0) {
                y = -rect.top;
            }
            if (rect.bottom < height) {
                y = height - rect.bottom;
            }
        }
        if (rect.width() < width) {
            final float cx = width * 0.5f;
            final float dx = cx - rect.right;
            x = dx + rect.width() * 0.5f;
        }
        if (rect.height() < height) {
            final float cy = height * 0.5f;
            final float dy = cy - rect.bottom;
            y = dy + rect.height() * 0.5f;
        }
        imageMatrix.postTranslate(x, y);
    }

    /**
     * Reads the x scale entry, which equals the zoom while scaling stays uniform and unrotated.
     */
    public final float getScale() {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while attached so that the first layout with a real size can fit the
        // drawable; it is removed on detach.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public final void onGlobalLayout() {
        if (needsFit) {
            Drawable drawable = getDrawable();
            // Without a drawable, needsFit stays set and the fit is retried on a later layout.
            if (null == drawable) {
                return;
            }
            int width = getWidth();
            int height = getHeight();
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            float scale = 1.0f;
            // The scale only ever shrinks: it fits the overflowing axis, or the tighter of the
            // two, and images smaller than the view keep 1. For example, a 2000x1000 drawable in a
            // 1000x1000 view gives 0.5.
            if (drawableWidth > width && drawableHeight <= height) {
                scale = 1.0f * width / drawableWidth;
            }

            if (drawableHeight > height && drawableWidth <= width) {
                scale = 1.0f * height / drawableHeight;
            }

            if (drawableWidth > width && drawableHeight > height) {
                scale = Math.min(1.0f * width / drawableWidth, 1.0f * height / drawableHeight);
            }
            minScale = scale;

            Matrix matrix = imageMatrix;
            // The drawable is centred first and then scaled about the view centre, so it stays
            // centred.
            matrix.postTranslate((width - drawableWidth) / 2, (height - drawableHeight) / 2);
            matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            setImageMatrix(matrix);
            needsFit = false;
        }
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();

        if (null == getDrawable()) {
            return true;
        }

        // Zoom proceeds only when it moves away from a limit not yet reached, and the factor is
        // clipped so the result stays within minScale..4. For example, at 3.5 a factor of 1.3 is
        // cut to about 1.14.
        if ((scale < 4.f && scaleFactor > 1.f) || (scale > minScale && scaleFactor < 1.f)) {
            if (scaleFactor * scale < minScale) {
                scaleFactor = minScale / scale;
            }
            if (scaleFactor * scale > 4.f) {
                scaleFactor = 4.f / scale;
            }

            imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            constrainMatrix();

            setImageMatrix(imageMatrix);
        }

        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // When the gesture detector consumes an event, handling ends, so neither the scale
        // detector nor panning sees that event.
        if(gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);

        int pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        //所有触点的平均位置
        x = x / pointerCount;
        y = y / pointerCount;

        // Adding or lifting a finger makes the centroid jump, so the reference point is reset to
        // avoid a sudden pan.
        if (pointerCount != lastPointerCount) {
            isDragging = false;
            lastTouchX = x;
            lastTouchY = y;
        }

        lastPointerCount = pointerCount;
        RectF rectF = getMatrixRectF();

        float dx = 0f, dy = 0f;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The parent is told not to intercept only when the image is larger than the view
                // on some axis, so a scrolling container can still scroll a fitted image.
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                dx = x - lastTouchX;
                dy = y - lastTouchY;

                if (!isDragging) {
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= 0;
                }

                if (isDragging && null != getDrawable()) {
                    canScrollY = true;
                    canScrollX = true;
                    // An axis narrower than the view is neither panned nor edge-clamped, which
                    // leaves constrainMatrix's centring in place.
                    if (rectF.width() < getWidth()) {
                        canScrollX = false;
                        dx = 0;
                    }
                    if (rectF.height() < getHeight()) {
                        canScrollY = false;
                        dy = 0;
                    }

                    imageMatrix.postTranslate(dx, dy);
                    rectF = getMatrixRectF();
                    float deltaX = 0;
                    float deltaY = 0;

                    int width = getWidth();
                    int height = getHeight();

                    // After the move, the image is pulled back so no gap opens at an edge on a
                    // scrollable axis; if both checks on an axis apply, the bottom or right check
                    // wins.
                    if (rectF.top > 0 && canScrollY) {
                        deltaY = -rectF.top;
                    }
                    if (rectF.bottom < height && canScrollY) {
                        deltaY = height - rectF.bottom;
                    }
                    if (rectF.left > 0 && canScrollX) {
                        deltaX = -rectF.left;
                    }
                    if (rectF.right < width && canScrollX) {
                        deltaX = width - rectF.right;
                    }
                    imageMatrix.postTranslate(deltaX, deltaY);

                    setImageMatrix(imageMatrix);
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float moveX = Math.abs(event.getX() - downX);
                float moveY = Math.abs(event.getY() - downY);

                // Resetting the count makes the next touch re-seed the centroid.
                lastPointerCount = 0;
                break;
        }
        return true;
    }


}
