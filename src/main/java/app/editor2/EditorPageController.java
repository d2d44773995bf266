/*
 * Opens and closes the editor's bottom pages and handles layer selection and the start of shape
 * drags, keeping every page fragment in fields of the shared PhotoEditorActivity. The border,
 * layout, collage and ratio toggles check one fragment field. When it is set, the page is removed
 * and the field cleared; when it is null, a new fragment gets a Bundle of the activity's current
 * selection and replaces whatever is in navigation_content. The adjust and splicing toggles
 * instead show or hide an existing page's panel, and they postpone themselves through handler
 * message 5 while the activity is loading. applyShapeSelection and beginShapeDrawing both work
 * from the activity's selectedLayer.
 */
package app.editor2;

import app.sticker.ui.StickerShopFragment;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.view.AspectRatioFragment;
import com.fenvaro.lib.photos.editor.view.AdjustmentFragment;
import com.fenvaro.lib.photos.editor.view.BorderPageFragment;
import com.fenvaro.lib.photos.editor.view.CollageLayoutPageFragment;
import com.fenvaro.lib.photos.editor.view.EditorFilterFragment;
import com.fenvaro.lib.photos.editor.view.LayerEditFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.PosterLayoutFragment;
import com.fenvaro.lib.photos.editor.view.SplicingFragment;
import com.fenvaro.lib.photos.editor.view.TextToolFragment;
import com.fenvaro.lib.photos.editor.widget.ShapeView;
import com.google.android.gms.internal.ads.nC;

import app.crop.PhotoLayer;
import app.editor.EditorBridge;
import editor.layer.BackgroundLayer2;
import editor.layer.TemplateLayer;
import background.BackgroundLoader;

public final class EditorPageController {
    public final PhotoEditorActivity activity;

    public EditorPageController(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is loaded when there is no editor view.
     */
    public void showOverlayPage() {
        PhotoEditorActivity a = activity;

        if (a.editorView != null) {
            BackgroundLoader loader;
            if (a.backgroundLayer != null) {
                loader = a.backgroundLayer.getLoader();
            } else {
                // On first use the background layer is created with type 4, added to the layer
                // manager and selected at index 1. Later calls reuse it and only load its loader
                // again.
                a.backgroundLayer = new BackgroundLayer2(a, a.layerOwner);
                loader = a.backgroundLayer.getLoader();
                a.backgroundLayer.type = 4;
                a.layerManager.addLayer(a.backgroundLayer);
                a.layerManager.setSelectedIndex(1);
            }
            a.loadBackground(loader);
        }

        // The hint is hidden unless keepHint is set.
        if (!a.keepHint) {
            a.hintView.setVisibility(View.GONE);
            a.keepHint = false;
        }
    }

    public void toggleBorderPage() {
        PhotoEditorActivity a = activity;
        FragmentManager fm = a.fragmentManager;
        androidx.fragment.app.FragmentTransaction transaction = nC.e(fm, fm);

        if (a.borderPageFragment != null) {
            transaction.setCustomAnimations(0, R.anim.bottom_out_fragment, 0, 0);
            transaction.remove(a.borderPageFragment);
            a.borderPageFragment = null;
        } else {
            a.borderPageFragment = new BorderPageFragment();
            a.currentFragment = a.borderPageFragment;

            // Border widths and isRegular are passed only when borderInfo exists; otherwise the
            // fragment starts with no arguments.
            if (a.borderInfo != null) {
                Bundle args = new Bundle();
                args.putInt("outerBorderWidth", a.borderInfo.outerBorderWidth);
                args.putInt("innerBorderWidth", a.borderInfo.innerBorderWidth);
                args.putInt("filletBorderWidth", a.borderInfo.filletBorderWidth);
                args.putBoolean("isRegular", a.borderInfo.isRegular);
                a.borderPageFragment.setArguments(args);
            }

            transaction.setCustomAnimations(R.anim.bottom_in_fragment, R.anim.bottom_out_fragment, 0, 0);
            // The tag lets the fragment manager find this page by name later.
            transaction.replace(R.id.navigation_content, a.borderPageFragment, "BorderPageFragment");
        }

        transaction.commitAllowingStateLoss();
        // On close currentFragment is not cleared here, so the toolbar update receives whatever it
        // last held.
        PhotoEditorActivity.updateToolbarButtons(a, a.currentFragment);
    }

    /**
     * Unlike the border and collage toggles, this one does not update the toolbar buttons.
     */
    public void toggleLayoutPage() {
        PhotoEditorActivity a = activity;
        FragmentManager fm = a.fragmentManager;
        androidx.fragment.app.FragmentTransaction transaction = nC.e(fm, fm);

        if (a.layoutPageFragment != null) {
            transaction.setCustomAnimations(0, R.anim.bottom_out_fragment, 0, 0);
            transaction.remove(a.layoutPageFragment);
            a.layoutPageFragment = null;
        } else {
            a.layoutPageFragment = new LayoutsFragment();
            a.currentFragment = a.layoutPageFragment;
            Bundle args = new Bundle();
            args.putInt("layoutSelectPosition", a.layoutSelectPosition);
            // imageUris is read without a null check, so it must be set before the page opens.
            args.putInt("imageSize", a.imageUris.size());
            a.layoutPageFragment.setArguments(args);

            transaction.setCustomAnimations(R.anim.bottom_in_fragment, R.anim.bottom_out_fragment, 0, 0);
            transaction.replace(R.id.navigation_content, a.layoutPageFragment, null);
        }
        transaction.commitAllowingStateLoss();
    }

    public void toggleCollagePage() {
        PhotoEditorActivity a = activity;
        FragmentManager fm = a.fragmentManager;
        androidx.fragment.app.FragmentTransaction transaction = nC.e(fm, fm);

        // Follows the same open and close pattern as toggleBorderPage, but passes only the
        // selected layout position.
        if (a.collageLayoutPageFragment != null) {
            transaction.setCustomAnimations(0, R.anim.bottom_out_fragment, 0, 0);
            transaction.remove(a.collageLayoutPageFragment);
            a.collageLayoutPageFragment = null;
        } else {
            a.collageLayoutPageFragment = new CollageLayoutPageFragment();
            a.currentFragment = a.collageLayoutPageFragment;
            Bundle args = new Bundle();
            args.putInt("layoutSelectPosition", a.layoutSelectPosition);
            a.collageLayoutPageFragment.setArguments(args);

            transaction.setCustomAnimations(R.anim.bottom_in_fragment, R.anim.bottom_out_fragment, 0, 0);
            transaction.replace(R.id.navigation_content, a.collageLayoutPageFragment, "CollageLayoutPageFragment");
        }

        transaction.commitAllowingStateLoss();
        PhotoEditorActivity.updateToolbarButtons(a, a.currentFragment);
    }

    /**
     * Acts on the layout panel fragment when one exists. Otherwise, given a fragment manager and a
     * bottom menu, it asks the activity to show the layout panel, and the flags below are left
     * alone apart from panelExpanded.
     */
    public void toggleBottomBar() {
        PhotoEditorActivity a = activity;
        // panelExpanded is cleared on every call, whichever branch runs.
        a.panelExpanded = false;

        if (a.layoutPanelFragment != null) {
            a.topPanel.setVisibility(View.GONE);
            a.bottomPanel.setVisibility(View.GONE);

            // On page 0 the layouts panel flips: shown becomes hidden and collapses over 200 ms
            // with the hint hidden, and hidden becomes shown and expands over 500 ms.
            if (a.layoutPanelFragment.getCurrentPage() == 0) {
                boolean wasShown = a.layoutsShown;
                a.layoutsShown = !wasShown;

                if (wasShown) {
                    a.panelExpanded = false;
                    a.hintView.setVisibility(View.GONE);
                    a.layoutPanelFragment.animateLayouts(200, false);
                } else {
                    a.updateBatchIndicator();
                    a.layoutPanelFragment.animateLayouts(500, true);
                }
            } else {
                // On any other page the panel only ever expands, and it is switched to layout mode
                // 0.
                a.updateBatchIndicator();
                if (!a.layoutsShown) {
                    a.layoutsShown = true;
                    a.layoutPanelFragment.animateLayouts(500, true);
                }
                if (a.layoutPanelFragment != null) {
                    a.layoutPanelFragment.setLayoutMode(0);
                }
            }

            // Bottom menu item 0 mirrors layoutsShown after either branch.
            a.bottomMenuFragment.setItemSelected(0, a.layoutsShown);

        } else if (a.fragmentManager != null && a.bottomMenuFragment != null) {
            PhotoEditorActivity.showLayoutPanel(a);
        }
    }

    public void toggleAdjustPage(boolean immediate) {
        PhotoEditorActivity a = activity;

        // Still loading: retry shortly instead of opening the page now
        if (a.isLoading && a.handler != null) {
            // Pending message 5 is removed first so repeated calls while loading queue only one
            // retry, 500 ms out. toggleSplicingPage uses the same message code, so a call to
            // either replaces the other's pending retry.
            a.handler.removeMessages(5);
            a.handler.sendEmptyMessageDelayed(5, 500L);
            return;
        }

        FragmentManager fm = a.fragmentManager;
        androidx.fragment.app.FragmentTransaction transaction = nC.e(fm, fm);

        // With the page already built, immediate hides its panel and shows the bottom bar.
        // Otherwise the nav buttons are updated and the panel is shown again over 200 ms.
        if (a.posterLayoutFragment != null) {
            if (immediate) {
                a.posterLayoutFragment.hidePanel(200);
                a.setBottomBarVisible(true);
            } else {
                a.updateNavButtons();
                a.posterLayoutFragment.showPanel(200, true);
            }
        } else {
            a.setBottomBarVisible(true);
            a.posterLayoutFragment = new PosterLayoutFragment();
            a.currentFragment = a.posterLayoutFragment;
            a.rootContainer.setBackgroundColor(Color.TRANSPARENT);

            Bundle args = new Bundle();
            args.putString("key_select_path", a.selectPath);
            args.putInt("layoutSelectPosition", a.layoutSelectPosition);
            // posterImageSize is left out when no images are selected.
            if (a.selectedImages != null) {
                args.putInt("posterImageSize", a.selectedImages.size());
            }
            args.putBoolean("key_is_domestic", a.isDomestic);
            args.putBoolean("layoutInitLoad", a.layoutInitLoad);
            args.putBoolean("isImmersiveStatusBar", a.isImmersiveStatusBar);
            // layoutInitLoad is passed once and then cleared, so only the first poster fragment
            // built after it was set receives true.
            a.layoutInitLoad = false;
            a.posterLayoutFragment.setArguments(args);

            transaction.setCustomAnimations(R.anim.bottom_in_fragment, R.anim.bottom_out_fragment, 0, 0);
            transaction.replace(R.id.navigation_content, a.posterLayoutFragment, null);
        }
        transaction.commitAllowingStateLoss();
    }

    public void toggleRatioPage() {
        PhotoEditorActivity a = activity;
        FragmentManager fm = a.fragmentManager;
        androidx.fragment.app.FragmentTransaction transaction = nC.e(fm, fm);

        // Closing also clears currentFragment and activeToolFragment, so updateToolbarButtons
        // receives null.
        if (a.ratioFragment != null) {
            transaction.setCustomAnimations(0, R.anim.bottom_out_fragment, 0, 0);
            transaction.remove(a.ratioFragment);
            a.ratioFragment = null;
            a.currentFragment = null;
            a.activeToolFragment = null;
        } else {
            a.ratioFragment = new AspectRatioFragment();
            Bundle args = new Bundle();
            // The fragment reads the saved ratio choice under the key radioSelectPosition.
            args.putInt("radioSelectPosition", a.radioSelectPosition);
            a.ratioFragment.setArguments(args);
            a.currentFragment = a.ratioFragment;

            transaction.setCustomAnimations(R.anim.bottom_in_fragment, R.anim.bottom_out_fragment, 0, 0);
            transaction.replace(R.id.navigation_content, a.ratioFragment, "CategoryRatioFragment");
        }
        transaction.commitAllowingStateLoss();
        PhotoEditorActivity.updateToolbarButtons(a, a.currentFragment);
    }

    public void toggleSplicingPage(boolean immediate) {
        PhotoEditorActivity a = activity;

        if (a.isLoading && a.handler != null) {
            a.handler.removeMessages(5);
            a.handler.sendEmptyMessageDelayed(5, 500L);
            return;
        }

        FragmentManager fm = a.fragmentManager;
        androidx.fragment.app.FragmentTransaction transaction = nC.e(fm, fm);

        // Mirrors toggleAdjustPage for the splicing page, using togglePanel when immediate and
        // animatePanelOut otherwise.
        if (a.splicingFragment != null) {
            if (immediate) {
                a.splicingFragment.togglePanel(200);
                a.setBottomBarVisible(true);
            } else {
                a.updateNavButtons();
                a.splicingFragment.animatePanelOut(200, true);
            }
        } else {
            a.setBottomBarVisible(true);
            a.splicingFragment = new SplicingFragment();
            a.currentFragment = a.splicingFragment;
            a.rootContainer.setBackgroundColor(Color.TRANSPARENT);

            Bundle args = new Bundle();
            args.putInt("layoutSelectPosition", a.layoutSelectPosition);
            // splicingImageSize is left out when no images are selected.
            if (a.selectedImages != null) {
                args.putInt("splicingImageSize", a.selectedImages.size());
            }
            args.putBoolean("isImmersiveStatusBar", a.isImmersiveStatusBar);
            a.splicingFragment.setArguments(args);

            transaction.setCustomAnimations(R.anim.bottom_in_fragment, R.anim.bottom_out_fragment, 0, 0);
            transaction.replace(R.id.navigation_content, a.splicingFragment, null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * layer must not be null, since its border colour is set without a check. Any open splicing
     * page is closed and the selected element cleared before the layer is highlighted and its
     * index recorded.
     */
    public void applyShapeSelection(PhotoLayer layer, boolean fromGestureEnd) {
        PhotoEditorActivity a = activity;

        a.swapHintView.setVisibility(View.GONE);
        a.selectedElement = null;

        if (a.splicingFragment != null) {
            a.updateNavButtons();
            a.removeFragmentSafely(a.splicingFragment);
            a.splicingFragment = null;
        }

        a.selectedLayer = layer;
        a.selectedLayer.borderColor = a.getResources().getColor(R.color.selection_border_color);
        a.selectedLayer.notifyOwner();
        a.selectedLayerPosition = a.selectedLayer.index;

        if (!a.previewMode) {
            if (a.bottomMenuFragment != null) {
                a.bottomMenuFragment.clearSelection();
            }

            // Outside preview mode, fromGestureEnd true opens or reuses the layer edit page, and
            // false closes it and shows the sticker panel again according to layoutsShown.
            a.layerSelected = fromGestureEnd;

            if (fromGestureEnd) {
                if (a.layoutsShown) {
                    a.animateStickerPanel(false);
                }

                Fragment current = a.activeToolFragment;
                // Filter, adjustment, sticker shop and text tools are closed so that the layer
                // edit page is the only tool showing.
                if (current instanceof EditorFilterFragment
                        || current instanceof AdjustmentFragment
                        || current instanceof StickerShopFragment
                        || current instanceof TextToolFragment) {
                    a.removeFragmentSafely(current);
                    a.activeToolFragment = null;
                }

                if (a.layerEditFragment == null) {
                    a.layerEditFragment = new LayerEditFragment();

                    if (a.selectedImages != null) {
                        Bundle args = new Bundle();
                        args.putInt("layoutSize", a.selectedImages.size());
                        args.putBoolean("isUseTemplates", a.templateConfig.useTemplates);
                        a.layerEditFragment.setArguments(args);
                    }

                    // Dragging is turned off while the layer edit page is being opened, and
                    // scrolling is locked too when the layer is expanded.
                    a.dragEnabled = false;

                    if (layer.expanded) {
                        a.scrollLayout.setCanScroll(false);
                    }

                    a.showFragment(a.layerEditFragment);
                } else {
                    // When the layer edit page already exists, it is kept and the previous tool
                    // fragment becomes active again.
                    a.activeToolFragment = a.lastToolFragment;
                }

                TemplateLayer layoutTool = a.templateLayer;
                if (layoutTool != null && layoutTool.enabled && layoutTool.canShow(a)) {
                    a.hintView.setVisibility(View.VISIBLE);
                }
                a.hintView.setVisibility(View.GONE);

            } else {
                if (a.layerEditFragment != null) {
                    a.scrollLayout.setCanScroll(true);
                    a.removeFragmentAnimated(a.layerEditFragment);

                    if (a.templateLayer != null) {
                        a.templateLayer.dismiss();
                    }
                    a.layerEditFragment = null;
                }

                a.animateStickerPanel(a.layoutsShown);
            }

        } else {
            // In preview mode scrolling is always re-enabled. The layer edit page is closed only
            // when the selection did not come from a gesture end, and the template layer is
            // dismissed in either case.
            a.scrollLayout.setCanScroll(true);

            if (!fromGestureEnd && a.layerEditFragment != null) {
                a.removeFragmentAnimated(a.layerEditFragment);

                if (a.templateLayer != null) {
                    a.templateLayer.dismiss();
                }
                a.layerEditFragment = null;
            }

            if (fromGestureEnd && a.templateLayer != null) {
                a.templateLayer.dismiss();
            }
        }
    }

    /**
     * Uses raw screen coordinates from the event. shapeDragging and the scroll lock are set even
     * when no ShapeView gets created.
     */
    public void beginShapeDrawing(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        PhotoEditorActivity a = activity;

        a.shapeDragging = true;
        a.scrollLayout.setCanScroll(false);

        // A ShapeView is created only when a layer is selected, none is already open, shapes are
        // not locked and an editor view exists.
        if (a.selectedLayer != null && a.shapeView == null && !a.shapeLocked && a.editorView != null) {
            RectF bounds = a.selectedLayer.clipBounds;
            // For a layer that is not expanded, the bounds shrink to half around their centre. For
            // example, clipBounds (0,0,200,100) become (50,25,150,75).
            if (!a.selectedLayer.expanded) {
                RectF scaled = new RectF();
                Matrix matrix = new Matrix();
                matrix.setScale(0.5f, 0.5f, bounds.centerX(), bounds.centerY());
                matrix.mapRect(scaled, bounds);
                bounds = scaled;
            }
            a.shapeView = new ShapeView(a, bounds, x, y, a.shapeOptions);
            a.shapeView.setBitmap(a.selectedLayer.bitmap);
            // Shape events come back to this controller through an EditorBridge wrapping it.
            a.shapeView.setShapeViewListener(new EditorBridge(this));
            a.shapeView.show();
            a.shapeView.startDrag();
        }
    }
}
