/*
 * Routes every frame of a ValueAnimator to one of sixteen numbered per-frame updates or a default
 * branch, chosen by the kind given at construction. The chosen branch casts target to the type it
 * needs and writes the animated value into a layout height, alpha, scale, translation, scroll
 * position or paint. Kinds 0, 1, 12, 14 and the default branch read an Integer; the other
 * value-reading kinds read a Float. The animator must be built to produce the matching type, or
 * the cast throws. Kinds 3 and 13 ignore the animated value.
 */
package app.sticker.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.u_2;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.slider.g_2;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Iterator;
import java.util.WeakHashMap;

import composition.AnimationView;
import drawables.ScaledDrawable;
import app.editor2.PanelSlideAnimationListener;
import app.editor2.ViewAnimationListener;
import editor.layer.PosterBackgroundLayer;
import editor.layer.SingleImageLayer;
import editor.layer.SplicingCoverLayer;
import motion.Easing;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Selects the branch in onAnimationUpdate. Values 0 to 15 have their own case, and any other
     * value, negative ones included, falls to the SplicingCoverLayer branch.
     */
    public final int kind;
    /**
     * Object the chosen branch casts and updates. If its runtime type does not match kind, the
     * first frame throws a ClassCastException.
     */
    public final Object target;

    public AnimationUpdateListener(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                int height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                // Non-positive heights are skipped, so a frame at 0 leaves the list at its
                // previously applied height.
                if (height > 0) {
                    RecyclerView recyclerView = (RecyclerView) obj;
                    ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                    layoutParams.height = height;
                    // Handing the params back through setLayoutParams makes the view request a new
                    // layout, which changing the height field alone does not do.
                    recyclerView.setLayoutParams(layoutParams);
                    return;
                }
                return;
            case 1:
                com.google.android.material.appbar.CollapsingToolbarScrim.setAlpha((CollapsingToolbarLayout) obj, ((Integer) valueAnimator.getAnimatedValue()).intValue());
                return;
            case 2:
                float interpolation = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                com.google.android.material.shape.MaterialShapeDrawable sheetBackground = com.google.android.material.bottomsheet.BottomSheetShapeAccess.shapeOf((BottomSheetBehavior) obj);
                // The accessor can return null, so the interpolation is applied only when a shape
                // drawable is present.
                if (sheetBackground != null) {
                    sheetBackground.setInterpolation(interpolation);
                    return;
                }
                return;
            case 3:
                u_2 drawable = (u_2) obj;
                // This branch reads its value from drawable.b.a() instead of the animator and
                // passes it to p as progress. Nothing happens while p is null.
                AnimationView animationView = drawable.p;
                if (animationView != null) {
                    animationView.setProgress(drawable.b.a());
                    return;
                }
                return;
            case 4:
                float scale = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                TextView textView = (TextView) obj;
                // Both axes get the same factor; for example, 1.1 scales the text 10% larger
                // around its pivot.
                textView.setScaleX(scale);
                textView.setScaleY(scale);
                return;
            case 5:
                float fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                g_2 slider = (g_2) obj;
                // Every drawable in slider.l gets the same per-frame scale, while alphaFraction
                // goes through Easing.interpolate with fixed parameters. Each drawable is
                // invalidated before the slider is asked to redraw on the next animation frame.
                Iterator it = slider.l.iterator();
                while (it.hasNext()) {
                    ScaledDrawable label = (ScaledDrawable) it.next();
                    label.pivotFactor = 1.2f;
                    label.scaleX = fraction;
                    label.scaleY = fraction;
                    label.alphaFraction = Easing.interpolate(0.0f, 1.0f, 0.19f, 1.0f, fraction);
                    label.invalidateSelf();
                }
                slider.postInvalidateOnAnimation();
                return;
            case 6:
                com.google.android.material.textfield.TextInputHintAccess.helperOf((TextInputLayout) obj).setExpansionFraction(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 7:
                ((PanelSlideAnimationListener) obj).activity.topPanel.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 8:
                float offset = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                PanelSlideAnimationListener panelSlideAnimationListener = (PanelSlideAnimationListener) obj;
                panelSlideAnimationListener.activity.bottomPanel.setTranslationY(offset);
                // bottomPanelShown becomes true only on a frame whose offset is exactly 0.0f. No
                // branch of this listener sets it back to false.
                if (offset == 0.0f) {
                    panelSlideAnimationListener.activity.bottomPanelShown = true;
                    return;
                }
                return;
            case 9:
                // Applies the same offset and the same 0.0f check as kind 8.
                float returnOffset = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                PanelSlideAnimationListener returnListener = (PanelSlideAnimationListener) obj;
                returnListener.activity.bottomPanel.setTranslationY(returnOffset);
                if (returnOffset == 0.0f) {
                    returnListener.activity.bottomPanelShown = true;
                    return;
                }
                return;
            case 10:
                ((ViewAnimationListener) obj).activity.toolPanel.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 11:
                ((ViewAnimationListener) obj).activity.optionPanel.setTranslationY(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 12:
                ((TabLayout) obj).scrollTo(((Integer) valueAnimator.getAnimatedValue()).intValue(), 0);
                return;
            case 13:
                ((View) obj).invalidate();
                return;
            case 14:
                int fillAlpha = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                PosterBackgroundLayer posterBackgroundLayer = (PosterBackgroundLayer) obj;
                // Alpha is set before onChanged so the layer's change notification sees the new
                // value. Paint alpha runs from 0 to 255.
                posterBackgroundLayer.fillPaint.setAlpha(fillAlpha);
                posterBackgroundLayer.onChanged();
                return;
            case 15:
                float pulse = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                SingleImageLayer singleImageLayer = (SingleImageLayer) obj;
                // Maps pulse linearly onto the range 30 to 210: pulse 0 gives 30, 0.5 gives 120
                // and 1 gives 210.
                singleImageLayer.dotPaint.setAlpha(((int) (180.0f * pulse)) + 30);
                float currentPlayTime = (float) valueAnimator.getCurrentPlayTime();
                // focusStyle steps through 1 to 4 in 180 ms bands of play time; for example, 250
                // ms gives 2. From 720 ms on, the last assigned style stays.
                if (currentPlayTime < 180.0f) {
                    singleImageLayer.focusStyle = 1;
                } else if (currentPlayTime < 360.0f) {
                    singleImageLayer.focusStyle = 2;
                } else if (currentPlayTime < 540.0f) {
                    singleImageLayer.focusStyle = 3;
                } else if (currentPlayTime < 720.0f) {
                    singleImageLayer.focusStyle = 4;
                }
                singleImageLayer.onChanged();
                return;
            default:
                // Handles every kind outside 0 to 15 by setting the cover's highlight paint alpha
                // and then notifying the layer.
                int highlightAlpha = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                SplicingCoverLayer splicingCoverLayer = (SplicingCoverLayer) obj;
                splicingCoverLayer.highlightPaint.setAlpha(highlightAlpha);
                splicingCoverLayer.onChanged();
                return;
        }
    }
}
