/*
 * Shrinks the floating ShapeView window's bounds in proportion to the animated value. Each frame
 * subtracts value times each delta from the view's stored origin and size. For example, a value of
 * 0.5 with deltaWidth 200 and originWidth 600 gives a width of 500.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.animation.ValueAnimator;

import java.text.DecimalFormat;

public final class ShapeResizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final float deltaX;
    public final float deltaHeight;
    public final ShapeView shapeView;
    public final DecimalFormat decimalFormat;
    public final float deltaY;
    public final float deltaWidth;

    public ShapeResizeUpdateListener(ShapeView shapeView, DecimalFormat decimalFormat, float deltaX, float deltaY, float deltaWidth, float deltaHeight) {
        this.shapeView = shapeView;
        this.decimalFormat = decimalFormat;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.deltaWidth = deltaWidth;
        this.deltaHeight = deltaHeight;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values. Positive deltas move the window left and up and
        // make it smaller.
        float animatorValue = (Float)valueAnimator.getAnimatedValue();
        this.decimalFormat.format((double)animatorValue);
        ShapeView view = this.shapeView;
        view.updateWindowBounds(view.originX - this.deltaX * animatorValue, view.originY - this.deltaY * animatorValue, (int)((float)view.originWidth - this.deltaWidth * animatorValue), (int)((float)view.originHeight - this.deltaHeight * animatorValue));
    }
}
