/*
 * Before each draw, recomputes a view's geometry in window coordinates: the scaled view rectangle,
 * its padded content rectangle, its globally visible part and, for an ImageView, where the
 * drawable actually lands. All four rectangles live in one ViewBounds object that is reused on
 * every pass. observeView registers this object as a pre-draw listener, and onPreDraw forwards to
 * updateBounds and always lets the frame draw. updateBounds works only when view and callback are
 * set and initialized is false. When the view rectangle has changed since the last pass, it
 * reaches the callback's owner as a ViewBoundsTracker.
 */
package overlay.bounds;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.dispatch2.ValueHelper;

import app.gesture.TransformMath;

import fenvaro.iab.lib.vip.OwnerHolder;

public final class PreDrawBoundsUpdater implements ViewTreeObserver.OnPreDrawListener {
    public final ViewBounds bounds = new ViewBounds();
    public View view;
    public com.google.android.material.search.a_2 attachListener;
    public OwnerHolder callback;
    public boolean initialized;

    public final void observeView(View obj, boolean observe) {
        // Removing first keeps the listener registered at most once, even if observeView is called
        // twice with true.
        obj.getViewTreeObserver().removeOnPreDrawListener(this);
        if(observe)
            obj.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public final boolean onPreDraw() {
        updateBounds();
        // Returning true lets the frame draw; returning false would cancel it.
        return true;
    }

    public final void updateBounds() {
        View view = this.view;
        // Once initialized is true, every later call returns here without work, including calls
        // from onPreDraw.
        if (view != null && this.callback != null && !this.initialized) {
            ViewBounds bounds = this.bounds;
            IBinder windowToken = view.getWindowToken();
            boolean b = false;
            // Without a window token, the window location is not meaningful. The rectangles keep
            // their old values and b stays false.
            if (windowToken != null) {
                Matrix matrix = ViewBounds.scratchMatrix;
                float scaleX = ViewBounds.scaleX(view);
                float scaleY = ViewBounds.scaleY(view);
                // dx starts at 0 because only the wider-drawable CENTER_CROP branch assigns it.
                float dx = 0.0F;
                // The scale pivots at 0,0 and is applied before the window offset. For example, a
                // 100x50 view with scales 2 and 1 at window position (10, 20) maps to (10, 20,
                // 210, 70).
                matrix.setScale(scaleX, scaleY, 0.0F, 0.0F);
                Rect previousRect = ViewBounds.scratchRect;
                Rect viewRect = bounds.viewRect;
                // previousRect is a static scratch rect shared across instances. It saves the old
                // view rectangle before viewRect is overwritten, for the change check at the end.
                previousRect.set(viewRect);
                int[] location = ViewBounds.scratchLocation;
                view.getLocationInWindow(location);
                viewRect.set(0, 0, view.getWidth(), view.getHeight());
                TransformMath.mapRectInto(matrix, viewRect);
                viewRect.offset(location[0], location[1]);
                int paddingLeft = view.getPaddingLeft();
                int paddingTop = view.getPaddingTop();
                int right = view.getWidth() - view.getPaddingRight();
                int bottom = view.getHeight() - view.getPaddingBottom();
                Rect contentRect = bounds.contentRect;
                // The content rectangle starts in the view's local coordinates and then gets the
                // same scale and window offset as the view rectangle.
                contentRect.set(paddingLeft, paddingTop, right, bottom);
                TransformMath.mapRectInto(matrix, contentRect);
                contentRect.offset(location[0], location[1]);
                Rect visibleRect = bounds.visibleRect;
                // If no part of the view is visible, visibleRect becomes a 1x1 rectangle at the
                // view's centre. A view at (10, 20, 210, 70) gives (110, 45, 111, 46).
                if (!view.getGlobalVisibleRect(visibleRect)) {
                    visibleRect.set(viewRect.centerX(), viewRect.centerY(), viewRect.centerX() + 1, viewRect.centerY() + 1);
                }
                Rect imageRect = bounds.imageRect;
                if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    Drawable drawable = imageView.getDrawable();
                    // If there is no drawable, the image is taken to fill the whole content
                    // rectangle.
                    if (drawable == null) {
                        imageRect.set(contentRect);
                    } else {
                        int intrinsicWidth = drawable.getIntrinsicWidth();
                        int intrinsicHeight = drawable.getIntrinsicHeight();
                        ImageView.ScaleType scaleType = imageView.getScaleType();
                        int width = contentRect.width();
                        int height = contentRect.height();
                        Matrix imageMatrix = imageView.getImageMatrix();
                        // Each scale type rebuilds the scratch matrix to map drawable pixels into
                        // the content box, replacing the view scale set earlier.
                        if (ImageView.ScaleType.CENTER == scaleType) {
                            // CENTER only centres without scaling. A 400x300 drawable in a 200x200
                            // box gets translate (-100, -50).
                            matrix.setTranslate((width - intrinsicWidth) * 0.5F, (height - intrinsicHeight) * 0.5F);
                        } else if (ImageView.ScaleType.CENTER_CROP == scaleType) {
                            float scale;
                            float dy;
                            // This cross-multiplied aspect test avoids division. It is true when
                            // the drawable is relatively wider than the box, so height sets the
                            // scale and dx centres the horizontal overflow. For a 400x200 drawable
                            // in a 200x200 box, 80000 > 40000 and the scale is 0.5.
                            if (intrinsicWidth * height > width * intrinsicHeight) {
                                scale = (float) height / intrinsicHeight;
                                dx = ValueHelper.computeScaledDelta(intrinsicWidth, scale, width, 0.5F);
                                dy = 0.0F;
                            } else {
                                scale = (float) width / intrinsicWidth;
                                dy = ValueHelper.computeScaledDelta(intrinsicHeight, scale, height, 0.5F);
                            }
                            matrix.setScale(scale, scale);
                            matrix.postTranslate(dx, dy);
                        } else if (ImageView.ScaleType.CENTER_INSIDE == scaleType) {
                            float scale;
                            // CENTER_INSIDE never enlarges: a drawable that already fits keeps
                            // scale 1. Otherwise the smaller ratio makes both sides fit, so
                            // 400x100 into 200x200 gives min(0.5, 2.0) = 0.5.
                            if (intrinsicWidth <= width && intrinsicHeight <= height) {
                                scale = 1.0F;
                            } else {
                                scale = Math.min((float) width / intrinsicWidth, (float) height / intrinsicHeight);
                            }
                            float offsetX = ValueHelper.computeScaledDelta(intrinsicWidth, scale, width, 0.5F);
                            float offsetY = ValueHelper.computeScaledDelta(intrinsicHeight, scale, height, 0.5F);
                            matrix.setScale(scale, scale);
                            matrix.postTranslate(offsetX, offsetY);
                        } else {
                            Matrix.ScaleToFit fit;
                            switch (scaleType) {
                                case FIT_XY:
                                    fit = Matrix.ScaleToFit.FILL;
                                    break;
                                case FIT_START:
                                    fit = Matrix.ScaleToFit.START;
                                    break;
                                case FIT_CENTER:
                                    fit = Matrix.ScaleToFit.CENTER;
                                    break;
                                case FIT_END:
                                    fit = Matrix.ScaleToFit.END;
                                    break;
                                default:
                                    fit = null;
                                    break;
                            }
                            // MATRIX is the only scale type left here, and it reuses the
                            // ImageView's own image matrix.
                            if (fit == null) {
                                matrix.set(imageMatrix);
                            } else {
                                // ScratchRects holds shared static rects, so this code must not
                                // run on two threads at once.
                                RectF src = ScratchRects.src;
                                src.set(0.0F, 0.0F, intrinsicWidth, intrinsicHeight);
                                RectF dst = ScratchRects.dst;
                                dst.set(0.0F, 0.0F, width, height);
                                matrix.setRectToRect(src, dst, fit);
                            }
                        }
                        // The drawable's intrinsic bounds pass through the chosen matrix and are
                        // then shifted by the content rectangle's window position, which puts
                        // imageRect in window coordinates.
                        imageRect.set(0, 0, intrinsicWidth, intrinsicHeight);
                        TransformMath.mapRectInto(matrix, imageRect);
                        imageRect.offset(contentRect.left, contentRect.top);
                    }
                } else {
                    imageRect.set(contentRect);
                }
                // Only a change in the view rectangle sets b; changes to the content, visible or
                // image rectangles alone do not.
                b = !previousRect.equals(viewRect);
            }
            if (b) {
                // the owner must be a ViewBoundsTracker
                ((ViewBoundsTracker) this.callback.owner).getClass();
            }
        }
    }
}
