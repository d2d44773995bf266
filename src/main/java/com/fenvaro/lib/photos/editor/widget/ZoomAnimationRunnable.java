/*
 * Animates a zoom to targetScale on either a ZoomImageView or an EditorGestureImageView by
 * reposting itself every 16 ms. Each frame multiplies the view's matrix by a fixed step about the
 * focus point, constrains it and applies it. Once the scale reaches or passes the target, one
 * corrective scale lands exactly on the target and the view's animating flag is cleared.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.graphics.Matrix;

import androidx.appcompat.widget.AppCompatImageView;

public final class ZoomAnimationRunnable implements Runnable {
    /**
     * 1 for ZoomImageView and 0 for EditorGestureImageView; run casts view to match.
     */
    public final int kind;
    public final float step;
    public final float targetScale;
    public final float focusX;
    public final float focusY;
    public final AppCompatImageView view;

    public ZoomAnimationRunnable(ZoomImageView view, float targetScale, float focusX, float focusY) {
        super();
        this.kind = 1;
        this.view = view;
        this.targetScale = targetScale;
        this.focusX = focusX;
        this.focusY = focusY;

        // The direction is fixed at construction: 7% growth per frame when below the target, and
        // 7% shrink otherwise, including when the scale already equals the target.
        if (view.getScale() < targetScale) {
            this.step = 1.07F;
        } else {
            this.step = 0.93F;
        }
    }

    public ZoomAnimationRunnable(EditorGestureImageView view, float targetScale, float focusX, float focusY) {
        super();
        this.kind = 0;
        this.view = view;
        this.targetScale = targetScale;
        this.focusX = focusX;
        this.focusY = focusY;

        if (view.getScale() < targetScale) {
            this.step = 1.07F;
        } else {
            this.step = 0.93F;
        }

    }

    @Override
    public final void run() {
        switch (this.kind){
            case 0:
                EditorGestureImageView gestureView = (EditorGestureImageView) this.view;
                Matrix matrix = gestureView.scaleMatrix;
                float step = this.step;
                float focusX = this.focusX;
                float focusY = this.focusY;
                matrix.postScale(step, step, focusX, focusY);
                gestureView.constrainMatrix();
                gestureView.setImageMatrix(gestureView.scaleMatrix);
                float currentScale = gestureView.getScale();
                // Keeps stepping while the scale is still short of the target in the step's
                // direction. For example, going from 1.0 toward 2.0 at 1.07 takes 11 frames and
                // ends near 2.105, and a correction ratio of about 0.95 then brings it to 2.0.
                if (step > 1.0F && currentScale < this.targetScale || step < 1.0F && this.targetScale < currentScale) {
                    gestureView.postDelayed(this, 16L);
                } else {
                    float ratio = this.targetScale / currentScale;
                    matrix = gestureView.scaleMatrix;
                    matrix.postScale(ratio, ratio, focusX, focusY);
                    gestureView.constrainMatrix();
                    gestureView.setImageMatrix(gestureView.scaleMatrix);
                    gestureView.isAutoScaling = false;
                }

                return;
            default:
                ZoomImageView zoomImageView = (ZoomImageView) this.view;

                zoomImageView.imageMatrix.postScale(this.step, this.step, this.focusX, this.focusY);
                zoomImageView.constrainMatrix();
                zoomImageView.setImageMatrix(zoomImageView.imageMatrix);
                float currentScaleB = zoomImageView.getScale();
                // The same stop test in negated form: it finishes once the step no longer moves
                // the scale toward the target.
                if ((this.step <= 1.0F || currentScaleB >= this.targetScale) && (this.step >= 1.0F || this.targetScale >= currentScaleB)) {
                    float newTargetScale = this.targetScale / currentScaleB;
                    zoomImageView.imageMatrix.postScale(newTargetScale, newTargetScale, this.focusX, this.focusY);
                    zoomImageView.constrainMatrix();
                    zoomImageView.setImageMatrix(zoomImageView.imageMatrix);
                    zoomImageView.isAnimating = false;
                } else {
                    zoomImageView.postDelayed(this, 16);
                }

                return;
        }
    }
}
