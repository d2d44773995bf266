/*
 * Applies animated values to the editor's panels according to the mode fixed at construction. Mode
 * 0 moves expandPanel vertically and mode 1 sets its height. Mode 2 and any other value slide
 * basePanel out, then slide sidePanel or extraPanel in from below over 400 ms. The object keeps no
 * state besides the activity and the mode.
 */
package app.editor2;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.sticker.ui.AnimationUpdateListener;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

public final class ViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int i;
    public final PhotoEditorActivity activity;

    public ViewAnimationListener(PhotoEditorActivity photoEditorActivity, int i) {
        this.i = i;
        this.activity = photoEditorActivity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PhotoEditorActivity activity = this.activity;
        switch (this.i) {
            case 0:
                // Expects a Float animator; an Integer value here throws ClassCastException.
                activity.expandPanel.setTranslationY((Float) valueAnimator.getAnimatedValue());
                return;
            case 1: {
                // Expects an Integer animator, e.g. one from ValueAnimator.ofInt. The params are
                // set back so the new height is applied through a layout pass.
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = activity.expandPanel.getLayoutParams();
                layoutParams.height = intValue;
                activity.expandPanel.setLayoutParams(layoutParams);
                return;
            }
            case 2: {
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                activity.basePanel.setTranslationY(floatValue);
                // Only the frame whose value equals basePanel's height exactly starts sidePanel's
                // slide. That slide lasts a fixed 400 ms, not a time tied to height as in
                // PanelSlideAnimationListener.
                if (floatValue == activity.basePanel.getHeight() * 1.0f) {
                    activity.sidePanel.setAlpha(1.0f);
                    View view = activity.sidePanel;
                    view.setTranslationY(view.getHeight());
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(activity.sidePanel.getHeight() * 1.0f, 0.0f);
                    ofFloat.setDuration(400L);
                    ofFloat.addUpdateListener(new AnimationUpdateListener(this, 10));
                    ofFloat.start();
                }
                break;
            }
            default: {
                float floatValue2 = (Float) valueAnimator.getAnimatedValue();
                activity.basePanel.setTranslationY(floatValue2);
                // Same hand-off as mode 2, but extraPanel is the panel slid in once basePanel is
                // fully out.
                if (floatValue2 == activity.basePanel.getHeight() * 1.0f) {
                    activity.extraPanel.setAlpha(1.0f);
                    View view2 = activity.extraPanel;
                    view2.setTranslationY(view2.getHeight());
                    ValueAnimator ofFloat2 = ValueAnimator.ofFloat(activity.extraPanel.getHeight() * 1.0f, 0.0f);
                    ofFloat2.setDuration(400L);
                    ofFloat2.addUpdateListener(new AnimationUpdateListener(this, 11));
                    ofFloat2.start();
                    break;
                }
                break;
            }
        }
    }
}
