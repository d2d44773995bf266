/*
 * Drives a floating ShapeView window through its animations, with behaviour chosen by kind. Kind
 * 0, at start, moves and sizes the window to the shape rectangle and hands the shape bitmap to the
 * FloatImageView. The matrix it builds centre-crops the bitmap and enlarges it slightly. At end,
 * kind 0 restores the window's original width and height. Any other kind, at end, hides the view,
 * removes it from the window manager and then notifies the dismiss listener. Cancel and repeat
 * events do nothing.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;

import host.ShapeViewHost;
import app.dispatch2.ValueHelper;

public final class ShapeAnimatorListener implements Animator.AnimatorListener {
    public final int kind;
    public final ShapeView shapeView;

    public ShapeAnimatorListener(ShapeView shapeView, int kind) {
        super();
        this.kind = kind;
        this.shapeView = shapeView;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.kind){
            case 0:
                ShapeView view = this.shapeView;
                // Restoring the size needs both the layout params and a window manager; without
                // either, the window keeps its animated size.
                WindowManager.LayoutParams params = view.windowParams;
                if (params != null) {
                    ViewManager manager = view.windowManager;
                    if (manager != null) {
                        params.width = view.originWidth;
                        params.height = view.originHeight;
                        manager.updateViewLayout(view, params);
                    }
                }

                return;
            default:
                ShapeView shapeView = this.shapeView;
                // windowManager is nulled after removal, so a later end event does not remove the
                // view a second time.
                if (shapeView.windowManager != null) {
                    shapeView.setAlpha(0.0F);
                    shapeView.floatImageView.setVisibility(View.GONE);
                    shapeView.setVisibility(View.GONE);
                    shapeView.windowManager.removeViewImmediate(shapeView);
                    shapeView.windowManager = null;
                }

                // The listener is notified even when the view had already been removed.
                ShapeDismissListener listener = shapeView.dismissListener;
                if (listener != null) {
                    ((ShapeViewHost) listener).hideShapeView();
                }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        switch (this.kind){
            case 0:
                ShapeView shapeView = this.shapeView;
                // The window is placed at the stored origin and sized to the shape rectangle
                // before the image inside it is laid out.
                shapeView.updateWindowBounds(shapeView.originX, shapeView.originY, (int)shapeView.shapeRect.width(), (int) shapeView.shapeRect.height());
                FloatImageView imageView = shapeView.floatImageView;
                Bitmap bitmap = shapeView.shapeBitmap;
                RectF rect = shapeView.shapeRect;
                imageView.bitmap = bitmap;
                imageView.displayRect = rect;
                Matrix m = imageView.drawMatrix;
                if (m != null && bitmap != null) {
                    float imageW = (float)bitmap.getWidth();
                    float imageH = (float)bitmap.getHeight();
                    float placeW = imageView.displayRect.width();
                    float placeH = imageView.displayRect.height();
                    float dx;
                    float dy;
                    float scale;
                    // Compares aspect ratios by cross-multiplying. A bitmap that is relatively
                    // wider matches the height and shifts horizontally by dx; otherwise it matches
                    // the width and shifts by dy. For example, a 200x100 bitmap in a 100x100
                    // rectangle gives scale 1 and leaves 100 pixels of width overflowing.
                    if (imageW * placeH > placeW * imageH) {
                        scale = placeH / imageH;
                        dx = ValueHelper.computeScaledDelta(imageW, scale, placeW, 0.5F);
                        dy = 0.0F;
                    } else {
                        scale = placeW / imageW;
                        dy = ValueHelper.computeScaledDelta(imageH, scale, placeH, 0.5F);
                        dx = 0.0F;
                    }

                    float mPaddingLeft = placeW / 2.0F;
                    float mPaddingTop = placeH / 2.0F;
                    float destX = mPaddingLeft - mPaddingLeft;
                    destX += dx;
                    float destY = mPaddingTop - mPaddingTop;
                    destY += dy;
                    m.reset();
                    // The fitted scale is enlarged by a further 10% and by the view's scaleRatio,
                    // applied about the origin before the rounded offsets.
                    scale = 1.1F * scale * imageView.scaleRatio;
                    m.setScale(scale, scale);
                    m.postTranslate((float) Math.round(destX), (float)Math.round(destY));
                    RectF mTmpSrc = new RectF();
                    RectF displayRect = imageView.displayRect;
                    if (displayRect != null) {
                        m.mapRect(mTmpSrc, displayRect);
                    }
                }

                imageView.invalidate();
                break;
            default:
                break;
        }
    }

    private void onIdleA(Animator animation){
    }

    private void onIdleB(Animator animation){
    }

    private void onIdleC(Animator animation){
    }

    private void onIdleD(Animator animation){
    }

    private void onIdleE(Animator animation){
    }
}
