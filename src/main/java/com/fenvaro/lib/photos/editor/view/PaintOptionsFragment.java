/*
 * Runs the paint options panel of the photo editor: it picks brush tools, colours, sizes and text,
 * and drives undo, redo and clear on the active brush. onAttach builds the adapters and tool list,
 * onCreate resolves the host, listener and theme colours, and onViewCreated binds views to those
 * adapters, so the three must run in that order. Clicks, seekbar moves and colour picks then
 * update shared state (brushColor, brushSize, defaultWidth, currentMode, selectedToolIndex,
 * selectedTab). That state goes either to the EditorListener or straight into the BrushView
 * children of the current BrushLayerGroup. onDestroyView resets those brush views unless cancel or
 * confirm already set applied.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.R0;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.widget.CircleImageView;

import adapter.ColorAdapter;
import adapter.ColorSelectListener;
import adapter.ColorSwatchAdapter;
import adapter.EffectAdapter;
import brush.view.BrushView;
import app.crop.TransformableView;
import app.sticker.ui.TouchHandler;
import editor.layer.BrushLayerGroup;
import host.EditMode;
import host.EditorHost;
import host.EditorTheme;
import app.camera.gesture.Layer;
import stroke.BrushStroke;
import color.ColorPalette;
import model.ToolItem;
import paint.EditorListener;
import touch.TouchBlocker;
import util.ranges.CollectionUtils;
import app.dialog.TextChangeWatcher;

import java.util.ArrayList;

public class PaintOptionsFragment extends Fragment implements View.OnClickListener,
        ColorSelectListener, SeekBar.OnSeekBarChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Tab last chosen in onClick: 0 normal, 1 thumbnail, 2 panel toggle, 3 colour tab, 9 texture
     * tab; toggleTabPanel compares against the old value, so it must be read before being
     * overwritten.
     */
    public int selectedTab;
    public EditorHost editorHost;
    /**
     * Read from the "isContainEraser" argument in onAttach; when false, onViewCreated hides the
     * colour tab button.
     */
    public boolean containsEraser = false;
    /**
     * The five MelriVanPreviewHost entries created in onAttach, shared by reference with
     * effectAdapter.items.
     */
    public ArrayList tabItems;
    public EffectAdapter effectAdapter;

    public ColorSwatchAdapter colorAdapter;

    /**
     * Taken from the PhotoEditorActivity in onCreate; nearly every action in this fragment is
     * skipped when it is null.
     */
    public EditorListener editorListener;
    /**
     * Palette handed to the colour picker popup and replaced by onCustomColorPicked, so the popup
     * reopens with the last palette.
     */
    public ColorPalette brushSettings;
    /**
     * Mode code passed with every setBrush/setText call: applyToolMode sets 5, 6, 7, 10, 9 or 11,
     * the colour tab sets 12, and the normal tab restores defaultMode.
     */
    public int currentMode = 0;
    /**
     * Brush size for non-text tools. sizeSeekBar shows brushSize - 5, and onStopTrackingTouch adds
     * 5 back, so progress 15 stores 20.
     */
    public int brushSize = 10;
    /**
     * Overwritten in onAttach from a colour resource and later by onColorSelected.
     */
    public int brushColor = 0xffff0000;
    /**
     * Mirrors whether optionsRecycler is visible, so toggleTabPanel can flip it when the same tab
     * is pressed twice.
     */
    public boolean panelVisible = true;
    /**
     * One ToolItem per toolIconIds entry, filled in onAttach and indexed by selectedToolIndex;
     * also serves as colorAdapter's item list.
     */
    public final ArrayList toolItems = new ArrayList<>();
    /**
     * -1 means no tool; 0 is the text tool, which uses widthSeekBar and defaultWidth instead of
     * sizeSeekBar and brushSize. The texture tab turns -1 into 0, while the normal and colour tabs
     * turn 0 back into -1.
     */
    public int selectedToolIndex = -1;
    public ColorAdapter thumbnailAdapter;
    public CircleImageView eraserPreview;
    public AppCompatImageButton cancelButton, confirmButton;
    public LinearLayout toolbarLayout, extraPanel;
    public AppCompatImageView moreImageView;
    public AppCompatTextView actionTextView;
    public AppCompatImageButton thumbnailTabButton,  normalTabButton,colorTabButton, textureTabButton,shapeTabButton;
    public RecyclerView thumbnailRecycler, optionsRecycler;
    public EditText textInput;
    public AppCompatImageButton undoButton, redoButton;
    public ImageView previewButton, clearButton;
    public LinearLayout inputContainer;
    public SeekBar widthSeekBar, sizeSeekBar;
    public int defaultMode = 0;
    /**
     * Text width; widthSeekBar shows defaultWidth - 20, so the default 35 starts the bar at 15.
     */
    public int defaultWidth = 35;
    public String defaultText = "";
    public int defaultSize = 0;
    /**
     * Set by cancel and confirm before the fragment is removed, so onDestroyView skips resetting
     * the brush layer.
     */
    public boolean applied = false;
    /**
     * Bottom margin given to inputContainer: the keyboard's overlap minus the toolbar height, or 0
     * when the keyboard is hidden.
     */
    public int keyboardHeight = 0;
    /**
     * Last preview factors from the seekbars; applySizeFactor replays one of them when a tab
     * switch changes which bar is shown.
     */
    public float widthFactor = 0.0f;
    public float sizeFactor = 0.0f;
    public EditorTheme themeStyle = EditorTheme.DEFAULT;
    public int primaryColor = Color.BLACK; // replaced for the white theme
    public int secondaryColor = Color.WHITE; // replaced for the white theme
    public int seekThumbColor = Color.BLACK; // color of seekbar thumb
    public int seekTrackColor = Color.BLACK; // color of seekbar track

    /**
     * Eleven tool icons; onAttach pairs index i with iconSets[i] and toolTypes[i] to build each
     * ToolItem.
     */
    public final int[] toolIconIds = {
            2131755216, 2131755220, 2131755221, 2131755226,
            2131755225, 2131755223, 2131755224,
            2131755227, 2131755217, 2131755218, 2131755219,
    };

    /**
     * Tool type per index: the texture tab shows extraPanel for type 2 and hides it for 0 or 1.
     */
    public final int[] toolTypes = {
            2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0
    };

    /**
     * Stamp icon arrays per tool index: slots 0 to 4 are empty and 5 to 10 are filled in onAttach;
     * applyToolMode hands them to the BrushView for indices of 5 and up.
     */
    public Drawable[][] iconSets;

    /**
     * Set when the eyedropper button is pressed; the next colour pick or texture tab press clears
     * it and restores eraserPreview's normal image.
     */
    public boolean needsIconReset = false;

    /**
     * Binds the views, registers this fragment as click and seekbar listener, sets up both
     * recyclers and applies the non-default theme. It dereferences thumbnailAdapter, effectAdapter
     * and colorAdapter, which only exist after onAttach.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        cancelButton = (AppCompatImageButton) view.findViewById(R.id.cancel_paint);
        cancelButton.setOnClickListener(this);
        confirmButton = (AppCompatImageButton) view.findViewById(R.id.confirm_paint);
        confirmButton.setOnClickListener(this);
        normalTabButton = (AppCompatImageButton) view.findViewById(R.id.tab_normal);
        normalTabButton.setOnClickListener(this);
        // The normal tab starts selected, matching selectedTab's default of 0.
        normalTabButton.setSelected(true);
        thumbnailTabButton = (AppCompatImageButton) view.findViewById(R.id.tab_thumbnail);
        thumbnailTabButton.setOnClickListener(this);
        shapeTabButton = (AppCompatImageButton) view.findViewById(R.id.panel_toggle);
        shapeTabButton.setOnClickListener(this);
        colorTabButton = (AppCompatImageButton) view.findViewById(R.id.tab_color);
        textureTabButton = (AppCompatImageButton) view.findViewById(R.id.tab_texture);
        textureTabButton.setOnClickListener(this);
        clearButton = (ImageView) view.findViewById(R.id.eraser_button);
        clearButton.setOnClickListener(this);
        sizeSeekBar = (SeekBar) view.findViewById(2131362477);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        textInput = (EditText) view.findViewById(2131362469);
        undoButton = (AppCompatImageButton) view.findViewById(R.id.undo);
        redoButton = (AppCompatImageButton) view.findViewById(R.id.redo);
        previewButton = (ImageView) view.findViewById(2131362475);
        LinearLayout rootLayout = (LinearLayout) view.findViewById(2131362456);
        inputContainer = (LinearLayout) view.findViewById(2131362471);
        widthSeekBar = (SeekBar) view.findViewById(2131362479);
        toolbarLayout = (LinearLayout) view.findViewById(2131363347);
        extraPanel = (LinearLayout) view.findViewById(2131362465);
        moreImageView = (AppCompatImageView) view.findViewById(R.id.color_panel_toggle);
        AppCompatImageView colorIconView = (AppCompatImageView) view.findViewById(2131362463);
        actionTextView = (AppCompatTextView) view.findViewById(R.id.color_panel_value);
        eraserPreview = (CircleImageView) view.findViewById(R.id.select_blend_eye);
        actionTextView.setOnClickListener(this);
        moreImageView.setOnClickListener(this);
        widthSeekBar.setOnSeekBarChangeListener(this);
        redoButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        eraserPreview.setOnClickListener(this);
        thumbnailRecycler = (RecyclerView) view.findViewById(2131362460);
        thumbnailAdapter.listener = this;
        if (!containsEraser) {
            colorTabButton.setVisibility(View.GONE);
        }
        colorTabButton.setOnClickListener(this);
        optionsRecycler = (RecyclerView) view.findViewById(2131362476);
        // The eyedropper button appears only in Single edit mode; this check casts the host to
        // PhotoEditorActivity.
        if (editorHost != null && ((PhotoEditorActivity) editorHost).editMode == EditMode.Single) {
            eraserPreview.setVisibility(View.VISIBLE);
        }
        CollectionUtils.dpToPx(getContext(), 5.0F);
        // The bars hold offset values: size progress is brushSize - 5 (10 gives 5) and width
        // progress is defaultWidth - 20 (35 gives 15); onStopTrackingTouch adds the same offsets
        // back.
        sizeSeekBar.setProgress(brushSize - 5);
        widthSeekBar.setProgress(defaultWidth - 20);
        requireContext();
        // Orientation 0 makes both lists horizontal.
        LinearLayoutManager thumbnailManager = new LinearLayoutManager(requireContext(), 0, false);
        thumbnailRecycler.setLayoutManager(thumbnailManager);
        thumbnailRecycler.setAdapter(thumbnailAdapter);
        LinearLayoutManager optionsManager = new LinearLayoutManager(requireContext(), 0, false);
        optionsRecycler.setLayoutManager(optionsManager);
        ((androidx.recyclerview.widget.SimpleItemAnimator) optionsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // Both adapters get the theme and colour before their first bind.
        effectAdapter.theme = themeStyle;
        effectAdapter.themeColor = primaryColor;
        optionsRecycler.setAdapter(effectAdapter);
        colorAdapter.theme = themeStyle;
        colorAdapter.themeColor = primaryColor;
        textInput.addTextChangedListener(new TextChangeWatcher(this, 3));
        textInput.setOnEditorActionListener(new R0(this, 1));
        textInput.setOnTouchListener(new TouchBlocker(1));
        previewButton.setOnTouchListener(new TouchHandler(this, 3));
        // Lets onGlobalLayout lift the text input above the keyboard; onDestroyView removes this
        // listener.
        textInput.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Undo and redo start disabled; in this fragment, an undo click enables redo and a redo
        // click enables undo.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        // Initial preview uses a different formula from onProgressChanged. For text, defaultWidth
        // 35 gives 35 * 1.2 / max = 42 / max; otherwise brushSize 10 gives (10 + 10) * 0.8 / max =
        // 16 / max.
        if (editorListener != null) {
            if (selectedToolIndex == 0) {
                widthFactor = defaultWidth * 1.2F / widthSeekBar.getMax();
                editorListener.showSizePreview(widthFactor, false);
            } else {
                sizeFactor = (brushSize + 10) * 0.8F / sizeSeekBar.getMax();
                editorListener.showSizePreview(sizeFactor, false);
            }
        }
        // Any non-default theme recolours the toolbar, list, icons, text and both seekbars;
        // SRC_ATOP tints only the painted pixels of each thumb and track.
        if (themeStyle != EditorTheme.DEFAULT) {
            toolbarLayout.setBackgroundColor(secondaryColor);
            optionsRecycler.setBackgroundColor(secondaryColor);
            confirmButton.setColorFilter(primaryColor);
            cancelButton.setColorFilter(primaryColor);
            normalTabButton.setColorFilter(primaryColor);
            textureTabButton.setColorFilter(primaryColor);
            clearButton.setColorFilter(primaryColor);
            colorTabButton.setColorFilter(primaryColor);
            previewButton.setImageResource(2131755146);
            undoButton.setImageResource(2131231106);
            redoButton.setImageResource(2131231104);
            inputContainer.setBackgroundColor(secondaryColor);
            textInput.setTextColor(primaryColor);
            textInput.setHintTextColor(primaryColor);
            Drawable sizeThumb = sizeSeekBar.getThumb();
            if (sizeThumb != null) {
                sizeThumb.setColorFilter(seekThumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable sizeTrack = sizeSeekBar.getProgressDrawable();
            if (sizeTrack != null) {
                sizeTrack.setColorFilter(seekTrackColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable widthThumb = widthSeekBar.getThumb();
            if (widthThumb != null) {
                widthThumb.setColorFilter(seekThumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable widthTrack = widthSeekBar.getProgressDrawable();
            if (widthTrack != null) {
                widthTrack.setColorFilter(seekTrackColor, PorterDuff.Mode.SRC_ATOP);
            }
            applyButtonTint(normalTabButton, true);
        }
    }

    /**
     * Stores the picked colour as brushColor and pushes it to the listener, with defaultWidth for
     * the text tool or brushSize otherwise. Without a listener, nothing is stored.
     */
    @Override
    public void onColorSelected(int position, int visibility) {
        if (editorListener != null) {
            brushColor = this.brushColor = position;
            if (selectedToolIndex == 0) { // text item
                editorListener.setBrush(position, currentMode, defaultWidth);
            } else {
                editorListener.setBrush(position, currentMode, brushSize);
            }

            // Ends an eyedropper session visually by restoring the eraserPreview image.
            if (needsIconReset) {
                needsIconReset = false;
                eraserPreview.setImageResource(2131232156);
            }
        }
    }

    /**
     * A colour from the free colour picker: its palette is kept for the next opening and the
     * colour is applied like a palette colour.
     */
    public final void onCustomColorPicked(int color, ColorPalette palette) {
        brushSettings = palette;
        onColorSelected(color, -1);
    }

    /**
     * Pressing the tab that is already selected flips optionsRecycler between shown and hidden;
     * pressing another tab always shows it. Callers must pass the new tab before updating
     * selectedTab.
     */
    public final void toggleTabPanel(int index) {
        if (selectedTab == index) {
            if (panelVisible) {
                panelVisible = false;
                optionsRecycler.setVisibility(View.GONE);
            } else {
                optionsRecycler.setVisibility(View.VISIBLE);
                panelVisible = true;
            }
        } else {
            panelVisible = true;
            optionsRecycler.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Has effect only in a non-default theme: a selected button takes a resource colour and the
     * others take primaryColor. In the default theme no filter is set.
     */
    public final void applyButtonTint(AppCompatImageButton button, boolean selected) {
        if (themeStyle != EditorTheme.DEFAULT) {
            if (selected) {
                button.setColorFilter(getResources().getColor(2131099984));
            } else {
                button.setColorFilter(primaryColor);
            }
        }
    }

    /**
     * Indices below 5 switch the listener's brush mode; higher indices set up a stamp brush (mode
     * 11) directly on the active BrushView. The text input is hidden first and shown again only
     * for the text tool.
     */
    public final void applyToolMode(int index) {
        textInput.setVisibility(View.INVISIBLE);
        if (index < 5) {
            if (editorListener != null) {
                switch (index) {
                    case 0: {
                        textInput.setVisibility(View.VISIBLE);
                        currentMode = 5;
                        String text = textInput.getText().toString();
                        // An empty field falls back to a string resource, so the listener never
                        // gets empty text; the result is kept in defaultText.
                        if (TextUtils.isEmpty(text)) {
                            text = getContext().getString(2132017666);
                        }
                        defaultText = text;
                        editorListener.setText(text,
                                brushColor, currentMode, defaultWidth);
                        break;
                    }

                    // Indices 1 to 4 map to modes 6, 7, 10 and 9, all sized by brushSize.
                    case 1: {
                        currentMode = 6;
                        editorListener.setBrush(brushColor, currentMode, brushSize);
                        break;
                    }

                    case 2: {
                        currentMode = 7;
                        editorListener.setBrush(brushColor, currentMode, brushSize);
                        break;
                    }

                    case 3: {
                        currentMode = 10;
                        editorListener.setBrush(brushColor, currentMode, brushSize);
                        break;
                    }
                    case 4: {
                        currentMode = 9;
                        editorListener.setBrush(brushColor, currentMode, brushSize);
                        break;
                    }

                    case 5: {
                        currentMode = 8;
                        editorListener.setBrush(brushColor, currentMode, brushSize);
                        break;
                    }

                }

            }
        } else { // show default painterview option
            // Stamp tools take their icons from the chosen ToolItem and work only when the current
            // layer is a BrushLayerGroup.
            if (editorListener != null) {
                currentMode = 11;
                int color = brushColor;
                int size = brushSize;
                Drawable[] drawables = ((ToolItem) toolItems.get(index)).drawables;
                PhotoEditorActivity activity = editorListener.activity;

                Layer l = activity.layerManager.currentLayer;
                if (l instanceof BrushLayerGroup) {
                    BrushLayerGroup bGrup = (BrushLayerGroup)l;

                    // An existing active child is reconfigured in place; otherwise a new BrushView
                    // is built at the activity's layer index and added to the group.
                    BrushView bView = (BrushView)bGrup.activeChild;
                    if (bView != null) {
                        int recordCount = 0x00000010;
                        // Passes the same state value, 16, that undo, redo and clear pass.
                        bView.setState(recordCount);
                        bView.brushType = 11;
                        bView.setBrushSize(size);
                        bView.brushIcons = drawables;
                        if (bView.brushIcons != null && bView.brushIcons.length > 0) {

                            // Stamp width is the intrinsic width of the first drawable times
                            // magicScale. When there are no drawables, stampWidth is left
                            // unchanged.
                            bView.stampWidth = (float) (bView.brushIcons[0].getIntrinsicWidth()) * bView.magicScale;
                        }
                        // Records which tool index the stamp icons came from.
                        bView.magicPosition = index;
                        bView.setBrushColor(color);
                    } else {
                        // The group's layerIndex is synced to the activity's before the new view
                        // is built with it.
                        int zIndex = activity.layerIndex;
                        bGrup.layerIndex = zIndex;
                        BrushView mv = new BrushView(bGrup, zIndex);
                        mv.brushType = 11;
                        mv.setBrushSize(size);
                        mv.brushIcons = drawables;
                        if (mv.brushIcons != null && mv.brushIcons.length > 0) {
                            mv.stampWidth = (float) (mv.brushIcons[0].getIntrinsicWidth()) * mv.magicScale;
                        }
                        mv.setBrushColor(color);
                        mv.magicPosition = index;
                        bGrup.addBrushElement(mv);
                    }

                    for (BrushView mv : (ArrayList<BrushView>) bGrup.children) {
                    }

                }

            }
        }
    }

    /**
     * Replays the stored factor instead of reading a seekbar, so the preview matches the last drag
     * of the bar now shown.
     */
    public final void applySizeFactor(boolean isWidth) {
        if (editorListener != null) {
            if (isWidth) {
                editorListener.showSizePreview(widthFactor, false);
            } else {
                editorListener.showSizePreview(sizeFactor, false);
            }
        }
    }

    /**
     * Dispatches on the clicked view's id; each tab branch updates selectedTab, the selection
     * state of the tab buttons, and which adapter and seekbar are visible.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_paint) {
            // Cancel and confirm act the same here: applied is set before removal so onDestroyView
            // skips its reset, and the listener is told editing has finished.
            applied = true;
            if (editorHost != null) {
                ((PhotoEditorActivity) editorHost).removeFragmentAnimated(this);
            }
            if (editorListener != null) {
                editorListener.finishEditing();
            }

        } else if (id == R.id.confirm_paint) {
            applied = true;
            if (editorHost != null) {
                ((PhotoEditorActivity) editorHost).removeFragmentAnimated(this);
            }
            if (editorListener != null) {
                editorListener.finishEditing();
            }

        } else if (id == R.id.tab_normal) {
            // The normal tab restores effectAdapter, defaultMode and the size bar, and pushes the
            // current brush to the listener.
            extraPanel.setVisibility(View.VISIBLE);
            optionsRecycler.setAdapter(effectAdapter);
            optionsRecycler.setVisibility(View.VISIBLE);
            textInput.setVisibility(View.INVISIBLE);
            selectedTab = 0;
            currentMode = defaultMode;
            effectAdapter.tabType = 0;
            effectAdapter.selectedPosition = effectAdapter.normalPosition;
            effectAdapter.notifyDataSetChanged();
            normalTabButton.setSelected(true);
            thumbnailTabButton.setSelected(false);
            shapeTabButton.setSelected(false);
            colorTabButton.setSelected(false);
            textureTabButton.setSelected(false);
            applyButtonTint(normalTabButton, true);
            applyButtonTint(textureTabButton, false);
            applyButtonTint(colorTabButton, false);
            if (editorListener != null) {
                editorListener.setBrush(brushColor, currentMode, brushSize);
            }
            widthSeekBar.setVisibility(View.GONE);
            sizeSeekBar.setVisibility(View.VISIBLE);
            // The selection ends at defaultSize, replacing the normalPosition set above, and the
            // adapter is refreshed again.
            effectAdapter.previousPosition = defaultSize;
            effectAdapter.selectedPosition = defaultSize;
            effectAdapter.notifyDataSetChanged();
            // Leaving the text tool resets the index, so later seekbar callbacks change brushSize
            // instead of defaultWidth.
            if (selectedToolIndex == 0) {
                selectedToolIndex = -1;
            }
            applySizeFactor(false);
        } else if (id == R.id.tab_thumbnail) {
            // Toggling before selectedTab is updated means a second press on this tab hides the
            // list.
            toggleTabPanel(1);
            selectedTab = 1;
            optionsRecycler.setAdapter(thumbnailAdapter);
            normalTabButton.setSelected(false);
            thumbnailTabButton.setSelected(true);
            shapeTabButton.setSelected(false);
            colorTabButton.setSelected(false);
            textureTabButton.setSelected(false);
            applyButtonTint(colorTabButton, false);
            if (editorListener != null) {
                editorListener.setBrush(brushColor, currentMode, brushSize);
            }
        } else if (id == R.id.panel_toggle) {
            // The panel toggle shows effectAdapter in tab type 2 at shapePosition; the button
            // looks selected only while the list is visible after the toggle.
            optionsRecycler.setAdapter(effectAdapter);
            toggleTabPanel(2);
            selectedTab = 2;
            effectAdapter.tabType = 2;
            effectAdapter.selectedPosition = effectAdapter.shapePosition;
            effectAdapter.notifyDataSetChanged();
            normalTabButton.setSelected(false);
            thumbnailTabButton.setSelected(false);
            if (optionsRecycler.getVisibility() == View.GONE) {
                shapeTabButton.setSelected(false);
            } else {
                shapeTabButton.setSelected(true);
            }
            colorTabButton.setSelected(false);
            applyButtonTint(colorTabButton, false);
            textureTabButton.setSelected(false);
            if (editorListener != null) {
                editorListener.setBrush(brushColor, currentMode, brushSize);
            }
        } else if (id == R.id.tab_color) {
            // The colour tab switches every child of the brush group to type 12 with an eraser
            // width of twice brushSize, so size 10 gives 20; adapter selections are cleared to -1.
            selectedTab = 3;
            currentMode = 12;
            if (editorListener != null) {
                float width = brushSize * 2;
                Layer l = editorListener.activity.layerManager.currentLayer;
                if (l instanceof BrushLayerGroup) {
                    BrushLayerGroup bGroup = (BrushLayerGroup) l;
                    for (BrushView mv : (ArrayList<BrushView>) bGroup.children) {
                        mv.brushType = 12;
                        mv.eraserSize = width;
                        mv.strokePaint.setStrokeWidth(width);
                        mv.setState(32);
                    }
                }
            }
            colorTabButton.setSelected(true);
            applyButtonTint(colorTabButton, true);
            colorAdapter.selectedPosition = -1;
            colorAdapter.previousPosition = -1;
            colorAdapter.notifyDataSetChanged();
            effectAdapter.selectedPosition = -1;
            effectAdapter.previousPosition = -1;
            effectAdapter.notifyDataSetChanged();
            widthSeekBar.setVisibility(View.GONE);
            sizeSeekBar.setVisibility(View.VISIBLE);
            if (selectedToolIndex == 0) {
                selectedToolIndex = -1;
            }
            applySizeFactor(false);
        } else if (id == R.id.tab_texture) {
            // The texture tab lists the tools. Pressing it again does not hide the list, because
            // the list is set visible and toggleTabPanel runs only when coming from another tab,
            // which also shows it.
            optionsRecycler.setAdapter(colorAdapter);
            optionsRecycler.setVisibility(View.VISIBLE);
            if (selectedTab != 9) {
                toggleTabPanel(9);
            }
            selectedTab = 9;
            normalTabButton.setSelected(false);
            thumbnailTabButton.setSelected(false);
            shapeTabButton.setSelected(false);
            colorTabButton.setSelected(false);
            applyButtonTint(colorTabButton, false);
            applyButtonTint(normalTabButton, false);
            applyButtonTint(textureTabButton, true);

            if (optionsRecycler.getVisibility() == View.GONE) {
                textureTabButton.setSelected(false);
            } else {
                textureTabButton.setSelected(true);
            }
            // With no tool chosen, the text tool (index 0) becomes the default.
            if (selectedToolIndex == -1) {
                selectedToolIndex = 0;
            }
            if (selectedToolIndex == 0) { // Text tool
                widthSeekBar.setVisibility(View.VISIBLE);
                sizeSeekBar.setVisibility(View.GONE);
            } else {
                widthSeekBar.setVisibility(View.GONE);
                sizeSeekBar.setVisibility(View.VISIBLE);
            }
            applySizeFactor(selectedToolIndex == 0);
            applyToolMode(selectedToolIndex);
            // Tools of type 0 or 1 hide extraPanel and type 2 shows it; other types leave it as it
            // is.
            int toolType = ((ToolItem) toolItems.get(selectedToolIndex)).type;
            if (toolType == 0 || toolType == 1) {
                extraPanel.setVisibility(View.GONE);
            } else if (toolType == 2) {
                extraPanel.setVisibility(View.VISIBLE);
            }
            // Highlights the current tool in the list and sets it as the previous position too.
            colorAdapter.selectedPosition = selectedToolIndex;
            colorAdapter.previousPosition = selectedToolIndex;
            colorAdapter.notifyDataSetChanged();
            if (needsIconReset) {
                needsIconReset = false;
                eraserPreview.setImageResource(2131232156);
            }
        } else if (id == R.id.eraser_button) {
            // Clears the active BrushView: it tells the view's host which brush type was cleared,
            // resets every path, touch coordinate and the matrix, and empties strokes and
            // strokeHistory. Afterward neither undo nor redo can bring the strokes back.
            clearButton.setSelected(true);
            if (editorListener != null) {
                Layer l = editorListener.activity.layerManager.currentLayer;
                if (l instanceof BrushLayerGroup) {
                    BrushLayerGroup bGroup = (BrushLayerGroup) l;
                    BrushView mView = (BrushView) bGroup.activeChild;
                    if (mView != null) {
                        int clearBitmapAction = 16;
                        mView.setState(clearBitmapAction);
                        int mode = mView.brushType;
                        app.editor2.EditorHost listener = mView.host;
                        if (listener != null) {
                            listener.onClear(mode);
                        }
                        mView.canRedraw = true;
                        mView.defaultBrushPath.reset();
                        mView.eraserBrush.reset();
                        mView.dashBrush.reset();
                        mView.lineBrush.reset();
                        mView.strokeBrush.reset();
                        mView.downX = 0;
                        mView.downY = 0;
                        mView.upX = 0;
                        mView.upY = 0;
                        mView.moveX = 0;
                        mView.moveY = 0;
                        mView.matrix.reset();

                        mView.brushBounds.setEmpty();
                        mView.strokes.clear();
                        mView.currentStroke.points.clear();
                        mView.strokeHistory.clear();
                        mView.strokeCount = 0;

                        // Same inverted-bounds start as in undo, so the next stroke sets real
                        // bounds. If originalBounds is null, top and left keep their old values.
                        mView.boundsRight = 0.0f;
                        mView.boundsBottom = 0.0f;
                        RectF rectF = mView.originalBounds;
                        if (rectF != null) {
                            mView.boundsTop = rectF.bottom;
                            mView.boundsLeft = rectF.right;
                        }
                        // Redraws the view now that it holds no strokes.
                        mView.invalidateAll();
                    }
                }
            }
        } else if (id == R.id.undo) {
            // Holds the view's stateDone or stateIdle value when history reaches an end, and stays
            // 0 otherwise.
            int state = 0;
            if (editorListener != null) {
                Layer l = editorListener.activity.layerManager.currentLayer;
                if (l instanceof BrushLayerGroup) {
                    BrushLayerGroup bGroup = (BrushLayerGroup) l;
                    BrushView bView = (BrushView) bGroup.activeChild;
                    if (bView != null) {
                        int recordCount = 16;
                        bView.setState(recordCount);
                        // Undo steps strokeCount back by one, never below 0. It then rebuilds
                        // strokes from the first strokeCount entries of strokeHistory, so
                        // entries past the index stay available for redo.
                        bView.strokeCount--;
                        if (bView.strokeCount <= 0) {
                            bView.strokeCount = 0;
                        }
                        bView.strokes.clear();
                        for (int i = 0; i < bView.strokeCount; i++) {
                            bView.strokes.add((BrushStroke) bView.strokeHistory.get(i));
                        }
                        if (bView.strokes.size() == 0) {
                            bView.canRedraw = true;
                        }
                        // Bounds start inverted: left and top at the original bottom-right, right
                        // and bottom at 0, so the first stroke replaces them. With original bounds
                        // 0,0,1000,800, left starts at 1000, and a stroke whose leftMin is 100
                        // sets it to 100.
                        RectF rectF = bView.originalBounds;
                        bView.boundsTop = rectF.bottom;
                        bView.boundsLeft = rectF.right;
                        bView.boundsBottom = 0.0f;
                        bView.boundsRight = 0.0f;

                        // Recalculate bounds based on remaining paths
                        for (BrushStroke path : (ArrayList<BrushStroke>) bView.strokes) {
                            // Eraser strokes never widen the bounds.
                            if (!path.isEraser()) {
                                bView.boundsLeft = Math.min(path.getLeftMin(), bView.boundsLeft);
                                bView.boundsTop = Math.min(path.getTopMin(), bView.boundsTop);
                                bView.boundsBottom = Math.max(path.getBottomMax(), bView.boundsBottom);
                                bView.boundsRight = Math.max(path.getRightMax(), bView.boundsRight);
                            }
                        }
                        bView.invalidateAll();
                        int currentPathsSize = bView.strokeHistory.size();
                        // Button state is read only at the ends of history: stateDone at the
                        // newest entry and stateIdle at index 0. In between, state stays 0
                        // and undo remains enabled. After any undo, redo is always enabled.
                        if (bView.strokeCount == currentPathsSize) {
                            state = bView.stateDone;
                        } else if (bView.strokeCount == 0) {
                            state = bView.stateIdle;
                        }
                    }
                }
                // Undo is disabled only if the value read equals 1. For example, with history size
                // 3 and count 1, one undo reaches 0 and reads stateIdle.
                if (state == 1) {
                    undoButton.setEnabled(false);
                }
                redoButton.setEnabled(true);
            }
        } else if (id == R.id.redo) {
            // Redo advances strokeCount by one, clamped to the history size (size 3, count 3 stays
            // 3), then rebuilds strokes from the history prefix.
            int state = 0; // State to be evaluated after action
            if (editorListener != null) {
                Layer l = editorListener.activity.layerManager.currentLayer;
                if (l instanceof BrushLayerGroup) {
                    BrushLayerGroup bGroup = (BrushLayerGroup) l;
                    BrushView bView = (BrushView) bGroup.activeChild;
                    if (bView != null) {
                        int recordCount = 16;
                        bView.setState(recordCount);
                        bView.strokeCount++;
                        if (bView.strokeCount >= bView.strokeHistory.size()) {
                            bView.strokeCount = bView.strokeHistory.size();
                        }
                        bView.strokes.clear();
                        for (int i = 0; i < bView.strokeCount; i++) {
                            bView.strokes.add((BrushStroke) bView.strokeHistory.get(i));
                        }
                        // Recalculate bounds based on paths
                        for (BrushStroke path : (ArrayList<BrushStroke>) bView.strokes) {
                            if (!path.isEraser()) {
                                // Any visible stroke present turns canRedraw off.
                                bView.canRedraw = false;
                                bView.boundsLeft = Math.min(path.getLeftMin(), bView.boundsLeft);
                                bView.boundsTop = Math.min(path.getTopMin(), bView.boundsTop);
                                bView.boundsBottom = Math.max(path.getBottomMax(), bView.boundsBottom);
                                bView.boundsRight = Math.max(path.getRightMax(), bView.boundsRight);
                            }
                        }
                        bView.invalidateAll();

                        int currentPathsSize = bView.strokeHistory.size();
                        if (bView.strokeCount == currentPathsSize) {
                            state = bView.stateDone;
                        } else if (bView.strokeCount == 0) {
                            state = bView.stateIdle;
                        }
                    }
                }

                // Undo is always enabled after a redo; redo is disabled only when the value read
                // equals 2.
                undoButton.setEnabled(true);
                if (state == 2) {
                    redoButton.setEnabled(false);
                }
            }

        } else if (id == R.id.color_panel_toggle || id == R.id.color_panel_value) {
            // Opens the free colour picker with the saved palette; the result returns through
            // onCustomColorPicked.
            ColorPickerPopup dialog = new ColorPickerPopup(getActivity(), brushSettings, themeStyle);
            dialog.listener = this::onCustomColorPicked;
            dialog.showAtLocation(dialog.parentView, Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.select_blend_eye) {
            // Starts an eyedropper session: the thumbnail selection is cleared, the button icon
            // changes, and the active BrushView enters colour-pick mode until needsIconReset is
            // consumed.
            if (editorListener != null) {
                needsIconReset = true;
                thumbnailAdapter.setSelectedPosition(-1);
                eraserPreview.setImageResource(2131232157);
                Layer l = editorListener.activity.layerManager.currentLayer;
                if (l instanceof BrushLayerGroup) {
                    BrushLayerGroup bGroup = (BrushLayerGroup) l;
                    BrushView mView = (BrushView) bGroup.activeChild;
                    if (mView != null) {
                        mView.colorPickMode = true;
                    }
                }
            }
        }
    }

    /**
     * Treats the keyboard as shown when the visible frame ends above two thirds of the window
     * height. Example: height 2400 and frame bottom 1400 means shown, with an overlap of 1000; a
     * 200 px toolbar gives an 800 px bottom margin for the input row.
     */
    public final void onGlobalLayout() {
        if (getActivity() != null) {
            int height = getActivity().getWindow().getDecorView().getHeight();
            Rect rect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            boolean keyboardShown = height * 2 / 3 > rect.bottom;
            int keyboardHeight = height - rect.bottom;
            if (keyboardShown) {
                if (keyboardHeight > toolbarLayout.getHeight()) {
                    this.keyboardHeight = keyboardHeight - toolbarLayout.getHeight();
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the input row keeps a 10 px top
                    // margin.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                            -2);
                    params.setMargins(0, 10, 0, this.keyboardHeight);
                    inputContainer.setLayoutParams(params);
                }
            } else if (this.keyboardHeight != 0) {
                this.keyboardHeight = 0;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                        -2);
                params.setMargins(0, 10, 0, this.keyboardHeight);
                inputContainer.setLayoutParams(params);
            }
        }

    }


    /**
     * Preview only: factor = (progress + 10) * 0.8 / max, so progress 15 with max 100 gives 0.2.
     * It is kept as widthFactor for the text tool or as sizeFactor otherwise; the size itself is
     * committed in onStopTrackingTouch.
     */
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        if (editorListener != null) {
            float factor = (float) ((progress + 10) * 0.8f) / (float) seekbar.getMax();
            if (selectedToolIndex == 0) {
                widthFactor = (float) factor;
            } else {
                sizeFactor = (float) factor;
            }
            editorListener.showSizePreview(factor, false);
        }
    }

    /**
     * Starts the preview with factor 0 and the flag true; onProgressChanged then sends real
     * factors with the flag false.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (editorListener != null) {
            editorListener.showSizePreview(0.0f, true);
        }
    }

    /**
     * Both bars share this callback, so selectedToolIndex decides what is committed, not which bar
     * moved. Text gets progress + 20 as defaultWidth and other tools get progress + 5 as
     * brushSize, so progress 15 gives 35 or 20.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (editorListener != null) {
            if (selectedToolIndex == 0) {
                int progress = seekBar.getProgress() + 20;
                defaultWidth = progress;
                editorListener.setBrush(brushColor, currentMode, progress);
            } else {
                int progress = seekBar.getProgress() + 5;
                brushSize = progress;
                editorListener.setBrush(brushColor, currentMode, progress);
            }
        }
    }


    /**
     * Builds all data and adapters before any view exists: effect items, icon sets, the ToolItem
     * list and the colour swatch adapter. It also overrides brushColor and defaultText from
     * resources.
     */
    @Override
    public void onAttach(Context applicationContext) {
        super.onAttach(applicationContext);
        ArrayList arr = tabItems = new ArrayList();
        MelriVanPreviewHost effectItem1 = new MelriVanPreviewHost(2131231170, 2131231171, 0);
        MelriVanPreviewHost effectItem2 = new MelriVanPreviewHost(2131231168, 2131231172, 1);
        MelriVanPreviewHost effectItem3 = new MelriVanPreviewHost(2131231177, 2131231173, 2);
        MelriVanPreviewHost effectItem4 = new MelriVanPreviewHost(2131231176, 2131231174, 3);
        MelriVanPreviewHost effectItem5 = new MelriVanPreviewHost(2131231169, 2131231175, 4);

        arr.add(effectItem1);
        tabItems.add(effectItem2);
        tabItems.add(effectItem3);
        tabItems.add(effectItem4);
        tabItems.add(effectItem5);

        effectAdapter = new EffectAdapter();
        effectAdapter.selectedPosition = 0;
        effectAdapter.normalPosition = 0;
        effectAdapter.shapePosition = 2;
        effectAdapter.selectable = true;
        effectAdapter.theme = EditorTheme.DEFAULT;
        effectAdapter.activity = (FragmentActivity) applicationContext;
        effectAdapter.inflater = LayoutInflater.from(applicationContext);
        DisplayMetrics effectDm = new DisplayMetrics();
        ((WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(effectDm);
        // Fits six effect items across the screen, so a 1080 px wide display gives 180 px items.
        effectAdapter.itemWidth = effectDm.widthPixels / 6;
        effectAdapter.tabType = 0;
        effectAdapter.items = tabItems;
        effectAdapter.listener = this;

        thumbnailAdapter = new ColorAdapter(applicationContext);
        Drawable[][] iconSets = new Drawable[11][];
        Drawable[] iconSet1 = new Drawable[9];
        Drawable[] iconSet2 = new Drawable[4];
        Drawable[] iconSet3 = new Drawable[3];
        Drawable[] iconSet4 = new Drawable[5];
        Drawable[] iconSet5 = new Drawable[9];

        Drawable[] iconSet6 = new Drawable[6];
        Resources resources = applicationContext.getResources();
        brushColor = resources.getColor(2131099912);
        defaultText = resources.getString(2132017666);
        thumbnailAdapter.listener = this;
        Drawable[][] drawables = iconSets;
        // Slots 0 to 4 get empty arrays, so those tools have no stamp icons; applyToolMode sets
        // stampWidth only when the array is non-empty.
        drawables[0] = new Drawable[0];
        drawables[1] = new Drawable[0];
        drawables[2] = new Drawable[0];
        drawables[3] = new Drawable[0];
        drawables[4] = new Drawable[0];
        iconSet6[0] = resources.getDrawable(2131755508);
        iconSet6[1] = resources.getDrawable(2131755539);
        iconSet6[2] = resources.getDrawable(2131755507);
        iconSet6[3] = resources.getDrawable(2131755539);
        iconSet6[4] = resources.getDrawable(2131755505);
        iconSet6[5] = resources.getDrawable(2131755539);

        iconSet5[0] = resources.getDrawable(2131755508);
        iconSet5[1] = resources.getDrawable(2131755505);
        iconSet5[2] = resources.getDrawable(2131755509);
        iconSet5[3] = resources.getDrawable(2131755510);
        iconSet5[4] = resources.getDrawable(2131755511);
        iconSet5[5] = resources.getDrawable(2131755512);
        iconSet5[6] = resources.getDrawable(2131755502);
        iconSet5[7] = resources.getDrawable(2131755503);
        iconSet5[8] = resources.getDrawable(2131755504);

        iconSet4[0] = resources.getDrawable(2131755557);
        iconSet4[1] = resources.getDrawable(2131755558);
        iconSet4[2] = resources.getDrawable(2131755559);
        iconSet4[3] = resources.getDrawable(2131755560);
        iconSet4[4] = resources.getDrawable(2131755561);

        iconSet3[0] = resources.getDrawable(2131755523);
        iconSet3[1] = resources.getDrawable(2131755524);
        iconSet3[2] = resources.getDrawable(2131755525);

        iconSet2[0] = resources.getDrawable(2131755540);
        iconSet2[1] = resources.getDrawable(2131755541);
        iconSet2[2] = resources.getDrawable(2131755542);
        iconSet2[3] = resources.getDrawable(2131755543);

        iconSet1[0] = resources.getDrawable(2131755513);
        iconSet1[1] = resources.getDrawable(2131755514);
        iconSet1[2] = resources.getDrawable(2131755515);
        iconSet1[3] = resources.getDrawable(2131755516);
        iconSet1[4] = resources.getDrawable(2131755517);
        iconSet1[5] = resources.getDrawable(2131755518);
        iconSet1[6] = resources.getDrawable(2131755519);
        iconSet1[7] = resources.getDrawable(2131755520);
        iconSet1[8] = resources.getDrawable(2131755521);
        // Filled in reverse of the local names: iconSet6 goes to slot 5 and iconSet1 to slot 10.
        iconSets[5] = iconSet6;
        iconSets[6] = iconSet5;
        iconSets[7] = iconSet4;
        iconSets[8] = iconSet3;
        iconSets[9] = iconSet2;
        iconSets[10] = iconSet1;
        this.iconSets = iconSets;
        // Each ToolItem combines an icon, the icon set at the same index and a type, so the order
        // of these arrays defines the tool order.
        for (int i = 0; i < toolIconIds.length; i++) {
            ToolItem item = new ToolItem();
            item.iconRes = toolIconIds[i];
            item.drawables = this.iconSets[i];
            item.type = toolTypes[i];
            toolItems.add(item);
        }
        ColorSwatchAdapter colorApt = new ColorSwatchAdapter();
        colorApt.selectedPosition = 0;
        colorApt.selectable = true;
        colorApt.theme = EditorTheme.DEFAULT;
        colorApt.inflater = LayoutInflater.from(applicationContext);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Five tool items per screen width, so 1080 px gives 216 px.
        colorApt.itemWidth = dm.widthPixels / 5;
        colorApt.items = toolItems;
        colorAdapter = colorApt;
        colorAdapter.listener = this;

        // The eraser tab appears only when isContainEraser is true. It stays false when there are no
        // arguments.
        if (getArguments() != null) {
            containsEraser = getArguments().getBoolean("isContainEraser");
        }
    }

    /**
     * Resolves host and listener only when the activity implements EditorHost, casting it to
     * PhotoEditorActivity. A WHITE theme replaces all four theme colours; another non-default
     * theme keeps the black and white defaults but still triggers theming in onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            editorHost = (EditorHost) activity;
            editorListener = ((PhotoEditorActivity) editorHost).editorListener;
        }
        if (editorHost != null) {
            themeStyle = ((PhotoEditorActivity) editorHost).editorTheme;
        }
        if (themeStyle == EditorTheme.WHITE) {
            primaryColor = getResources().getColor(2131100003);
            secondaryColor = getResources().getColor(2131099998);
            seekThumbColor = getResources().getColor(2131100009);
            seekTrackColor = getResources().getColor(2131100008);
        }
    }

    /**
     * Inflates without attaching; the fragment manager adds the view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(2131558569, viewGroup, false);
    }

    /**
     * When the view is torn down without cancel or confirm, this unlocks the brush group and drops
     * its active child. It restores touch mode 1 if an item is selected and releases sampled
     * bitmaps. It finalizes every child, and shows the extra controls when there are more than two
     * layers. The layout listener is removed in every case.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (editorListener != null && !applied) {
            PhotoEditorActivity activity = editorListener.activity;

            Layer l = activity.layerManager.currentLayer;
            if (l instanceof BrushLayerGroup) {
                BrushLayerGroup bGrup = (BrushLayerGroup)l;

                bGrup.setState(8);
                bGrup.locked = false;
                bGrup.drawing = false;
                bGrup.activeChild = null;

                if (activity.selectedItem != null) {
                    activity.layerManager.setTouchMode(1);
                }


                for (TransformableView layer : (ArrayList<TransformableView>) bGrup.children) {
                    BrushView bView = (BrushView) layer;
                    if (bView != null) {
                        // Recycles only bitmaps marked colorSampled that are not already recycled,
                        // and clears the reference so it is not used again.
                        if (bView.colorSampleBitmap != null && !bView.colorSampleBitmap.isRecycled() && bView.colorSampled) {
                            bView.colorSampleBitmap.recycle();
                            bView.colorSampleBitmap = null;
                        }
                    }
                }

                for (BrushView bView : (ArrayList<BrushView>) bGrup.children) {
                    bView.setState(8);
                    bView.touchEnabled = false;
                    // ensureTransformReady runs only while the first temp point is still 0.
                    if (bView.tempPoints[0] == 0.0f) {
                        bView.ensureTransformReady();
                    }
                    // Each child reports its change to the group before its lock and guides are
                    // dropped.
                    bView.notifyChanged(bGrup);
                    bView.locked = false;
                    bView.showGuides = false;
                    bView.invalidateAll();
                }

            }


            if (activity.layerManager.layers.size() > 2) {
                activity.extraControlView.setVisibility(View.VISIBLE);
            }
        }
        // The null check covers a view that was destroyed before onViewCreated bound textInput.
        if (textInput != null) {
            textInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
