/*
 * Runs chained slide transitions between the editor's bottom panels. Each update moves one panel
 * by the animated value, and when that value reaches the panel's full height the next step starts.
 * Mode 0 slides basePanel out and then layerPanel in from below. Mode 1 slides layerPanel out,
 * removes the given fragment and brings basePanel back, and any other mode does the same for
 * sidePanel. Follow-up animators are given further listeners built around this object.
 */
package app.editor2;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.sticker.ui.AnimationUpdateListener;
import com.fenvaro.camera.makeup.cam.widget.AnimatorStateListener;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.google.android.gms.internal.ads.nC;

public final class PanelSlideAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final Fragment fragment;
    /**
     * Mode chosen at construction. fragment is used only by the modes that remove it, not by mode
     * 0.
     */
    public final int i;
    public final PhotoEditorActivity activity;

    public PanelSlideAnimationListener(PhotoEditorActivity photoEditorActivity, Fragment fragment, int i) {
        this.i = i;
        this.activity = photoEditorActivity;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PhotoEditorActivity activity = this.activity;
        Fragment fragment = this.fragment;
        switch (this.i) {
            case 0: {
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                activity.basePanel.setTranslationY(floatValue);
                // The hand-off runs only on a frame whose value equals the height exactly, so an
                // animator ending at another value never starts layerPanel's slide.
                if (floatValue == activity.basePanel.getHeight() * 1.0f) {
                    activity.layerPanel.setAlpha(1.0f);
                    View view = activity.layerPanel;
                    // layerPanel is made opaque and parked one height below, then animated up to
                    // 0.
                    view.setTranslationY(view.getHeight());
                    float height = activity.layerPanel.getHeight() * 1.0f;
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(height, 0.0f);
                    // The duration in milliseconds equals the panel height in pixels, so 600 px
                    // takes 600 ms.
                    ofFloat.setDuration((int) height);
                    ofFloat.addUpdateListener(new AnimationUpdateListener(this, 7));
                    ofFloat.addListener(new AnimatorStateListener(this, 2));
                    ofFloat.start();
                }
                break;
            }
            case 1: {
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                activity.layerPanel.setTranslationY(floatValue);
                if (floatValue == ((float) activity.layerPanel.getHeight()) * 1.0f) {
                    // Once layerPanel is fully out, the fragment is removed before basePanel
                    // starts coming back.
                    FragmentManager fragmentManager = activity.fragmentManager;
                    androidx.fragment.app.FragmentTransaction fragmentTransaction = nC.e(fragmentManager, fragmentManager);
                    fragmentTransaction.remove(fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    // basePanel returns from its own height to 0, and its duration in milliseconds
                    // again equals that height.
                    ValueAnimator ofFloat2 = ValueAnimator.ofFloat(((float) activity.basePanel.getHeight()) * 1.0f, 0.0f);
                    ofFloat2.setDuration((long) activity.basePanel.getHeight());
                    ofFloat2.addUpdateListener(new AnimationUpdateListener(this, 8));
                    ofFloat2.addListener(new AnimatorStateListener(this, 3));
                    ofFloat2.start();
                }
                break;
            }
            default: {
                float floatValue3 = (Float) valueAnimator.getAnimatedValue();
                activity.sidePanel.setTranslationY(floatValue3);
                // Same exit as mode 1 for sidePanel, except that the returning basePanel animator
                // gets only an update listener.
                if (floatValue3 == ((float) activity.sidePanel.getHeight()) * 1.0f) {
                    FragmentManager fragmentManager2 = activity.fragmentManager;
                    androidx.fragment.app.FragmentTransaction fragmentTransaction2 = nC.e(fragmentManager2, fragmentManager2);
                    fragmentTransaction2.remove(fragment);
                    fragmentTransaction2.commitAllowingStateLoss();
                    ValueAnimator ofFloat3 = ValueAnimator.ofFloat(((float) activity.basePanel.getHeight()) * 1.0f, 0.0f);
                    ofFloat3.setDuration((long) activity.basePanel.getHeight());
                    ofFloat3.addUpdateListener(new AnimationUpdateListener(this, 9));
                    ofFloat3.start();
                    break;
                }
                break;
            }
        }
    }
}
