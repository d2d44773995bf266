/*
 * Updates the activity's seek bar, hint and poster state from editing callbacks, and handles
 * touches on editor elements to manage scrolling and selection. Like the other editor2 helpers, it
 * holds only the shared PhotoEditorActivity and changes its fields directly. Several methods
 * return early once the activity is destroyed or finishing, so a closing activity's views are left
 * as they are.
 */
package app.editor2;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.google.android.gms.internal.ads.nC;

import app.crop.AnimStateListener;
import app.crop.AnimUpdateListener;
import app.crop.LayerCallbacks;
import app.crop.TextElement;
import app.crop.TransformableView;
import host.EditMode;
import host.EditorTheme;
import poster.PosterImageInfo;

public final class EditorUiHelper {
    public final PhotoEditorActivity activity;

    public EditorUiHelper(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Showing reveals the hint if it is gone, plus the seek bar, its title and its layout. Hiding
     * affects only the bar and the title, so the layout stays visible but turns transparent.
     */
    public void updateBottomPanel(boolean visible) {
        PhotoEditorActivity a = activity;
        if (a.isDestroyed() || a.isFinishing()) {
            return;
        }

        if (a.hintView.getVisibility() == View.GONE && visible) {
            a.hintView.setVisibility(View.VISIBLE);
        }
        a.seekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        a.seekBarTitle.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (visible) {
            a.seekBarLayout.setVisibility(View.VISIBLE);
        }

        // The themed bottom-bar colour applies only while the panel is shown and the theme is not
        // DEFAULT.
        if (visible && a.editorTheme != EditorTheme.DEFAULT) {
            a.seekBarLayout.setBackgroundColor(a.getResources().getColor(R.color.siv_bottom_bar_bg_color));
        } else {
            a.seekBarLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /** The layouts panel switched to another layout type (poster, collage, free or splicing). */
    public void onLayoutTypeChanged(String type) {
        activity.onLayoutTypeChanged(type);
    }

    public void setSeekProgress(int progress) {
        PhotoEditorActivity a = activity;
        // Only destruction is checked here; a finishing activity still has its progress updated.
        if (!a.isDestroyed()) {
            a.seekBar.setProgress(progress);
        }
    }

    public void setApplyEnabled(boolean enabled, boolean showToast, boolean isCompat) {
        PhotoEditorActivity a = activity;
        // compatMode is stored before the lifecycle check, so it is recorded even for a closing
        // activity.
        a.compatMode = isCompat;

        if (a.isDestroyed() || a.isFinishing()) {
            return;
        }

        a.seekBar.setEnabled(enabled);

        if (a.seekBarLayout.getVisibility() == View.GONE) {
            a.seekBarLayout.setVisibility(View.VISIBLE);
        }

        // The toast appears only when the seek bar is disabled and showToast is true.
        if (!enabled && showToast) {
            Toast.makeText(a.getApplication(), "no selected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes only the poster layout page, and only when it is open.
     */
    public void removeCurrentFragment() {
        PhotoEditorActivity a = activity;
        androidx.fragment.app.FragmentTransaction transaction = nC.e(a.fragmentManager, a.fragmentManager);

        if (a.posterLayoutFragment != null) {
            transaction.setCustomAnimations(0, R.anim.bottom_out_fragment, 0, 0);
            transaction.remove(a.posterLayoutFragment);
            a.posterLayoutFragment = null;
            transaction.commitAllowingStateLoss();
        }
    }

    public void applySelection(PosterImageInfo info, String folderPath, int position) {
        PhotoEditorActivity a = activity;
        // With no poster layer, nothing is recorded, not even the position and path.
        if (a.posterLayer == null) {
            return;
        }

        a.layoutSelectPosition = position;
        a.selectPath = folderPath;

        int width = info.width;
        int height = info.height;

        // Float division gives the aspect ratio, so 1080 by 1920 yields 0.5625. A height of 0
        // gives Infinity, or NaN when both sides are 0.
        float ratio = (width * 1.0f) / height;
        EditorView editorView = a.editorView;
        if (editorView != null) {
            editorView.setRadio(ratio);
        }

        a.posterLayer.applyShape(info);

        // The shape is applied to the poster layer before the sticker group is applied for the
        // same folder and info.
        PhotoEditorActivity.applyStickerGroup(a, folderPath, info);
    }

    public void handleTouchEvent(MotionEvent event, LayerCallbacks callbacks, boolean fromSticky) {
        PhotoEditorActivity a = activity;

        boolean isSingle = a.editMode == EditMode.Single;
        // The selection is cleared when the touched element is the selected one in Single mode and
        // its state is not 8, or when it is any TextElement.
        boolean callbacksActive = callbacks != null
                && isSingle
                && callbacks == a.selectedElement
                && callbacks.getState() != 8;

        if (callbacksActive || (callbacks != null && callbacks instanceof TextElement)) {
            a.selectedElement = null;
        }

        // A touch during an active drag sets skipShake, which suppresses the bounce on the next
        // selection.
        if (a.dragEnabled && a.dragTarget != null) {
            a.skipShake = true;
        }

        if (callbacks instanceof TransformableView && a.editMode == EditMode.Splicing) {
            TransformableView view = (TransformableView) callbacks;

            // Scrolling is blocked only when the state is 8 and guides, scaling, a sticky touch or
            // rotation is involved; in every other case it stays allowed.
            if (!view.showGuides && !view.scaling && !fromSticky && !view.touchingRotate || view.state != 8) {
                if (!view.showGuides && !view.scaling && view.state == 8 && !fromSticky) {
                    a.scrollLayout.setCanScroll(true);
                } else {
                    a.scrollLayout.setCanScroll(true);
                }
            } else {
                a.scrollLayout.setCanScroll(false);
            }
            // Lifting the finger always gives scrolling back before the touch is passed on to the
            // splicing view.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                a.scrollLayout.setCanScroll(true);
            }

            a.dispatchSplicingTouch(event);
        }

        if (callbacks != null && callbacks.getState() == 8 && event.getAction() == MotionEvent.ACTION_UP) {
            // The cast assumes any callbacks in state 8 is a TransformableView; any other type
            // would throw here.
            TransformableView view = (TransformableView) callbacks;

            // Only element types 1 and 2 get selected, and only when they are not already selected
            // and no rotate, guide or scale gesture is in progress.
            if ((view.elementType == 1 || view.elementType == 2)
                    && view != a.selectedElement
                    && !view.touchingRotate
                    && !view.showGuides
                    && !view.scaling) {
                a.selectedElement = view;

                if (!a.skipShake && !view.locked) {
                    // Short bounce to mark the newly selected element
                    view.valueAnimator = ValueAnimator.ofInt(10, 11, 10);
                    // The value goes from 10 to 11 and back over 300 ms, and the overshoot
                    // exaggerates the middle step.
                    view.valueAnimator.setDuration(300L);
                    view.valueAnimator.setInterpolator(new OvershootInterpolator());
                    view.valueAnimator.addUpdateListener(new AnimUpdateListener(view, 1));
                    view.valueAnimator.addListener(new AnimStateListener(view, 1));
                    view.valueAnimator.start();
                }
                // skipShake is cleared after each selection, so a drag suppresses at most one
                // bounce.
                a.skipShake = false;
            }
        }
    }
}
