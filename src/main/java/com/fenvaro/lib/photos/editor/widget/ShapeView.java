package com.fenvaro.lib.photos.editor.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.text.DecimalFormat;

/**
 * A lifted copy of a collage cell shown in its own window above the editor, centred on
 * (originX, originY) and sized like shapeRect. start() plays the lift animation, startDrag() lets
 * the finger move it, and lifting the finger fades it out and tells dismissListener.
 */
public class ShapeView extends FrameLayout {
    public WindowManager windowManager;
    public WindowManager.LayoutParams windowParams;
    public final FloatImageView floatImageView;
    public final View contentView;
    public final RectF shapeRect;
    public float originX;
    public float originY;
    public int originWidth;
    public int originHeight;
    public final float topOffset;
    public Bitmap shapeBitmap;
    public ShapeDismissListener dismissListener;
    public boolean dragging;
    private float lastRawX;
    private float lastRawY;

    public ShapeView(Context context, RectF bounds, float centerX, float centerY, float topOffset) {
        super(context);
        this.shapeRect = new RectF(bounds);
        this.originX = centerX;
        this.originY = centerY;
        this.originWidth = (int) bounds.width();
        this.originHeight = (int) bounds.height();
        this.topOffset = topOffset;
        this.floatImageView = new FloatImageView(context);
        this.contentView = floatImageView;
        addView(floatImageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                originWidth, originHeight, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        this.windowParams = params;
        updateWindowBounds(centerX, centerY, originWidth, originHeight);
    }

    public void setBitmap(Bitmap bitmap) {
        this.shapeBitmap = bitmap;
        this.floatImageView.bitmap = bitmap;
        this.floatImageView.invalidate();
    }

    public void setShapeViewListener(ShapeDismissListener listener) {
        this.dismissListener = listener;
    }

    /** Adds the window once; later calls do nothing. */
    public void show() {
        if (windowManager != null && !isAttachedToWindow() && getParent() == null) {
            windowManager.addView(this, windowParams);
        }
    }

    /** The lift: the window shrinks by a tenth around its centre and springs back. */
    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(200L);
        float deltaWidth = originWidth * 0.1f;
        float deltaHeight = originHeight * 0.1f;
        animator.addUpdateListener(new ShapeResizeUpdateListener(this, new DecimalFormat("0.00"),
                0.0f, 0.0f, deltaWidth, deltaHeight));
        animator.addListener(new ShapeAnimatorListener(this, 0));
        animator.start();
    }

    public void startDrag() {
        this.dragging = true;
        this.floatImageView.scaleRatio = 1.1f;
        start();
    }

    /** Centres the window on (centerX, centerY) with the given size; topOffset is the editor's top. */
    public void updateWindowBounds(float centerX, float centerY, int width, int height) {
        WindowManager.LayoutParams params = this.windowParams;
        if (params == null) {
            return;
        }
        params.width = width;
        params.height = height;
        params.x = (int) (centerX - width / 2.0f);
        params.y = (int) (centerY - height / 2.0f - topOffset);
        if (windowManager != null && isAttachedToWindow()) {
            windowManager.updateViewLayout(this, params);
        }
    }

    /** Fades the window out; ShapeAnimatorListener removes it and tells dismissListener. */
    public void dismiss() {
        this.dragging = false;
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(150L);
        animator.addUpdateListener(a -> setAlpha((Float) a.getAnimatedValue()));
        animator.addListener(new ShapeAnimatorListener(this, 1));
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                originX += event.getRawX() - lastRawX;
                originY += event.getRawY() - lastRawY;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                updateWindowBounds(originX, originY, windowParams.width, windowParams.height);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dismiss();
                return true;
            default:
                return true;
        }
    }
}
