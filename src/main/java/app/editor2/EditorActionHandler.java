/*
 * Turns editor callbacks into changes on the shared PhotoEditorActivity. It keeps no state of its
 * own and reads and writes the activity's layer manager, gesture view, layers and fragment fields
 * directly. Blend, alpha and mode changes reach the StickerView child of the dual-exposure layer,
 * while brush mode and width reach the BrushLayer child of the brush switch layer. Before the
 * sticker is changed, the dual-exposure group is marked dirty and its initialized flag is cleared.
 * setBrushMode and white-balance mode switch canvas gestures off, and mode 0 and leaving white
 * balance switch them back on.
 */
package app.editor2;

import android.graphics.Xfermode;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import com.google.android.gms.internal.ads.nC;

import app.crop.BrushLayer;
import app.crop.StickerView;
import blend.BlendModeItem;
import callback.EditorCallback;
import editor.layer.DualExposureLayer;
import events.UiEvent;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class EditorActionHandler implements EditorCallback {
    /**
     * Set once in the constructor; every method works through it rather than through fields of
     * this class.
     */
    public final PhotoEditorActivity activity;

    public EditorActionHandler(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when no splicing page is open. Otherwise it removes the page with only an exit
     * animation and clears the field, so EditorPageController.toggleSplicingPage builds a fresh
     * fragment on its next call.
     */
    public void removeSplicingFragment() {
        PhotoEditorActivity a = activity;
        FragmentManager fm = a.fragmentManager;
        androidx.fragment.app.FragmentTransaction transaction = nC.e(fm, fm);

        if (a.splicingFragment != null) {
            transaction.setCustomAnimations(0, R.anim.bottom_out_fragment, 0, 0);
            transaction.remove(a.splicingFragment);
            a.splicingFragment = null;
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // was saved; the change is then not restored with that state.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Mode 0 makes the dual-exposure layer current and deactivates the brush layer. Any other mode
     * activates the brush: subMode 1 erases the blend (strokeMode 1: the image shows where brushed),
     * and anything else brings it back (strokeMode 0). Mode 0 gives the canvas its gestures back.
     */
    public void onModeChanged(int mode, int subMode) {
        int brushLayoutId = PhotoEditorActivity.brushLayoutId;
        PhotoEditorActivity a = activity;
        // Drawing mode is switched on for every mode value, before either branch runs.
        a.setDrawingMode(true);

        if (mode == 0) {
            a.gestureView.setCanOperate(true);
            a.layerManager.setCurrentLayer(a.dualExposureLayer);
            if (a.brushSwitchLayer != null) {
                a.brushSwitchLayer.active = false;
                a.brushSwitchLayer.setVisibility(0);
            }

            // The group is reset the same way as in setLayerAlpha and applyBlendMode, and its
            // sticker child, if any, also gets state 8.
            if (a.layerManager.currentLayer instanceof DualExposureLayer) {
                DualExposureLayer group = (DualExposureLayer) a.layerManager.currentLayer;
                group.setVisibility(8);
                group.dirty = true;
                group.initialized = false;
                StickerView stickerView = (StickerView) group.activeChild;
                if (stickerView != null) {
                    stickerView.setState(8);
                }
            }
        } else {
            if (a.brushSwitchLayer != null) {
                a.layerManager.setCurrentLayer(a.brushSwitchLayer);
                a.brushSwitchLayer.setVisibility(8);
                a.brushSwitchLayer.active = true;

                BrushLayer brush = (BrushLayer) a.brushSwitchLayer.activeChild;
                // Brush changes need both a brush child and a brush config. Without a config the
                // layer is still made current and active, but the brush keeps its previous mode.
                if (brush != null && a.brushConfig != null) {
                    brush.setState(16);
                    brush.touchEnabled = true;

                    // For example, subMode 1 gives eraseMode true and strokeMode 1, while subMode
                    // 0 or 2 gives eraseMode false and strokeMode 0.
                    if (subMode == 1) {
                        brush.eraseMode = true;
                        brush.strokeMode = 1;
                    } else {
                        brush.strokeMode = 0;
                        brush.eraseMode = false;
                    }
                }
            }
        }
    }

    /**
     * A layer is reset only when it actually had a child to remove; a layer without a child is
     * left untouched. The child removal runs whatever initLayers is.
     */
    public void resetDrawingLayers(boolean initLayers) {
        PhotoEditorActivity a = activity;
        // The owner's pending-reset flag is raised only when initLayers is true and an owner
        // exists.
        if (a.layerOwner != null && initLayers) {
            a.layerOwner.resetPending = true;
        }

        if (a.dualExposureLayer != null) {
            StickerView stickerView = (StickerView) a.dualExposureLayer.activeChild;
            if (stickerView != null) {
                a.dualExposureLayer.removeChild(stickerView);
                a.dualExposureLayer.reset();
            }
        }

        if (a.brushSwitchLayer != null) {
            BrushLayer brush = (BrushLayer) a.brushSwitchLayer.activeChild;
            if (brush != null) {
                a.brushSwitchLayer.removeChild(brush);
                a.brushSwitchLayer.reset();
            }
        }
    }

    /**
     * Acts only while the current layer is a DualExposureLayer, so a call made while the brush
     * layer is current changes nothing. Paint alpha runs from 0 (transparent) to 255 (opaque).
     */
    public void setLayerAlpha(int alpha) {
        PhotoEditorActivity a = activity;
        if (a.layerManager.currentLayer instanceof DualExposureLayer) {
            DualExposureLayer group = (DualExposureLayer) a.layerManager.currentLayer;
            group.dirty = true;
            group.initialized = false;
            StickerView stickerView = (StickerView) group.activeChild;
            if (stickerView != null) {
                stickerView.alpha = alpha;
                stickerView.paint.setAlpha(alpha);
                stickerView.invalidateAll();
            }
        }
    }

    /**
     * Works like the non-zero branch of onModeChanged, but it also resets touch, blocks canvas
     * gestures and does not require a brush config. Mode 1 erases (eraseMode true, strokeMode 1),
     * and any other value draws.
     */
    public void setBrushMode(int mode) {
        PhotoEditorActivity a = activity;
        a.gestureView.resetTouch();
        a.gestureView.setCanOperate(false);

        if (a.brushSwitchLayer != null) {
            a.layerManager.setCurrentLayer(a.brushSwitchLayer);
            a.brushSwitchLayer.setVisibility(8);
            a.brushSwitchLayer.active = true;

            BrushLayer brush = (BrushLayer) a.brushSwitchLayer.activeChild;
            if (brush != null) {
                brush.setState(16);
                brush.touchEnabled = true;
                if (mode == 1) {
                    brush.eraseMode = true;
                    brush.strokeMode = 1;
                } else {
                    brush.strokeMode = 0;
                    brush.eraseMode = false;
                }
            }
        }
    }

    /**
     * The dual-exposure layer is made current when it exists. If it does not, the change applies
     * only when the current layer already happens to be a DualExposureLayer.
     */
    public void applyBlendMode(BlendModeItem mode) {
        PhotoEditorActivity a = activity;
        if (a.dualExposureLayer != null) {
            a.layerManager.setCurrentLayer(a.dualExposureLayer);
        }

        if (a.layerManager.currentLayer instanceof DualExposureLayer) {
            DualExposureLayer group = (DualExposureLayer) a.layerManager.currentLayer;
            group.dirty = true;
            group.initialized = false;
            StickerView stickerView = (StickerView) group.activeChild;
            if (stickerView != null) {
                // modeIndex indexes the sticker's blendModes array, so it must lie inside that
                // array or the access throws; modeIndex 3, for example, selects blendModes[3].
                stickerView.blendMode = mode.modeIndex;
                Xfermode xfermode = stickerView.blendModes[stickerView.blendMode];
                stickerView.paint.setXfermode(xfermode);
                stickerView.invalidateAll();
            }
        }
    }

    /**
     * The brush layer is marked active but is not made current here.
     */
    public void setBrushWidth(int width) {
        PhotoEditorActivity a = activity;
        if (a.brushSwitchLayer != null) {
            a.brushSwitchLayer.setVisibility(8);
            a.brushSwitchLayer.active = true;

            BrushLayer brush = (BrushLayer) a.brushSwitchLayer.activeChild;
            if (brush != null) {
                // The width goes to both the stroke paint and the eraser paint, so switching
                // between drawing and erasing keeps the same width.
                brush.brushSize = width;
                brush.strokePaint.setStrokeWidth(brush.brushSize);
                brush.eraserPaint.setStrokeWidth(brush.brushSize);
            }
        }
    }

    /**
     * Keeps the activity's canOperate flag in step with the gesture view. The gesture changes
     * happen even when there is no editor view.
     */
    public void setWhiteBalanceMode(boolean enabled) {
        PhotoEditorActivity a = activity;
        if (a.editorView != null) {
            a.editorView.setWBalanceMode(enabled);
        }

        if (enabled) {
            a.gestureView.resetTouch();
            a.gestureView.setCanOperate(false);
            a.canOperate = false;
        } else {
            a.gestureView.setCanOperate(true);
            a.canOperate = true;
        }
    }

    @Override
    public void onEvent(Object event) {
        UiEvent data = (UiEvent) event;
        PhotoEditorActivity a = activity;
        // The banner is shown, and the content layout is anchored to a view given by a fixed
        // resource id.
        a.bannerLayout.setVisibility(View.VISIBLE);
        // The content layout must use CoordinatorLayout.LayoutParams, or the cast throws. The event's contents
        // are not read.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) a.contentLayout.getLayoutParams();
        params.setAnchorId(2131362433);
        // The params are set again so the layout picks up the changed anchor.
        a.contentLayout.setLayoutParams(params);
    }

    @Override
    public void onClick(String message) {
        // Only logs the message at error level; no other state changes.
        Log.e("PhotoEditorActivity", "clickListener =" + message);
    }
}
