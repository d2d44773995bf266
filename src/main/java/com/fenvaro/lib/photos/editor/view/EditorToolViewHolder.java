/*
 * Binds one tool row of the photo editor's category menu and turns taps on it into editor actions.
 * bind paints the title and icon from the item and colours them by theme, by the fragment's
 * compact flag and by whether the row is the fragment's selectedPosition. onClick is debounced,
 * dispatches on the item's action code to the page controller or the PhotoEditorActivity, then
 * updates selectedPosition and calls notifyItemChanged so bind repaints the affected rows.
 * Page-style tools (codes 1, 2, 3, 25, 33, 34, 37) keep a selected row, and picking a different
 * tool first toggles the previously selected tool's page off.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor2.EditorUiHelper;
import app.editor2.EditorPageController;
import app.editor2.ViewAnimationListener;
import color.ColorPalette;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import com.google.android.gms.internal.ads.nC;
import editor.layer.SingleImageLayer;
import host.EditMode;
import host.EditorTheme;
import util.ranges.CollectionUtils;

/**
 * Holds the views of one menu row and acts as that row's click listener, reading and writing
 * selection state kept on the owning CategoryMainFragment.
 */
public final class EditorToolViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView titleView;
    public final ImageView iconView;
    /**
     * Owning fragment; supplies selectedPosition, compact, selectedIcon, items, adapter and
     * pageController, so all holders of one list share the same selection.
     */
    public final CategoryMainFragment fragment;

    /**
     * Registers this holder as the row's click listener and, for the white theme, tints icon and
     * title once here; bind may later override these colours per row.
     */
    public EditorToolViewHolder(CategoryMainFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        titleView = view.findViewById(R.id.title);
        iconView = view.findViewById(R.id.icon);
        view.setOnClickListener(this);

        // The fragment's host is cast to PhotoEditorActivity here and throughout, so this holder
        // only works inside that activity.
        if (((PhotoEditorActivity) fragment.host).editorTheme == EditorTheme.WHITE) {
            iconView.setColorFilter(fragment.getResources().getColor(R.color.editor_xml_color_change_menu_icon));
            titleView.setTextColor(fragment.getResources().getColor(R.color.editor_color_text_black));
        }
    }

    /**
     * Static so the adapter can bind without extra state; the row's look depends on
     * holder.getAbsoluteAdapterPosition(), so it must be called after the holder is attached to
     * its position.
     */
    public static void bind(EditorToolViewHolder holder, JsonLiteralSerializer item) {
        ImageView iv = holder.iconView;
        int titleRes = item.titleRes;
        TextView tv = holder.titleView;
        tv.setText(titleRes);
        // If setImageResource throws for the icon id, the item's iconBgRes is applied as the
        // background instead, so the row still shows a graphic.
        try {
            int i = item.iconRes;
            iv.setImageResource(i);
        } catch (Exception e) {
            iv.setBackgroundResource(item.iconBgRes);
        }

        final int pos = holder.getAbsoluteAdapterPosition();
        CategoryMainFragment fragment = holder.fragment;
        // Compact mode marks selection by showing the icon only on the selected row; INVISIBLE
        // rather than GONE keeps every row the same size.
        if (fragment.compact) {
            if (pos == fragment.selectedPosition) {
                iv.setVisibility(View.VISIBLE);
                tv.setTextColor(fragment.getColorResources().getColor(R.color.editor_color_theme));
            } else {
                iv.setVisibility(View.INVISIBLE);
                tv.setTextColor(fragment.getColorResources().getColor(2131099904));
            }
            // The same fragment-wide selectedIcon flag is applied to the icon of every row, not
            // just the selected one.
            iv.setSelected(fragment.selectedIcon);
        } else {
            // Non-compact mode marks selection on the whole row view, letting the row background's
            // selected state show it.
            holder.itemView.setSelected(fragment.selectedPosition == pos);
            if (fragment.selectedPosition == pos) {
                // Only page-style tools get the active colour; the early return skips the default
                // colouring below. Example: selectedPosition 2 with action 25 at row 2 gets the
                // active colour, while action 5 at row 2 falls through and is drawn like any
                // unselected row.
                switch (item.action) {
                    case 1:
                    case 3:
                    case 2:
                    case 25:
                    case 33:
                    case 34:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                        tv.setTextColor(fragment.getResources().getColor(R.color.editor_theme_color_boom_active));
                        if (((PhotoEditorActivity) fragment.host).editorTheme == EditorTheme.WHITE) {
                            iv.setColorFilter(fragment.getResources().getColor(2131099984));
                        }
                        return;
                }
            }
            // Default colours for unselected rows and for selected rows whose action has no active
            // style; the white theme also tints the icon.
            if (((PhotoEditorActivity) fragment.host).editorTheme == EditorTheme.WHITE) {
                iv.setColorFilter(fragment.getResources().getColor(R.color.editor_theme_color_boom_item));
                tv.setTextColor(fragment.getResources().getColor(R.color.editor_theme_color_boom_item));
            } else {
                tv.setTextColor(fragment.getResources().getColor(2131099904));
            }

        }
    }

    /**
     * Flow: mark the activity as interacting, debounce, honour the busy flag, dispatch by
     * item.action, then update which row is selected and repaint.
     */
    @Override
    public final void onClick(View v) {
        CategoryMainFragment fragment = this.fragment;
        EditorPageController pc = fragment.pageController;
        // Runs before the debounce check, so even a rejected tap hides the bottom bar and sets
        // interacting.
        if (pc != null) {
            PhotoEditorActivity act = pc.activity;
            act.interacting = true;
            act.bottomBar.setVisibility(View.GONE);
        }
        // Ignore clicks arriving within 200 ms of the previous one
        if (CollectionUtils.isDebounceReady(200)) {
            EditorPageController currentPageController = fragment.pageController;
            // A set busy flag swallows exactly one accepted tap: the flag is cleared and nothing
            // is dispatched.
            if (currentPageController != null && currentPageController.activity.busy) {
                currentPageController.activity.busy = false;
                return;
            }
            // NO_POSITION means the holder is not bound to a row (for example while being
            // removed), so the items list cannot be indexed.
            int pos = getAbsoluteAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && fragment.pageController != null) {
                JsonLiteralSerializer item = (JsonLiteralSerializer) fragment.items.get(pos);
                // Action codes without a case here (such as 10, 12 to 15 or 27 to 31) dispatch
                // nothing but still go through the selection update below.
                switch (item.action) {
                    case 1:
                        fragment.pageController.toggleCollagePage();
                        break;
                    case 2:
                        fragment.pageController.toggleRatioPage();
                        break;
                    case 3:
                        fragment.pageController.toggleBorderPage();
                        break;
                    case 4:
                        PhotoEditorActivity activity = fragment.pageController.activity;
                        // Runs only when the activity has a dialogHost; otherwise the tap does
                        // nothing here.
                        if (activity.dialogHost != null)
                            androidx.work.impl.a_2.e(activity, null, 1);
                        break;
                    case 5:
                        EditorPageController controller = fragment.pageController;
                        PhotoEditorActivity pea = controller.activity;
                        // The sticker group opens only if canSave accepts the activity's output
                        // settings, history, edit mode and flags.
                        if (CollectionUtils.canSave(pea, pea.outputDir, pea.outputName, pea.outputSuffix, pea.outputPrefix, pea.outputTag, pea.history, pea.outputExt, pea.outputQuality, pea.editMode.toString(), controller.activity.keepExif, controller.activity.forceSave)) {
                            controller.activity.showStickerGroup(null);
                        }
                        break;
                    case 6:
                        fragment.pageController.activity.showCropPage();
                        break;
                    case 7:
                        fragment.pageController.activity.showEraserPage();
                        break;
                    case 8:
                        PhotoEditorActivity.startTextInput(fragment.pageController.activity);
                        break;
                    case 9:
                        fragment.pageController.activity.showFramePage();
                        break;
                    case 11: {
                        // The filter panel is a pending panel: it opens once the open one has hidden
                        // (the activity handler's message 8).
                        PhotoEditorActivity activity11 = fragment.pageController.activity;
                        activity11.pendingPanel = 11;
                        activity11.panelRequested = true;
                        activity11.pendingFragmentRemoval = true;
                        activity11.handler.sendEmptyMessage(8);
                        break;
                    }
                    case 16: {
                        PhotoEditorActivity activity16 = fragment.pageController.activity;
                        // currentPanel is assigned inside the argument, so it already points at
                        // the new panel when showPanel runs; cases 18, 23 and 26 follow the same
                        // pattern.
                        activity16.showPanel(activity16.currentPanel = new DetailFragment());
                        break;
                    }
                    case 17: {
                        PhotoEditorActivity activity17 = fragment.pageController.activity;
                        ArtworkFragment artwork = new ArtworkFragment();
                        activity17.artworkFragment = artwork;
                        activity17.currentPanel = artwork;
                        // In Poster mode the artwork panel also becomes the bottom fragment; in
                        // other modes bottomFragment is left unchanged.
                        if (activity17.editMode == EditMode.Poster) {
                            activity17.bottomFragment = artwork;
                        }
                        activity17.showPanel(artwork);
                        break;
                    }
                    case 18: {
                        PhotoEditorActivity activity18 = fragment.pageController.activity;
                        activity18.showPanel(activity18.currentPanel = new StitchFragment());
                        break;
                    }
                    case 19: {
                        PhotoEditorActivity activity19 = fragment.pageController.activity;
                        // Any open tool fragment is removed and the main fragment shown before the
                        // background panel is added.
                        if (activity19.toolFragment != null) {
                            androidx.fragment.app.FragmentManager manager = activity19.fragmentManager;
                            androidx.fragment.app.FragmentTransaction transaction = nC.e(manager, manager);
                            transaction.remove(activity19.toolFragment);
                            transaction.commitAllowingStateLoss();
                        }
                        activity19.showFragment(activity19.mainFragment);
                        // Records whether the bottom panel was visible before this step hides it
                        // at the end of the case; reversing the order would always record false.
                        activity19.backgroundBarVisible = activity19.bottomPanel.getVisibility() == View.VISIBLE;
                        BackgroundFragment background = new BackgroundFragment();
                        // Previous background settings are handed to the new fragment as
                        // arguments; without saved state it is created with no arguments.
                        if (activity19.backgroundState != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("blurRadius", activity19.backgroundState.blurRadius);
                            bundle.putBoolean("isCustomImage", activity19.backgroundState.isCustomImage);
                            bundle.putInt("selectPosition", activity19.backgroundState.selectPosition);
                            bundle.putBoolean("isShowColor", activity19.backgroundState.isShowColor);
                            bundle.putInt("pageSelectPosition", activity19.backgroundState.pageSelectPosition);
                            bundle.putInt("colorPosition", activity19.backgroundState.colorPosition);
                            bundle.putInt("selectColor", activity19.backgroundState.selectColor);
                            bundle.putBoolean("isCustomColor", activity19.backgroundState.isCustomColor);
                            ColorPalette point = activity19.backgroundState.colorPoint;
                            // The colour-point position and hue are only added when a point was
                            // saved, so these keys may be absent even when the other keys are
                            // present.
                            if (point != null) {
                                bundle.putFloat("moveX", point.moveX);
                                bundle.putFloat("moveY", point.moveY);
                                bundle.putFloat("hue", point.hue);
                            }
                            background.setArguments(bundle);
                        }
                        activity19.backgroundPanel = background;
                        activity19.currentPanel = background;
                        activity19.showPanel(background);
                        activity19.bottomPanel.setVisibility(View.GONE);
                        break;
                    }
                    case 20: {
                        VignetteFragment vignette = new VignetteFragment();
                        PhotoEditorActivity activity20 = fragment.pageController.activity;
                        activity20.currentPanel = vignette;
                        activity20.showPanel(vignette);
                        break;
                    }
                    case 21:
                        fragment.pageController.activity.showAdjustPage();
                        break;
                    case 22:
                        fragment.pageController.activity.showTextPage();
                        break;
                    case 23: {
                        PhotoEditorActivity activity23 = fragment.pageController.activity;
                        activity23.showPanel(activity23.currentPanel = new EffectFragment());
                        break;
                    }
                    case 24:
                        fragment.pageController.activity.showBlurPanel();
                        break;
                    case 25:
                        fragment.pageController.toggleLayoutPage();
                        break;
                    case 26: {
                        PhotoEditorActivity activity26 = fragment.pageController.activity;
                        activity26.showPanel(activity26.currentPanel = new BlendModeFragment());
                        break;
                    }
                    case 32: {
                        FreeFragment free = new FreeFragment();
                        PhotoEditorActivity activity32 = fragment.pageController.activity;
                        activity32.freeFragment = free;
                        activity32.currentPanel = free;
                        // Same restore pattern as the background case, but layoutSelectPosition
                        // and isImmersiveStatusBar come from the activity itself, not from
                        // freeState.
                        if (activity32.freeState != null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("freeBgPosition", activity32.freeState.bgPosition);
                            bundle.putInt("freeColorPosition", activity32.freeState.colorPosition);
                            bundle.putString("freePath", activity32.freeState.path);
                            bundle.putBoolean("isShowColor", activity32.freeState.isShowColor);
                            bundle.putBoolean("isCustomImage", activity32.freeState.isCustomImage);
                            bundle.putInt("layoutSelectPosition", activity32.layoutSelectPosition);
                            bundle.putInt("freeRadius", activity32.freeState.radius);
                            bundle.putBoolean("isCustomColor", activity32.freeState.isCustomColor);
                            bundle.putBoolean("isImmersiveStatusBar", activity32.immersiveStatusBar);
                            ColorPalette point = activity32.freeState.colorPoint;
                            if (point != null) {
                                bundle.putFloat("moveX", point.moveX);
                                bundle.putFloat("moveY", point.moveY);
                                bundle.putFloat("hue", point.hue);
                            }
                            activity32.freeFragment.setArguments(bundle);
                        }
                        FreeFragment shown = activity32.freeFragment;
                        activity32.backgroundPanel = shown;
                        // Scaling of the editor view is turned off while the free panel is up; the
                        // mask starts fully transparent but visible so an animation can fade it
                        // in.
                        activity32.editorView.setCanScale(false);
                        activity32.bottomFragment = shown;
                        activity32.maskView.setAlpha(0.0F);
                        activity32.maskView.setVisibility(View.VISIBLE);
                        androidx.fragment.app.FragmentManager manager = activity32.fragmentManager;
                        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
                        // Added directly with a transaction instead of showPanel, so it joins the
                        // fragment container rather than replacing what is there.
                        transaction.add(2131362689, shown);
                        transaction.commitAllowingStateLoss();
                        activity32.setBottomMenuVisible(false);
                        // Animates from 0 to the bottom container's height, with the duration in
                        // milliseconds equal to that height in pixels; a 300-pixel container gives
                        // a 300 ms animation.
                        ValueAnimator animator = ValueAnimator.ofFloat(0.0F,
                                activity32.bottomContainer.getHeight() * 1.0F);
                        animator.setDuration(activity32.bottomContainer.getHeight());
                        animator.addUpdateListener(new ViewAnimationListener(activity32, 3));
                        animator.start();
                        activity32.topBar.setVisibility(View.GONE);
                        activity32.secondBar.setVisibility(View.GONE);
                        activity32.bottomPanel.setVisibility(View.GONE);
                        break;
                    }
                    case 33:
                        // The true argument is used when the tool is chosen here; the selection
                        // logic below calls the same toggle with false when another tool replaces
                        // it.
                        fragment.pageController.toggleAdjustPage(true);
                        break;
                    case 34:
                        fragment.pageController.toggleSplicingPage(true);
                        break;
                    case 35:
                        PhotoEditorActivity act2 = fragment.pageController.activity;
                        // The cutout dialog is only created and shown when no cutout is active.
                        if (act2.cutoutActive) {
                            if (act2.dialogHost != null) {
                                SingleImageLayer sil = act2.imageLayer;
                                if (sil != null) sil.getBitmap();
                            }
                        } else {
                            act2.cutoutFragment = new CutoutFragment();
                            Bundle args;
                            if (act2.imageLayer != null) {
                                Bitmap bmp = act2.imageLayer.getBitmap();
                                // The layer's cropActive flag is passed as the fragment's
                                // bitmap-ownership flag together with the bitmap.
                                boolean recycle = act2.imageLayer.cropActive;
                                act2.cutoutFragment.setOriginalBitmap(bmp);
                                act2.cutoutFragment.setOwnsBitmap(recycle);
                            }
                            args = new Bundle();
                            args.putInt("SaveType", 3);
                            act2.cutoutFragment.setArguments(args);
                            // The editor callback is set after show(), once the fragment instance
                            // is already the current cutoutFragment.
                            act2.cutoutFragment.show(act2.getSupportFragmentManager(), "CutoutFragment");
                            act2.cutoutFragment.setEditorCallback(new EditorUiHelper(act2));
                        }
                        break;
                    case 36:
                        fragment.pageController.activity.showRotatePage();
                        break;
                    case 37:
                        fragment.pageController.toggleBottomBar();
                        break;
                    case 38:
                        PhotoEditorActivity activity38 = fragment.pageController.activity;
                        // Cases 38, 39 and 40 share one shape for layout pages 1, 2 and 3: tapping
                        // the page already shown toggles panelOpen and animates the panel; tapping
                        // another page switches to it and opens the panel if it was closed.
                        if (activity38.layoutsFragment != null) {
                            if (activity38.layoutsFragment.layoutPage == 1) {
                                activity38.panelOpen =
                                        !activity38.panelOpen;
                                activity38.animateStickerPanel(activity38.panelOpen);
                                // Closing unlocks the panel and hides the top, second and bottom
                                // bars; opening refreshes the navigation buttons.
                                if (!activity38.panelOpen) {
                                    activity38.panelLocked = false;
                                    activity38.topBar.setVisibility(View.GONE);
                                    activity38.secondBar.setVisibility(View.GONE);
                                    activity38.bottomPanel.setVisibility(View.GONE);
                                } else {
                                    activity38.updateNavButtonsByCount();
                                }
                            } else {
                                activity38.updateNavButtonsByCount();
                                // On a page switch, message 10 is posted 200 ms later and the
                                // layout list animates open over 500 ms only if the panel was
                                // closed.
                                activity38.handler.sendEmptyMessageDelayed(10, 200L);
                                if (!activity38.panelOpen) {
                                    activity38.panelOpen = true;
                                    activity38.layoutsFragment.animateLayouts(500, true);
                                }
                            }
                            // Toolbar highlight follows panelOpen after the toggle, and the layout
                            // mode is set to this page even if the panel just closed.
                            activity38.toolbar.setToolSelected(1, activity38.panelOpen);
                            activity38.layoutsFragment.setLayoutMode(1);
                        }
                        break;
                    case 39:
                        PhotoEditorActivity activity39 = fragment.pageController.activity;
                        if (activity39.layoutsFragment != null) {
                            if (activity39.layoutsFragment.layoutPage == 2) {
                                activity39.panelOpen =
                                        !activity39.panelOpen;
                                activity39.animateStickerPanel(activity39.panelOpen);
                                if (!activity39.panelOpen) {
                                    activity39.panelLocked = false;
                                    activity39.topBar.setVisibility(View.GONE);
                                    activity39.secondBar.setVisibility(View.GONE);
                                    activity39.bottomPanel.setVisibility(View.GONE);
                                } else {
                                    activity39.updateNavButtonsByCount();
                                }
                            } else {
                                activity39.updateNavButtonsByCount();
                                activity39.handler.sendEmptyMessageDelayed(10, 200L);
                                if (!activity39.panelOpen) {
                                    activity39.panelOpen = true;
                                    activity39.layoutsFragment.animateLayouts(500, true);
                                }
                            }
                            activity39.toolbar.setToolSelected(2, activity39.panelOpen);
                            activity39.layoutsFragment.setLayoutMode(2);
                        }
                        break;
                    case 40:
                        PhotoEditorActivity activity40 = fragment.pageController.activity;
                        if (activity40.layoutsFragment != null) {
                            // Unlike cases 38 and 39, the top and second bars are hidden before
                            // the page check, the bottom panel is left alone and the batch
                            // indicator is refreshed instead of the nav buttons.
                            activity40.topBar.setVisibility(View.GONE);
                            activity40.secondBar.setVisibility(View.GONE);
                            if (activity40.layoutsFragment.layoutPage == 3) {
                                activity40.panelOpen =
                                        !activity40.panelOpen;
                                activity40.animateStickerPanel(activity40.panelOpen);
                                if (!activity40.panelOpen) {
                                    activity40.panelLocked = false;
                                } else {
                                    activity40.updateBatchIndicator();
                                }
                            } else {
                                if (!activity40.panelOpen) {
                                    activity40.panelOpen = true;
                                    activity40.layoutsFragment.animateLayouts(500, true);
                                }
                                activity40.updateBatchIndicator();
                            }
                            activity40.toolbar.setToolSelected(3, activity40.panelOpen);
                            activity40.layoutsFragment.setLayoutMode(3);
                        }
                        break;
                }
                // Page-style tools 1, 2, 3 and 25 become the selected row only when nothing is
                // selected yet; with a selection already present they fall to the last branch.
                if ((item.action == 2 || item.action == 3 || item.action == 1 || item.action == 25)
                        && fragment.selectedPosition == -1) {
                    fragment.selectedPosition = pos;
                    if (fragment.adapter != null)
                        fragment.adapter.notifyItemChanged(pos);
                } else if (item.action == 34 || item.action == 33 || item.action == 37) {
                    // Tools 33, 34 and 37 set selectedPosition to 0 rather than pos, while the row
                    // repainted is pos.
                    fragment.selectedPosition = 0;
                    if (fragment.adapter != null)
                        fragment.adapter.notifyItemChanged(pos);
                } else if (fragment.selectedPosition != -1) {
                    JsonLiteralSerializer selectItem = (JsonLiteralSerializer) fragment.items.get(fragment.selectedPosition);
                    // The previous tool's page is toggled off only when a different tool was
                    // tapped; for the same tool the switch above already toggled it.
                    if (item.action != selectItem.action) {
                        if (selectItem.action == 2) {
                            fragment.pageController.toggleRatioPage();
                        } else if (selectItem.action == 3) {
                            fragment.pageController.toggleBorderPage();
                        } else if (selectItem.action == 1) {
                            fragment.pageController.toggleCollagePage();
                        } else if (selectItem.action == 25) {
                            fragment.pageController.toggleLayoutPage();
                        } else if (selectItem.action == 33) {
                            fragment.pageController.toggleAdjustPage(false);
                        } else if (selectItem.action == 34) {
                            fragment.pageController.toggleSplicingPage(false);
                        } else if (selectItem.action == 37) {
                            fragment.pageController.toggleBottomBar();
                        }
                    }
                    // In compact mode selectedPosition is not changed here, so the highlighted row
                    // stays where it was.
                    if (!fragment.compact) {
                        int old = fragment.selectedPosition;
                        fragment.selectedPosition = -1;
                        if (fragment.adapter != null)
                            fragment.adapter.notifyItemChanged(old);
                        if (item.action != selectItem.action) {
                            fragment.selectedPosition = pos;
                            if (fragment.adapter != null)
                                fragment.adapter.notifyItemChanged(pos);
                        }

                    }

                }
            } else {
                // Without a position or page controller nothing is dispatched; the row is only
                // asked to redraw.
                if (fragment.adapter != null)
                    fragment.adapter.notifyItemChanged(pos);
            }
        } else {
            // A tap rejected by the debounce still clears the busy flag, so the next accepted tap
            // is dispatched normally.
            EditorPageController guard = fragment.pageController;
            if (guard != null)
                guard.activity.busy = false;
        }
    }
}
