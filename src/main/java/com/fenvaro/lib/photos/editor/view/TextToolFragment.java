/*
 * Mirrors the selected text's style in fields and pushes each control change either through
 * editorCallback setters or by writing straight into the TextElement selected in the render view's
 * current LayerManager, then refreshing it. Four color tabs (0 text, 1 background, 2 shadow, 3
 * outline) share one color row, one value seek bar and the circle button, and selectedTab decides
 * which field and element property a color or progress reaches. onAttach creates lists and the
 * color adapter, onCreate resolves host, callback and theme, and onViewCreated binds views, builds
 * tabs and adapters, then loads the selected text's style. Most handlers end in
 * commitPendingChanges, which leaves color-pick mode.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ColorAdapter;
import adapter.ColorSelectListener;
import adapter.PresetAdapter;
import app.editor2.EditorActionListener;
import host.EditMode;
import host.EditorHost;
import host.EditorTheme;
import app.crop.LayerCallbacks;
import app.crop.TextElement;
import app.crop.TransformableView;
import editor.layer.LayerManager;
import app.camera.gesture.Layer;
import color.ColorPalette;
import style.TextStyle;
import tabevent.TabSelectionListener;
import app.sticker.ui.EditorAsyncTask;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.widget.CircleImageView;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.TextProgressListener;
import com.fenvaro.lib.photos.editor.widget.TextProgressView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as its own listener for clicks, seek bars, the color tabs, the color row and the two offset
 * TextProgressViews; onViewCreated registers this instance on each of those views, so every
 * handler below dispatches on the view, seek bar or tab it is handed.
 */
public class TextToolFragment extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        TabSelectionListener, ColorSelectListener, TextProgressListener {
    //Font Size
    public TextView textSizeText;
    /**
     * Its progress is stored in textSizeProgress and the label below it shows progress minus
     * textSizeOffset, so the bar's midpoint of 50 reads as 0.
     */
    public SeekBar textSizeSeekBar;
    //Letter spacing
    public TextView letterSpacingText;
    /**
     * Progress is used raw as letterSpacing; onProgressChanged divides it by 500 before it reaches
     * the element's paints.
     */
    public SeekBar letterSpacingSeekBar;
    //Line spacing
    public TextView lineSpacingText;
    /**
     * Progress is used raw as lineSpacing and copied unchanged into the element's lineSpacing.
     */
    public SeekBar lineSpacingSeekBar;
    //Align
    public AppCompatImageButton alignLeftButton;
    /**
     * The left, center and right buttons map to ALIGN_NORMAL, ALIGN_CENTER and ALIGN_OPPOSITE in
     * onClick and back again in restoreTextStyle.
     */
    public AppCompatImageButton alignCenterButton;
    public AppCompatImageButton alignRightButton;
    public AppCompatImageButton singleLineButton;
    /**
     * Exactly one of singleLineButton and doubleLineButton is set selected at a time, matching
     * lineMode 1 or 2.
     */
    public AppCompatImageButton doubleLineButton;
    //text Style
    public TextProgressView offsetXView, offsetYView;
    /**
     * Labels for the shadow offsets; the TextProgressView callback writes the raw progress, while
     * the offset seek bars write progress minus 10.
     */
    public TextView offsetXText, offsetYText;
    /**
     * valueSeekBar is shared by all four color tabs: onTabSelected switches its max between 255
     * for opacity (tabs 0 and 3) and maxRadius for radius (tabs 1 and 2) before setting progress.
     */
    public SeekBar valueSeekBar, offsetXSeekBar, offsetYSeekBar;
    /**
     * Shown only on the background, shadow and outline tabs; its click resets that tab's value in
     * onClick.
     */
    public AppCompatImageView clearButton;

    /**
     * Shadow offsets come from the offset TextProgressViews, whose max is 10 in onViewCreated, so
     * they stay within 0 to 10 when set there.
     */
    public int shadowDx = 0;
    public int shadowDy = 0;
    /**
     * Text opacity in the 0 to 255 range of valueSeekBar on tab 0; it is handed to the element's
     * textPaint as its alpha.
     */
    public int textAlpha = 255;
    /**
     * Background corner radius, 0 to maxRadius, sent through editorCallback.setBackgroundRadius.
     */
    public int backgroundRadius = 0;
    /**
     * Outline opacity for tab 3; onProgressChanged applies it to the outline paint only when the
     * element has text.
     */
    public int outlineAlpha = 150;
    /**
     * Shadow blur as shown on the seek bar; the element receives this value plus 1.0 as its
     * shadowRadius.
     */
    public int shadowRadius = 0;

    //Color
    public AppCompatImageView colorPickerIcon;
    public AppCompatTextView colorPickerText;

    //Slide
    public TextView textSizeTitle;
    public TextView styleTitle;

    //Tab 0 -> text color
    public int textColor = -1;
    //Tab 1 -> background color
    public int backgroundColor = -16777216;
    //Tab 3 -> outline color
    public int outlineColor = -15536129;
    //Tab 2 -> shadow color
    public int shadowColor = -1;

    /**
     * 1 means single line and 2 double line; restoreTextStyle treats any value other than 1 as
     * double.
     */
    public int lineMode = 1;

    /**
     * Upper bound of valueSeekBar on the background and shadow tabs, so radius values range from 0
     * to 25.
     */
    public final int maxRadius = 25;

    // Text size seekBar
    public int textSizeProgress = 50;
    //Seek bar progress that means no change of the text size
    public final int textSizeOffset = 50;

    /**
     * Current alignment, copied into each TextStyle built here; restoreTextStyle maps any value
     * other than ALIGN_NORMAL or ALIGN_CENTER to the right button.
     */
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    /**
     * The align button currently shown selected; selectAlignButton moves the selected state from
     * it to another button.
     */
    public AppCompatImageButton selectedAlignButton;

    /**
     * Copied into every TextStyle this fragment builds and replaced by restoreTextStyle.
     */
    public String fontName = "default";
    /**
     * Checked once in onViewCreated to pick the initially selected align button; "center" selects
     * alignCenterButton, "left" the left one, anything else the right one.
     */
    public final String defaultAlignment = "center";
    /**
     * Letter and line spacing hold raw seek bar progress, so restoreTextStyle truncates the
     * style's float values to int before putting them back on the bars.
     */
    public int letterSpacing = 0;
    public int lineSpacing = 0;

    /**
     * Starts color-pick mode in onClick; its circle shows the current tab's pick color and its
     * image swaps between circle_select_btn while picking and circle_btn afterwards.
     */
    public CircleImageView circleButton;

    /**
     * Icon order equals tab position, so it must follow the tab numbering used everywhere else: 0
     * text, 1 background, 2 shadow, 3 outline.
     */
    public final int[] tabIcons = {
        R.drawable.tab_text,
        R.drawable.tab_background,
        R.drawable.tab_shadow,
        R.drawable.tab_outline
    };

    /**
     * Vertical list of presets backed by presetAdapter; one of the three panels toggled by
     * showPanel.
     */
    public RecyclerView presetList;    // Preset List
    /**
     * Horizontal row bound to colorAdapter; the same row serves all four color tabs, and
     * onTabSelected re-selects the tab's color in it.
     */
    public RecyclerView colorRow;             // Color List
    /**
     * Horizontal list bound to styleAdapter; it shows the outline style icons and is made visible
     * only on tab 3.
     */
    public RecyclerView colorList;            // Style List
    //Shadow offset controls
    public LinearLayout sectionPanel;
    /**
     * valuePanel and textSizePanel join presetList in panelViews, so showPanel keeps at most one
     * of them visible.
     */
    public LinearLayout valuePanel;    // value panel
    public LinearLayout textSizePanel;

    /**
     * Holds the four color tabs built in onViewCreated from tabIcons.
     */
    public TabLayout tabLayout;

    /**
     * The four bottom tabs are radio buttons whose checked states onClick sets by hand, checking
     * the tapped one and clearing the others.
     */
    public AppCompatRadioButton textSizeTab;
    public AppCompatRadioButton valueTab;
    public AppCompatRadioButton presetTab;
    public AppCompatRadioButton applyTab;

    /**
     * Cancel and done run the same steps in onClick: hide this fragment and reset the activity's
     * text editing state.
     */
    public AppCompatImageButton cancelButton;
    public AppCompatImageButton doneButton;
    /**
     * Opens the activity's text input bar with the selected element's text.
     */
    public AppCompatImageButton keyboardButton;
    /**
     * Gets panelBackgroundColor in onViewCreated when the theme is not DEFAULT.
     */
    public LinearLayout bottomBar;
    public LinearLayout tabsContainer;
    public TextView valueText;
    public TextView valueTitle;
    public TextView sectionTitle;

    /**
     * Taken from the host activity in onCreate; it stays null when the activity is not an
     * EditorHost, and every handler checks it before touching the element, since its activity
     * field is the way to the render view's current layer.
     */
    public EditorActionListener editorCallback;
    /**
     * Cast to PhotoEditorActivity wherever used; cleared in onDestroy.
     */
    public EditorHost editorHost;
    /**
     * One adapter for all color tabs; it reports taps to onColorSelected and onColorItemClicked
     * because onAttach sets this fragment as its listener.
     */
    public ColorAdapter colorAdapter;
    /**
     * Built in onViewCreated with ten preset titles and the asset manager; its theme and text
     * color are updated after the theme tinting values are known.
     */
    public PresetAdapter presetAdapter;
    /** Font names for the preset list: "default" then those of editor_font/font.json (EditorAsyncTask kind 7). */
    public final ArrayList<String> fontNames = new ArrayList<>();

    /**
     * Links each custom tab view to its position and indicator view; onTabSelected finds the
     * tapped tab by comparing the view reference.
     */
    public ArrayList<TabHolder> tabHolders;

    /**
     * One palette per color tab; each is handed to ColorPickerPopup for that tab and replaced by
     * the palette the popup reports back.
     */
    public ColorPalette textColorPalette;
    public ColorPalette backgroundPalette;
    public ColorPalette outlinePalette;
    public ColorPalette shadowPalette;

    /**
     * Its selectedPosition equals outlineStyle minus 1, so -1 means no outline style is
     * highlighted.
     */
    public MultiTypeAdapter styleAdapter;

    /**
     * Five style icons, copied into styleItems by onAttach; list position n stands for outline
     * style n + 1, so styles run 1 to 5.
     */
    public final int[] styleIcons = {
        R.drawable.font1,
        R.drawable.font2,
        R.drawable.font3,
        R.drawable.font4,
        R.drawable.font5
    };

    /**
     * Cleared before refilling in onAttach, so attaching again does not duplicate entries.
     */
    public final ArrayList styleItems = new ArrayList();

    /**
     * Taken from the activity in onViewCreated and passed to the preset adapter.
     */
    public AssetManager assetManager;

    //When switching TABs, adjust the Progress of SeekBar
    public int selectedTab;

    /**
     * 0 means no outline style; onStyleSelected sets 1 to 5 and the clear button on tab 3 resets
     * it to 0.
     */
    public int outlineStyle = 0;

    /**
     * DEFAULT leaves views untinted; any other theme tints icons, texts and seek bars with the
     * colors below, which onCreate replaces only for WHITE.
     */
    public EditorTheme theme = EditorTheme.DEFAULT;
    public int themeColor = Color.BLACK;
    public int panelBackgroundColor = Color.WHITE;
    public int thumbColor = Color.BLACK;
    public int progressColor = Color.BLACK;

    public final ArrayList loadedItems = new ArrayList();
    /**
     * Filled in onViewCreated with presetList, valuePanel and textSizePanel; showPanel compares
     * ids against these entries.
     */
    public ArrayList<View> panelViews;
    /**
     * The Custom flags mark colors from the free color picker and the Picked flags mark colors
     * chosen with the circle button; either one makes onTabSelected clear the color row selection,
     * and a palette tap resets both.
     */
    public boolean textColorCustom = false;
    public boolean backgroundColorCustom = false;
    public boolean outlineColorCustom = false;
    public boolean shadowColorCustom = false;
    /**
     * control the state of circle button
     */
    public boolean pickingColor = false;
    public boolean textColorPicked = false;
    public boolean backgroundColorPicked = false;
    public boolean outlineColorPicked = false;
    public boolean shadowColorPicked = false;

    /**
     * Colors applied by the circle button per tab; the initializer block below sets the
     * background, outline and shadow ones.
     */
    public int backgroundPickColor;
    public int outlinePickColor;
    public int shadowPickColor;
    public int textPickColor = Color.BLACK;

    //Colors applied by the circle button
    {
        // Instance initializers run in source order after the field initializers above them, so
        // backgroundColor and outlineColor already hold their defaults when copied here.
        backgroundPickColor = backgroundColor;
        outlinePickColor = outlineColor;
        shadowPickColor = Color.BLACK;
    }

    /**
     * Routes a palette color to the current tab: it clears that tab's custom and picked flags,
     * stores the color and pushes it through the matching editorCallback setter; without a
     * callback the stored color stays unchanged.
     */
    @Override
    public final void onColorSelected(int color, int position) {
        if (this.selectedTab == 0) {
            if (this.editorCallback != null) {
                this.textColorCustom = false;
                this.textColorPicked = false;
                this.textColor = color;
                this.editorCallback.setTextColor(color);
            }
        } else if (this.selectedTab == 1) {
            if (this.editorCallback != null) {
                this.backgroundColorCustom = false;
                this.backgroundColorPicked = false;
                this.backgroundColor = color;
                this.editorCallback.setTextBackgroundColor(color);
            }
        } else if (this.selectedTab == 3) {
            if (this.editorCallback != null) {
                this.outlineColorCustom = false;
                this.outlineColorPicked = false;
                this.outlineColor = color;
                this.editorCallback.setTextOutlineColor(color);
            }
        } else if (this.selectedTab == 2) {
            if (this.editorCallback != null) {
                this.shadowColorCustom = false;
                this.shadowColorPicked = false;
                this.shadowColor = color;
                this.editorCallback.setShadowColor(color);
            }
        }

        // Any color choice ends a pending circle-button pick.
        this.commitPendingChanges();
    }

    /**
     * A colour from the free colour picker for the current tab: the tab keeps the picker's palette
     * and marks its colour as custom, so no palette entry is highlighted.
     */
    public final void onCustomColorPicked(int color, ColorPalette palette) {
        // The palette, flags and color change only with a callback present, and the row selection
        // is cleared so no palette swatch looks selected for a color it does not contain.
        if (this.editorCallback != null) {
            if (this.selectedTab == 0) {
                this.textColorPalette = palette;
                this.textColorCustom = true;
                this.textColorPicked = false;
                this.textColor = color;
                this.editorCallback.setTextColor(color);
            } else if (this.selectedTab == 1) {
                this.backgroundPalette = palette;
                this.backgroundColorCustom = true;
                this.backgroundColorPicked = false;
                this.backgroundColor = color;
                this.editorCallback.setTextBackgroundColor(color);
            } else if (this.selectedTab == 3) {
                this.outlinePalette = palette;
                this.outlineColorCustom = true;
                this.outlineColorPicked = false;
                this.outlineColor = color;
                this.editorCallback.setTextOutlineColor(color);
            } else if (this.selectedTab == 2) {
                this.shadowPalette = palette;
                this.shadowColorCustom = true;
                this.shadowColorPicked = false;
                this.shadowColor = color;
                this.editorCallback.setShadowColor(color);
            }
            this.colorAdapter.setSelectedPosition(-1);
        }
        this.commitPendingChanges();
    }

    @Override
    public final void onColorListChanged() {}

    @Override
    public final void onColorItemClicked() {
        this.commitPendingChanges();
    }

    /**
     * An outline style of the style list was tapped: list position n is outline style n + 1, the
     * same pairing restoreTextStyle and the clear button use.
     */
    public final void onStyleSelected(int position) {
        this.outlineStyle = position + 1;
        // The adapter's selection is set and redrawn before the element is touched, so the list
        // highlights the tapped style even when no text is selected.
        this.styleAdapter.selectedPosition = position;
        this.styleAdapter.notifyDataSetChanged();
        if (this.editorCallback != null) {
            // The element gets the style number in its TextStyle and its styleIndex before
            // applyStyle, which keeps the saved style and the drawn outline in step.
            int styleIndex = this.outlineStyle;
            Layer layer = this.editorCallback.activity.renderView.currentLayer;
            if (layer instanceof LayerManager) {
                TextElement element = ((LayerManager) layer).getSelectedElement();
                if (element != null) {
                    element.style.outlineStyle = styleIndex;
                    element.styleIndex = styleIndex;
                    element.applyStyle(styleIndex);
                    element.refresh();
                }
            }
        }
        this.commitPendingChanges();
    }

    // Leaves the colour-pick mode and frees the picker bitmaps of all text elements
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if (this.editorCallback != null) {
            Layer layer = this.editorCallback.activity.renderView.currentLayer;

            if (layer instanceof LayerManager) {
                LayerManager layer2 = (LayerManager) layer;

                // Turns off the layer's pick mode before the per-element flags are cleared.
                layer2.setColorPickMode(false);

                Iterator iterator = layer2.children.iterator();

                while (iterator.hasNext()) {
                    // Every child of the layer manager is cast to TextElement, so a child of
                    // another type would throw ClassCastException here.
                    TextElement element = (TextElement) ((LayerCallbacks) iterator.next());

                    if (element != null) {
                        element.pickerShown = false;
                        element.colorPicking = false;
                        Bitmap bitmap = element.pickerBitmap;

                        // A picker bitmap is recycled only when the element owns it and it is
                        // still live, and the reference is nulled so it is not drawn again.
                        if (bitmap != null && !bitmap.isRecycled() && element.ownsPickerBitmap) {
                            element.pickerBitmap.recycle();
                            element.pickerBitmap = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the selected state to the given button; nothing happens when the button is already
     * selected or when no button has been selected yet.
     */
    public final void selectAlignButton(AppCompatImageButton button) {
        if (this.selectedAlignButton != button && this.selectedAlignButton != null) {
            this.selectedAlignButton.setSelected(false);
            button.setSelected(true);
            this.selectedAlignButton = button;
        }
    }

    /**
     * Shows the panel whose id matches and hides every other entry of panelViews; a null view
     * changes nothing.
     */
    public final void showPanel(View view) {
        if (view == null) {
            return;
        }
        for (View item : this.panelViews) {
            if (item.getId() == view.getId()) {
                item.setVisibility(View.VISIBLE);
            } else item.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the panel's state into a new TextStyle; textSizeOffset is stored relative to the
     * bar's midpoint, so progress 62 gives 62 - 50 = 12.
     */
    public final TextStyle buildTextStyle() {
        TextStyle style = new TextStyle();

        style.fontName = this.fontName;
        style.shadowDx = shadowDx;
        style.shadowDy = shadowDy;
        style.textAlpha = textAlpha;
        style.backgroundRadius = backgroundRadius;
        style.outlineAlpha = outlineAlpha;
        style.shadowRadius = shadowRadius;
        style.textColor = textColor;
        style.backgroundColor = backgroundColor;
        style.outlineColor = outlineColor;
        style.shadowColor = shadowColor;
        style.lineMode = lineMode;
        style.alignment = alignment;
        style.lineSpacing = lineSpacing;
        style.letterSpacing = letterSpacing;
        style.textSizeOffset = textSizeProgress - textSizeOffset;
        style.outlineStyle = outlineStyle;

        return style;
    }

    // Ends the colour-pick mode started by the circle button
    public final void commitPendingChanges() {
        // Returns at once unless pick mode is active, so every handler can call this without cost.
        if (this.pickingColor) {
            this.pickingColor = false;
            if (this.editorCallback != null) {
                Layer layer = this.editorCallback.activity.renderView.currentLayer;
                if (layer instanceof LayerManager) {
                    LayerManager layerManager = (LayerManager) layer;
                    // Clearing pick mode on the layer and on each child keeps elements from
                    // staying in picking state after the panel leaves pick mode.
                    layerManager.setColorPickMode(false);
                    Iterator element = layerManager.children.iterator();
                    while (element.hasNext()) {
                        TextElement iter = (TextElement) ((LayerCallbacks) element.next());
                        if (iter != null) {
                            iter.pickerShown = false;
                            iter.colorPicking = false;
                        }
                    }
                }
            }

            // Restores the circle button's idle image to match the end of pick mode.
            this.circleButton.setImageResource(R.drawable.circle_btn);
        }
    }

    /**
     * Only non-default themes tint; a selected button gets the hover gray color and an unselected
     * one gets themeColor.
     */
    public final void tintButton(AppCompatImageButton button, boolean select) {
        if (this.theme != EditorTheme.DEFAULT) {
            if (select) {
                button.setColorFilter(getResources().getColor(R.color.ctp_seekbar_hover_gray), PorterDuff.Mode.SRC_ATOP);
            } else {
                button.setColorFilter(this.themeColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Tints thumb and progress drawables separately, skipping either one the seek bar does not
     * have.
     */
    public final void tintSeekBar(SeekBar seekBar) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(this.thumbColor, PorterDuff.Mode.SRC_ATOP);
        }
        Drawable progressDrawable = seekBar.getProgressDrawable();

        if (progressDrawable != null) {
            progressDrawable.setColorFilter(this.progressColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }

        // The tapped tab's icon turns hover white; onTabUnselected puts back themeColor on the tab
        // being left.
        ImageView imageView = (ImageView) customView.findViewById(R.id.tab_icon);
        if (imageView != null && this.theme != EditorTheme.DEFAULT) {
            int color = getResources().getColor(R.color.ctp_seekbar_hover_white);
            imageView.setColorFilter(color);
        }

        for (TabHolder holder : this.tabHolders) {
            if (customView != holder.tabView) {
                continue;
            }
            int position = holder.position;
            // selectedTab decides where every later color or valueSeekBar change goes, so it is
            // set before the controls are refreshed.
            this.selectedTab = position;
            if (position == 0) {
                int color = this.textColor;
                // A text color of 0 leaves the row selection untouched instead of looking it up.
                if (color != 0) {
                    this.colorAdapter.setSelectedColor(color);
                }
                // The max is set before the progress because a seek bar clamps progress to its
                // current max; coming from the background tab with max 25, an alpha of 200 set
                // first would show as 25.
                this.valueSeekBar.setMax(255);
                this.circleButton.setCircleBackgroundColor(this.textPickColor);
                this.valueSeekBar.setProgress(this.textAlpha);
                TextView textView = this.valueText;
                textView.setText(new StringBuilder().append(this.textAlpha).toString());
                this.valueTitle.setText(R.string.ctp_opacity);
                // Text tab hides the shadow offset section, the clear button and the outline style
                // list (8 is View.GONE).
                this.sectionPanel.setVisibility(8);
                this.sectionTitle.setVisibility(8);
                this.clearButton.setVisibility(8);
                this.colorList.setVisibility(8);
                if (this.textColorCustom || this.textColorPicked) {
                    this.colorAdapter.setSelectedPosition(-1);
                }
            } else if (position == 1) {
                int color = this.backgroundColor;
                if (color != 0) {
                    // A background color of -1 selects the row's first entry instead of looking
                    // the color up; 0 leaves the selection as it is.
                    if (color == -1) {
                        this.colorAdapter.setSelectedPosition(0);
                    } else {
                        this.colorAdapter.setSelectedColor(color);
                    }
                }

                this.circleButton.setCircleBackgroundColor(this.backgroundPickColor);
                this.valueSeekBar.setMax(this.maxRadius);
                this.valueSeekBar.setProgress(this.backgroundRadius);
                TextView textView = this.valueText;
                textView.setText(new StringBuilder().append(this.backgroundRadius).toString());
                this.valueTitle.setText(R.string.text_radius);
                this.sectionPanel.setVisibility(8);
                this.sectionTitle.setVisibility(8);
                this.colorList.setVisibility(8);
                this.clearButton.setVisibility(0);
                if (this.backgroundColorCustom || this.backgroundColorPicked) {
                    this.colorAdapter.setSelectedPosition(-1);
                }
            } else if (position == 3) {
                // Unlike the other tabs, the outline tab looks up its color even when it is 0.
                this.circleButton.setCircleBackgroundColor(this.outlinePickColor);
                this.colorAdapter.setSelectedColor(this.outlineColor);
                this.valueSeekBar.setMax(255);
                this.valueSeekBar.setProgress(this.outlineAlpha);
                TextView textView = this.valueText;
                textView.setText(new StringBuilder().append(this.outlineAlpha).toString());
                this.valueTitle.setText(R.string.ctp_opacity);
                this.sectionPanel.setVisibility(8);
                this.sectionTitle.setVisibility(8);
                this.clearButton.setVisibility(0);
                // Only the outline tab shows the style list (0 is View.VISIBLE).
                this.colorList.setVisibility(0);
                if (this.outlineColorCustom || this.outlineColorPicked) {
                    this.colorAdapter.setSelectedPosition(-1);
                }
            } else if (position == 2) {
                int color = this.shadowColor;
                if (color != 0) {
                    this.colorAdapter.setSelectedColor(color);
                }

                this.circleButton.setCircleBackgroundColor(this.shadowPickColor);
                // Shadow tab reuses valueSeekBar for the blur radius and shows the offset section
                // below it.
                this.valueTitle.setText(R.string.ctp_arc_elip_grandient_radial_blur);
                this.valueSeekBar.setMax(this.maxRadius);
                this.valueSeekBar.setProgress(this.shadowRadius);
                TextView textView = this.valueText;
                textView.setText(new StringBuilder().append(this.shadowRadius).toString());
                this.sectionPanel.setVisibility(0);
                this.sectionTitle.setVisibility(0);
                this.clearButton.setVisibility(0);
                this.colorList.setVisibility(8);
                if (this.shadowColorCustom || this.shadowColorPicked) {
                    this.colorAdapter.setSelectedPosition(-1);
                }
            }

            // Shows the indicator of the selected position only, hiding the others.
            for (TabHolder other : this.tabHolders) {
                if (other.position == position) {
                    other.indicator.setVisibility(View.VISIBLE);
                } else {
                    other.indicator.setVisibility(View.INVISIBLE);
                }
            }
            break;
        }

        // Switching tabs ends a pending circle-button pick.
        this.commitPendingChanges();
    }

    /**
     * Loads a TextStyle into the panel's fields and controls; float values are truncated to int,
     * so a letterSpacing of 12.7 becomes 12.
     */
    public final void restoreTextStyle(TextStyle originStyle) {
        this.fontName = originStyle.fontName;
        this.shadowDx = (int) originStyle.shadowDx;
        this.shadowDy = (int) originStyle.shadowDy;
        this.textAlpha = originStyle.textAlpha;
        this.backgroundRadius = (int) originStyle.backgroundRadius;
        this.outlineAlpha = originStyle.outlineAlpha;
        this.shadowRadius = (int) originStyle.shadowRadius;
        this.textColor = originStyle.textColor;
        this.backgroundColor = originStyle.backgroundColor;
        this.outlineColor = originStyle.outlineColor;
        this.shadowColor = originStyle.shadowColor;
        this.lineMode = originStyle.lineMode;
        this.alignment = originStyle.alignment;
        this.lineSpacing = (int) originStyle.lineSpacing;
        this.letterSpacing = (int) originStyle.letterSpacing;
        // Stored offsets are relative to the midpoint, so an offset of 12 gives progress 12 + 50 =
        // 62.
        this.textSizeProgress = (int) originStyle.textSizeOffset + this.textSizeOffset;
        this.outlineStyle = originStyle.outlineStyle;
        MultiTypeAdapter adapter = this.styleAdapter;
        // outlineStyle 0 becomes -1, meaning no style is highlighted.
        adapter.selectedPosition = this.outlineStyle - 1;
        adapter.notifyDataSetChanged();
        this.offsetXView.setProgress(this.shadowDx);
        this.offsetYView.setProgress(this.shadowDy);

        TextView viewOffsetText = this.offsetXText;
        StringBuilder sb = new StringBuilder();
        viewOffsetText.setText(sb.append(this.shadowDx).toString());

        TextView viewOffsetYText = this.offsetYText;
        StringBuilder sbOffsetY = new StringBuilder();
        viewOffsetYText.setText(sbOffsetY.append(this.shadowDy).toString());

        TextView viewLetterSpacing = this.letterSpacingText;
        StringBuilder sbLetterSpacing = new StringBuilder();
        viewLetterSpacing.setText(sbLetterSpacing.append(this.letterSpacing).toString());

        TextView viewLineSpacing = this.lineSpacingText;
        StringBuilder sbLineSpacing = new StringBuilder();
        viewLineSpacing.setText(sbLineSpacing.append(this.lineSpacing).toString());

        TextView viewTextSize = this.textSizeText;
        StringBuilder sbTextSize = new StringBuilder();
        viewTextSize.setText(sbTextSize.append(this.textAlpha).toString());

        // Only the current tab's value is written to valueSeekBar, under whatever max it already
        // has; other tabs pick up their values from the fields when onTabSelected runs.
        if (this.selectedTab == 0) {
            this.valueSeekBar.setProgress(this.textAlpha);
            this.colorAdapter.setSelectedColor(this.textColor);
            TextView textView = this.valueText;
            textView.setText(new StringBuilder().append(this.textAlpha).toString());
        } else if (this.selectedTab == 1) {
            this.valueSeekBar.setProgress(this.backgroundRadius);
            this.colorAdapter.setSelectedColor(this.backgroundColor);
            TextView textView = this.valueText;
            textView.setText(new StringBuilder().append(this.backgroundRadius).toString());
        } else if (this.selectedTab == 3) {
            this.valueSeekBar.setProgress(this.outlineAlpha);
            this.colorAdapter.setSelectedColor(this.outlineColor);
            TextView textView = this.valueText;
            textView.setText(new StringBuilder().append(this.outlineAlpha).toString());
        } else if (this.selectedTab == 2) {
            this.valueSeekBar.setProgress(this.shadowRadius);
            this.colorAdapter.setSelectedColor(this.shadowColor);
            TextView textView = this.valueText;
            textView.setText(new StringBuilder().append(this.shadowRadius).toString());
        }

        // selectAlignButton skips the change when no button was selected before, so the field is
        // also assigned directly afterwards.
        if (this.alignment == Layout.Alignment.ALIGN_NORMAL) {
            this.selectAlignButton(this.alignLeftButton);
            this.selectedAlignButton = this.alignLeftButton;
        } else if (this.alignment == Layout.Alignment.ALIGN_CENTER) {
            this.selectAlignButton(this.alignCenterButton);
            this.selectedAlignButton = this.alignCenterButton;
        } else {
            this.selectAlignButton(this.alignRightButton);
            this.selectedAlignButton = this.alignRightButton;
        }

        // Programmatic setProgress reports fromUser as false, so onProgressChanged does not push
        // these values back to the element.
        this.letterSpacingSeekBar.setProgress(this.letterSpacing);
        this.lineSpacingSeekBar.setProgress(this.lineSpacing);
        this.textSizeSeekBar.setProgress(this.textSizeProgress);
        // Overwrites the label set from textAlpha above with the text size offset.
        this.textSizeText.setText("" + (this.textSizeProgress - this.textSizeOffset));

        if (this.lineMode == 1) {
            this.doubleLineButton.setSelected(false);
            this.singleLineButton.setSelected(true);
        } else {
            this.doubleLineButton.setSelected(true);
            this.singleLineButton.setSelected(false);
        }

    }

    @Override
    public final void onClick(View view) {
        PhotoEditorActivity activity;
        int num = view.getId();
        if (num == R.id.tp_cancel) {
            // Hides this fragment through the host activity before clearing the activity's editing
            // state.
            if (this.editorHost != null) {
                ((PhotoEditorActivity) this.editorHost).hideFragment(this);
            }

            if (this.editorCallback != null) {
                activity = this.editorCallback.activity;
                activity.textEditing = false;
                activity.editingElement = null;
                // In splicing mode scrolling is re-enabled when editing ends, unless the scroll
                // view is locked.
                if (activity.editMode == EditMode.Splicing) {
                    EditorScrollView scrollView = activity.scrollView;
                    if (!scrollView.scrollLocked) {
                        scrollView.setCanScroll(true);
                    }
                }

                Layer layer = activity.renderView.currentLayer;

                if (layer instanceof LayerManager) {
                    TransformableView surface = ((LayerManager) layer).getSelectedElement();
                    if (surface != null) {
                        // The selected element is put into mode 16, the same value the done and
                        // apply branches use.
                        surface.setMode(16);
                    }
                }

                // Same steps as the done branch below; style changes already pushed to the element
                // stay as they are.
                activity.animateStickerPanel(activity.textPanel);
            }
        } else if (num == R.id.tp_done) {
            if (this.editorHost != null) {
                ((PhotoEditorActivity) this.editorHost).hideFragment(this);
            }

            if (this.editorCallback != null) {
                activity = this.editorCallback.activity;
                activity.textEditing = false;
                activity.editingElement = null;
                if (activity.editMode == EditMode.Splicing) {
                    EditorScrollView scrollView = activity.scrollView;
                    if (!scrollView.scrollLocked) {
                        scrollView.setCanScroll(true);
                    }
                }

                Layer layer = activity.renderView.currentLayer;

                if (layer instanceof LayerManager) {
                    TransformableView surface = ((LayerManager) layer).getSelectedElement();

                    if (surface != null) {
                        surface.setMode(16);
                    }
                }

                activity.animateStickerPanel(activity.textPanel);
            }
        } else if (num == R.id.keyboardButton) {
            // Copies the selected element's text into the input and moves the caret to its end.
            if (this.editorCallback != null) {
                activity = this.editorCallback.activity;
                activity.keyboardVisible = true;
                Layer layer = activity.renderView.currentLayer;
                if (layer instanceof LayerManager) {
                    TextElement element = ((LayerManager) layer).getSelectedElement();
                    if (element != null) {
                        String text = element.text.toString();
                        activity.textInput.setText(text);

                        // A selection index outside the input's text throws
                        // IndexOutOfBoundsException; it is logged so the input bar still opens.
                        try {
                            activity.textInput.setSelection(text.length());
                        } catch (IndexOutOfBoundsException e) {
                            Log.e("PhotoEditorActivity", "onKeyBordClick e=" + e.getMessage());
                        }
                    }
                }

                // The input bar is shown and focused even when no element is selected, then the
                // soft keyboard is requested for it.
                activity.textInputBar.setVisibility(View.VISIBLE);
                activity.textInput.setFocusable(true);
                activity.textInput.setFocusableInTouchMode(true);
                activity.textInput.requestFocus();
                activity.inputMethodManager.showSoftInput(activity.textInput, 0);
            }

            this.commitPendingChanges();
        } else if (num == R.id.presetButton) {
            // Radio states are set by hand so only the tapped bottom tab is checked.
            this.presetTab.setChecked(true);
            this.valueTab.setChecked(false);
            this.textSizeTab.setChecked(false);
            this.showPanel(this.presetList);
            this.commitPendingChanges();
        } else if (num == R.id.valueButton) {
            this.valueTab.setChecked(true);
            this.textSizeTab.setChecked(false);
            this.presetTab.setChecked(false);
            this.showPanel(this.valuePanel);
            // On the text tab the bar is reset to the 0 to 255 alpha range before its progress is
            // set.
            if (this.selectedTab == 0) {
                this.valueSeekBar.setMax(255);
                this.valueSeekBar.setProgress(this.textAlpha);
            }

            this.commitPendingChanges();
        } else if (num == R.id.textSizeButton) {
            this.textSizeTab.setChecked(true);
            this.presetTab.setChecked(false);
            this.valueTab.setChecked(false);
            this.showPanel(this.textSizePanel);
            // Restores the stored size progress on the bar when its panel opens.
            this.textSizeSeekBar.setProgress(this.textSizeProgress);
            this.commitPendingChanges();
        } else if (num == R.id.applyButton) {
            if (this.editorCallback != null) {
                // Builds the same TextStyle as buildTextStyle, including the size offset relative
                // to 50.
                TextStyle textStyle = new TextStyle();
                textStyle.fontName = this.fontName;
                textStyle.shadowDx = this.shadowDx;
                textStyle.shadowDy = this.shadowDy;
                textStyle.textAlpha = this.textAlpha;
                textStyle.backgroundRadius = this.backgroundRadius;
                textStyle.outlineAlpha = this.outlineAlpha;
                textStyle.shadowRadius = this.shadowRadius;
                textStyle.textColor = this.textColor;
                textStyle.backgroundColor = this.backgroundColor;
                textStyle.outlineColor = this.outlineColor;
                textStyle.shadowColor = this.shadowColor;
                textStyle.lineMode = this.lineMode;
                textStyle.alignment = this.alignment;
                textStyle.lineSpacing = this.lineSpacing;
                textStyle.letterSpacing = this.letterSpacing;
                textStyle.textSizeOffset = this.textSizeProgress - this.textSizeOffset;
                textStyle.outlineStyle = this.outlineStyle;
                activity = this.editorCallback.activity;
                Layer layer = activity.renderView.currentLayer;

                if (layer instanceof LayerManager) {
                    TextElement textElement = ((LayerManager) layer).getSelectedElement();
                    if (textElement != null) {
                        // The element's text is read before refresh and passed with the built
                        // style to activity.addText.
                        textElement.setMode(16);
                        SpannableStringBuilder textx = textElement.text;
                        textElement.refresh();
                        activity.addText(textx.toString(), textStyle);
                    }
                }
            }

            this.commitPendingChanges();
        } else if (num == R.id.singleLineButton) {
            // Line mode is stored, pushed through the callback and mirrored on the two buttons.
            this.lineMode = 1;
            if (this.editorCallback != null) {
                this.editorCallback.setLineMode(1);
            }

            this.doubleLineButton.setSelected(false);
            this.singleLineButton.setSelected(true);
            this.commitPendingChanges();
        } else if (num == R.id.doubleLineButton) {
            this.lineMode = 2;
            if (this.editorCallback != null) {
                this.editorCallback.setLineMode(2);
            }

            this.doubleLineButton.setSelected(true);
            this.singleLineButton.setSelected(false);
            this.commitPendingChanges();
        } else if (num == R.id.alignLeft) {
            // Alignment buttons tint the tapped button as selected and the other two as
            // unselected, then move the selected state.
            this.alignment = Layout.Alignment.ALIGN_NORMAL;
            if (this.editorCallback != null) {
                this.editorCallback.setTextAlignment(this.alignment);
            }

            this.tintButton(this.alignLeftButton, true);
            this.tintButton(this.alignRightButton, false);
            this.tintButton(this.alignCenterButton, false);
            this.selectAlignButton(this.alignLeftButton);
            this.commitPendingChanges();
        } else if (num == R.id.alignCenter) {
            this.alignment = Layout.Alignment.ALIGN_CENTER;
            if (this.editorCallback != null) {
                this.editorCallback.setTextAlignment(this.alignment);
            }

            this.tintButton(this.alignLeftButton, false);
            this.tintButton(this.alignRightButton, false);
            this.tintButton(this.alignCenterButton, true);
            this.selectAlignButton(this.alignCenterButton);
            this.commitPendingChanges();
        } else if (num == R.id.alignRight) {
            this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
            if (this.editorCallback != null) {
                this.editorCallback.setTextAlignment(this.alignment);
            }

            this.tintButton(this.alignLeftButton, false);
            this.tintButton(this.alignRightButton, true);
            this.tintButton(this.alignCenterButton, false);
            this.selectAlignButton(this.alignRightButton);
            this.commitPendingChanges();
        } else if (num == R.id.textTextButton) {
            // Shows the tab container and value panel and checks the value tab without unchecking
            // the other bottom tabs.
            this.tabsContainer.setVisibility(View.VISIBLE);
            this.valuePanel.setVisibility(View.VISIBLE);
            this.valueTab.setChecked(true);
            this.commitPendingChanges();
        } else if (num == R.id.clearButton) {
            switch (this.selectedTab) {
                case 0:
                    // On the text tab the clear button only rewrites the label from the stored
                    // alpha.
                    this.valueText.setText("" + this.textAlpha);
                    break;

                case 1:
                    // Background radius goes back to 0 on the field, bar, label and element.
                    this.backgroundRadius = 0;
                    this.valueSeekBar.setProgress(0);
                    this.valueText.setText("" + this.backgroundRadius);
                    if (this.editorCallback != null) {
                        this.editorCallback.setBackgroundRadius(this.backgroundRadius);
                    }
                    break;

                case 2:
                    // Shadow radius and both offsets are reset to 0 and written into the element
                    // directly.
                    this.shadowRadius = 0;
                    this.shadowDx = 0;
                    this.shadowDy = 0;
                    this.valueSeekBar.setProgress(0);
                    this.valueText.setText("" + this.shadowRadius);
                    this.offsetXView.setProgress(this.shadowDx);
                    this.offsetYView.setProgress(this.shadowDy);
                    TextView yText = this.offsetYText;
                    StringBuilder ySb = new StringBuilder();
                    yText.setText(ySb.append(this.shadowDx).toString());
                    TextView xText = this.offsetXText;
                    StringBuilder xSb = new StringBuilder();
                    xText.setText(xSb.append(this.shadowDy).toString());
                    if (this.editorCallback != null) {
                        int dx = this.shadowDx;
                        int dy = this.shadowDy;
                        int radius = this.shadowRadius;
                        Layer layer = this.editorCallback.activity.renderView.currentLayer;
                        if (layer instanceof LayerManager) {
                            TextElement element = ((LayerManager) layer).getSelectedElement();
                            if (element != null) {
                                // Element offsets are twice the panel's offsets, so 0 stays 0; the
                                // radius becomes 0 + 1.0 = 1.0 while setShadowLayer gets the blur
                                // of 0, which removes the paint's shadow layer.
                                float shadowX = element.shadowDx = dx * 2;
                                float shadowY = element.shadowDy = dy * 2;
                                float blur = radius;
                                element.shadowRadius = 1.0F + blur;
                                TextStyle style = element.style;
                                style.outlineAlpha = this.outlineAlpha;
                                // The saved style gets zero offsets and the raw blur, so a later
                                // restoreTextStyle reads back 0 for all three.
                                style.shadowDx = 0.0F;
                                style.shadowDy = 0.0F;
                                style.shadowRadius = blur;
                                element.textPaint.setShadowLayer(blur, shadowX, shadowY, element.shadowColor);
                                element.refresh();
                            }
                        }
                    }
                    break;

                case 3:
                    // Outline style 0 clears the list highlight and is applied to the element like
                    // a style tap.
                    this.outlineStyle = 0;
                    this.styleAdapter.selectedPosition = -1;
                    this.styleAdapter.notifyDataSetChanged();
                    if (this.editorCallback != null) {
                        int styleIndex = this.outlineStyle;
                        Layer layer = this.editorCallback.activity.renderView.currentLayer;
                        if (layer instanceof LayerManager) {
                            TextElement element = ((LayerManager) layer).getSelectedElement();
                            if (element != null) {
                                element.style.outlineStyle = styleIndex;
                                element.styleIndex = styleIndex;
                                element.applyStyle(styleIndex);
                                element.refresh();
                            }
                        }
                    }
            }
        } else if (num == R.id.color_button || num == R.id.color_text) {
            // Each tab opens the picker with its own palette; an unknown tab passes null.
            FragmentActivity fragmentActivity = this.getActivity();
            ColorPalette palette;
            switch (this.selectedTab) {
                case 0:
                    palette = this.textColorPalette;
                    break;
                case 1:
                    palette = this.backgroundPalette;
                    break;
                case 2:
                    palette = this.shadowPalette;
                    break;
                case 3:
                    palette = this.outlinePalette;
                    break;
                default:
                    palette = null;
            }

            EditorTheme popupTheme = this.theme;
            ColorPickerPopup popup = new ColorPickerPopup(fragmentActivity, palette, popupTheme);
            // The popup reports the chosen color to onCustomColorPicked and is shown at the bottom
            // of the window (gravity 80).
            popup.listener = this::onCustomColorPicked;
            popup.showAtLocation(popup.rootView, 80, 0, 0);
            this.commitPendingChanges();
        } else if (num == R.id.circleButton) {
            if (this.editorCallback != null) {
                // Entering pick mode applies the tab's pick color at once and marks it as picked,
                // so the row selection is cleared.
                this.pickingColor = true;

                if (selectedTab == 0) {
                    textColorCustom = false;
                    textColorPicked = true;
                    editorCallback.setTextColor(textPickColor);
                } else if (selectedTab == 1) {
                    backgroundColorCustom = false;
                    backgroundColorPicked = true;
                    editorCallback.setTextBackgroundColor(backgroundPickColor);
                } else if (selectedTab == 3) {
                    outlineColorCustom = false;
                    outlineColorPicked = true;
                    editorCallback.setTextOutlineColor(outlinePickColor);
                } else if (selectedTab == 2) {
                    shadowColorCustom = false;
                    shadowColorPicked = true;
                    editorCallback.setShadowColor(shadowPickColor);
                }

                colorAdapter.setSelectedPosition(-1);
                // The selected image shows pick mode is on until commitPendingChanges restores
                // circle_btn.
                circleButton.setImageResource(R.drawable.circle_select_btn);

                int tabIndex = this.selectedTab;
                Layer layer2 = this.editorCallback.activity.renderView.currentLayer;

                if (layer2 instanceof LayerManager) {
                    LayerManager layerManager = (LayerManager) layer2;
                    // The layer enters pick mode and the selected element records which tab the
                    // pick belongs to.
                    layerManager.setColorPickMode(true);
                    TextElement te = layerManager.getSelectedElement();
                    if (te != null) {
                        te.colorPicking = true;
                        te.pickTab = tabIndex;
                    }
                }
            }
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String textStr;

        if (seekBar == this.letterSpacingSeekBar && fromUser) {
            this.letterSpacing = progress;
            if (this.editorCallback != null) {
                float spacing = progress;
                Layer layer = this.editorCallback.activity.renderView.currentLayer;
                if (layer instanceof LayerManager) {
                    TextElement element = ((LayerManager) layer).getSelectedElement();
                    if (element != null) {
                        element.style.letterSpacing = spacing;
                        // Paint letter spacing is in ems, so progress 50 gives 50 / 500 = 0.1 em,
                        // while the offset is 50 / 350, about 0.143; both paints get the same
                        // spacing before the layout is rebuilt.
                        float value = element.letterSpacing = spacing / 500.0F;
                        element.letterSpacingOffset = spacing / 350.0F;
                        element.textPaint.setLetterSpacing(value);
                        element.secondaryPaint.setLetterSpacing(element.letterSpacing);
                        element.updateLayout();
                        element.refresh();
                    }
                }
            }

            TextView viewLetter = this.letterSpacingText;
            viewLetter.setText("" + progress);
        } else if (seekBar == this.lineSpacingSeekBar && fromUser) {
            this.lineSpacing = progress;
            if (this.editorCallback != null) {
                float spacing = progress;
                Layer layer = this.editorCallback.activity.renderView.currentLayer;
                if (layer instanceof LayerManager) {
                    TextElement element = ((LayerManager) layer).getSelectedElement();
                    if (element != null) {
                        element.style.lineSpacing = spacing;
                        // Line spacing is stored raw in both the style and the element, then the
                        // layout is rebuilt.
                        element.lineSpacing = spacing;
                        element.updateLayout();
                        element.refresh();
                    }
                }
            }

            textStr = String.valueOf(progress);
            this.lineSpacingText.setText(textStr);
        } else if (seekBar == this.textSizeSeekBar && fromUser) {
            if (this.editorCallback != null) {
                // textSizeProgress changes only when a callback exists, though the label below
                // always follows the bar.
                this.textSizeProgress = progress;
                int deltaSize = progress - this.textSizeOffset;
                Layer layer = this.editorCallback.activity.renderView.currentLayer;
                if (layer instanceof LayerManager) {
                    TextElement element = ((LayerManager) layer).getSelectedElement();
                    if (element != null) {
                        float delta = deltaSize;
                        element.updateLayout();
                        // Size is the element's base size plus the offset from the midpoint: with
                        // a base of 40 and progress 62 the text becomes 40 + 12 = 52.
                        float size = element.textSize = element.baseTextSize + delta;
                        element.style.textSizeOffset = delta;
                        element.textPaint.setTextSize(size);
                        element.secondaryPaint.setTextSize(element.textSize);
                        element.refresh();
                    }
                }
            }

            // The label shows the offset, so the midpoint of 50 reads 0.
            textStr = String.valueOf(progress - this.textSizeOffset);
            this.textSizeText.setText(textStr);
        } else if (seekBar == this.valueSeekBar && fromUser) {
            // valueSeekBar means opacity on tabs 0 and 3 and radius on tabs 1 and 2, so the branch
            // follows selectedTab.
            if (this.selectedTab == 0) {
                if (this.editorCallback != null) {
                    this.textAlpha = progress;
                    Layer layer = this.editorCallback.activity.renderView.currentLayer;
                    if (layer instanceof LayerManager) {
                        TextElement element = ((LayerManager) layer).getSelectedElement();
                        if (element != null) {
                            TextStyle style = element.style;
                            element.textAlpha = progress;
                            style.textAlpha = progress;
                            element.textPaint.setAlpha(progress);
                            element.refresh();
                        }
                    }
                }

                TextView texts = this.valueText;
                texts.setText(new StringBuilder().append(this.textAlpha).toString());
            } else if (this.selectedTab == 1) {
                if (this.editorCallback != null) {
                    this.backgroundRadius = progress;
                    this.editorCallback.setBackgroundRadius(progress);
                }

                TextView texts = this.valueText;
                texts.setText(new StringBuilder().append(this.backgroundRadius).toString());
            } else if (this.selectedTab == 3) {
                if (this.editorCallback != null) {
                    this.outlineAlpha = progress;
                    Layer layer = this.editorCallback.activity.renderView.currentLayer;
                    if (layer instanceof LayerManager) {
                        TextElement element = ((LayerManager) layer).getSelectedElement();
                        if (element != null) {
                            element.style.outlineAlpha = progress;
                            // The style keeps the new outline alpha in every case, but the paint
                            // and changed flag are updated only when the element has text.
                            if (element.text.length() > 0) {
                                element.outlineAlphaChanged = true;
                                element.outlineAlpha = progress;
                                element.outlinePaint.setAlpha(progress);
                                element.refresh();
                            }
                        }
                    }
                }

                TextView texts = this.valueText;
                texts.setText(new StringBuilder().append(this.outlineAlpha).toString());
            } else if (this.selectedTab == 2) {
                if (this.editorCallback != null) {
                    this.shadowRadius = progress;
                    Layer layer = this.editorCallback.activity.renderView.currentLayer;
                    if (layer instanceof LayerManager) {
                        TextElement element = ((LayerManager) layer).getSelectedElement();
                        if (element != null) {
                            float blur = progress;
                            element.style.shadowRadius = blur;
                            element.shadowChanged = true;
                            // The element radius is the bar value plus 1.0, so 5 becomes 6.0,
                            // drawn with the element's existing offsets and shadow color.
                            float radius = element.shadowRadius = blur + 1.0F;
                            element.textPaint.setShadowLayer(radius, element.shadowDx, element.shadowDy, element.shadowColor);
                            element.refresh();
                        }
                    }
                }

                TextView texts = this.valueText;
                texts.setText(new StringBuilder().append(this.shadowRadius).toString());
            }
        } else if (seekBar == this.offsetXSeekBar && fromUser) {
            if (this.editorCallback != null) {
                // The X offset bar passes its raw progress to setShadowBlur, and its label maps
                // the 0 to 20 range to -10 to 10.
                this.editorCallback.setShadowBlur(progress);
            }

            TextView offset = this.offsetXText;
            offset.setText("" + (progress - 10));
        } else if (seekBar == this.offsetYSeekBar && fromUser) {
            if (this.editorCallback != null) {
                // The Y offset bar passes raw progress to setShadowOffsetY with the same -10 label
                // shift.
                this.editorCallback.setShadowOffsetY(progress);
            }

            TextView offset = this.offsetYText;
            offset.setText("" + (progress - 10));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.commitPendingChanges();
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        if (customView != null && this.theme != EditorTheme.DEFAULT) {
            ImageView imageView = (ImageView) customView.findViewById(R.id.tab_icon);
            if (imageView != null) {
                imageView.setColorFilter(this.themeColor);
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onProgressChanged2(TextProgressView view, int progress) {
        if (view == offsetXView) {
            this.shadowDx = progress;
            if (this.editorCallback != null) {
                this.editorCallback.setShadowBlur(progress);
            }

            offsetXText.setText("" + progress);
        } else if (view == offsetYView) {
            this.shadowDy = progress;
            if (this.editorCallback != null) {
                this.editorCallback.setShadowOffsetY(progress);
            }

            offsetYText.setText("" + progress);
        }

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.tabHolders = new ArrayList<>();
        this.panelViews = new ArrayList<>();
        this.colorAdapter = new ColorAdapter(context);
        this.colorAdapter.listener = this;
        this.getResources().getDimensionPixelSize(R.dimen.ctp_colorPallete_padding);
        // Clearing first keeps styleItems at five entries when the fragment is attached again.
        this.styleItems.clear();

        for (int index = 0; index < this.styleIcons.length; ++index) {
            this.styleItems.add(Integer.valueOf(this.styleIcons[index]));
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentActivity activity = this.getActivity();
        if (activity instanceof EditorHost) {
            this.editorHost = (EditorHost) activity;
            this.editorCallback = ((PhotoEditorActivity) this.editorHost).editorActionListener;
        }

        if (this.editorHost != null) {
            this.theme = ((PhotoEditorActivity) this.editorHost).editorTheme;
        }

        // Only the WHITE theme replaces the four tint colors; any other theme keeps the black and
        // white defaults.
        if (this.theme == EditorTheme.WHITE) {
            this.themeColor = this.getResources().getColor(R.color.ctp_white);
            this.panelBackgroundColor = this.getResources().getColor(R.color.ctp_text_background_color);
            this.thumbColor = this.getResources().getColor(R.color.ctp_text_thumb_color);
            this.progressColor = this.getResources().getColor(R.color.ctp_text_progress_color);
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.sticker_text_panel, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.editorHost = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // findViewById bindings ...
        bottomBar = view.findViewById(R.id.bottomLayout);
        tabsContainer = view.findViewById(R.id.text_tabs_container);
        cancelButton = view.findViewById(R.id.tp_cancel);
        cancelButton.setOnClickListener(this);
        doneButton = view.findViewById(R.id.tp_done);
        doneButton.setOnClickListener(this);
        keyboardButton = view.findViewById(R.id.keyboardButton);
        keyboardButton.setOnClickListener(this);
        presetTab = view.findViewById(R.id.presetButton);
        presetTab.setOnClickListener(this);
        valueTab = view.findViewById(R.id.valueButton);
        valueTab.setOnClickListener(this);
        textSizeTab = view.findViewById(R.id.textSizeButton);
        textSizeTab.setOnClickListener(this);
        applyTab = view.findViewById(R.id.applyButton);
        applyTab.setOnClickListener(this);
        presetList = view.findViewById(R.id.presetList);
        // panelViews gets presetList, valuePanel and textSizePanel in that order.
        this.panelViews.add(presetList);
        valuePanel = view.findViewById(R.id.value_panel);
        tabLayout = view.findViewById(R.id.textTabLayout);
        // The listener is registered before the tabs exist, so the first tab added is reported to
        // onTabSelected as selected.
        tabLayout.addOnTabSelectedListener(this);
        colorRow = view.findViewById(R.id.colorList);
        sectionTitle = view.findViewById(R.id.text_style_title);
        offsetXSeekBar = view.findViewById(R.id.sb_offset_x);
        offsetXSeekBar.setOnSeekBarChangeListener(this);
        offsetYSeekBar = view.findViewById(R.id.sb_offset_y);
        offsetYSeekBar.setOnSeekBarChangeListener(this);
        offsetXText = view.findViewById(R.id.offset_progress_x);
        offsetYText = view.findViewById(R.id.offset_progress_y);
        valueTitle = view.findViewById(R.id.value_title);
        valueSeekBar = view.findViewById(R.id.valueSeekBar);
        // valueSeekBar and the other views used by onTabSelected are bound before the tab loop,
        // which triggers that callback.
        valueSeekBar.setOnSeekBarChangeListener(this);
        valueText = view.findViewById(R.id.value_progress);
        sectionPanel = view.findViewById(R.id.section_panel);
        LinearLayout textStyleLayout = view.findViewById(R.id.text_style_layout);
        clearButton = view.findViewById(R.id.clearButton);
        clearButton.setOnClickListener(this);
        colorList = view.findViewById(R.id.text_style_colorList);
        offsetXView = view.findViewById(R.id.offset_x);
        offsetXView.setSeekBarProgressClickListener(this);
        offsetYView = view.findViewById(R.id.offset_y);
        offsetYView.setSeekBarProgressClickListener(this);
        panelViews.add(valuePanel);
        LinearLayout compositionPanel = view.findViewById(R.id.composition_panel);
        // composition
        letterSpacingSeekBar = view.findViewById(R.id.letterSpacingSeekBar);
        letterSpacingSeekBar.setOnSeekBarChangeListener(this);
        letterSpacingText = view.findViewById(R.id.letterProgress);
        lineSpacingSeekBar = view.findViewById(R.id.lineSpacingSeekBar);
        lineSpacingSeekBar.setOnSeekBarChangeListener(this);
        lineSpacingText = view.findViewById(R.id.lineProgress);
        textSizeSeekBar = view.findViewById(R.id.textSizeSeekBar);
        textSizeSeekBar.setOnSeekBarChangeListener(this);
        textSizeText = view.findViewById(R.id.textProgress);
        alignLeftButton = view.findViewById(R.id.alignLeft);
        alignLeftButton.setOnClickListener(this);
        alignCenterButton = view.findViewById(R.id.alignCenter);
        alignCenterButton.setOnClickListener(this);
        alignRightButton = view.findViewById(R.id.alignRight);
        alignRightButton.setOnClickListener(this);
        singleLineButton = view.findViewById(R.id.singleLineButton);
        singleLineButton.setOnClickListener(this);
        doubleLineButton = view.findViewById(R.id.doubleLineButton);
        doubleLineButton.setOnClickListener(this);
        RelativeLayout colorPicker = view.findViewById(R.id.panelColorPick);
        LinearLayout colorPickerHeader = view.findViewById(R.id.textColorPickerHeader);
        textSizePanel = view.findViewById(R.id.textSizePanel);
        panelViews.add(textSizePanel);
        styleTitle = view.findViewById(R.id.style_title);
        textSizeTitle = view.findViewById(R.id.text_size_title);
        colorPickerIcon = view.findViewById(R.id.color_button);
        AppCompatImageView colorPickerExtraIcon = view.findViewById(R.id.color_button_extra);
        colorPickerText = view.findViewById(R.id.color_text);
        colorPickerIcon.setOnClickListener(this);
        colorPickerText.setOnClickListener(this);
        circleButton = view.findViewById(R.id.circleButton);
        circleButton.setOnClickListener(this);
        // AssetManager
        this.assetManager = getActivity().getAssets();
        //Initial Preset
        FragmentActivity activity = getActivity();
        AssetManager manager = this.assetManager;
        // The preset adapter starts with the DEFAULT theme and gets the fragment's theme and
        // themeColor near the end of this method.
        PresetAdapter adapter = new PresetAdapter(0);
        adapter.items = new ArrayList<>();
        adapter.theme = EditorTheme.DEFAULT;
        adapter.titleIds = new int[]{R.string.text_preset_1, R.string.text_preset_2, R.string.text_preset_3,
                R.string.text_preset_4, R.string.text_preset_5, R.string.text_preset_6, R.string.text_preset_7,
                R.string.text_preset_8, R.string.text_preset_9, R.string.text_preset_10};
        adapter.inflater = LayoutInflater.from(activity);
        adapter.assetManager = manager;
        this.presetAdapter = adapter;
        adapter.listener = this;

        int index;
        // Non-default themes tint a copy of each tab icon with themeColor; the default theme sets
        // the icon as a background resource, and only tab 0 starts selected.
        for (index = 0; index < tabIcons.length; ++index) {

            TabLayout.Tab newTab = tabLayout.newTab();

            View customView = LayoutInflater.from(this.getContext()).inflate(R.layout.custom_tab, null);
            ImageView iconImageView = customView.findViewById(R.id.tab_icon);
            if (this.theme != EditorTheme.DEFAULT) {

                Drawable icon = this.getResources().getDrawable(this.tabIcons[index]);
                if (icon != null) {
                    icon.setColorFilter(this.themeColor, PorterDuff.Mode.SRC_ATOP);
                    iconImageView.setImageDrawable(icon);
                }
            } else {
                iconImageView.setBackgroundResource(tabIcons[index]);
            }

            if (index == 0) {
                iconImageView.setSelected(true);
            }

            View customView2 = customView.findViewById(R.id.tab_selector);
            TabHolder holder = new TabHolder();
            holder.position = index;
            holder.tabView = customView;
            holder.indicator = customView2;
            // The holder is added before addTab, so the selection event fired by the first tab
            // finds its holder.
            tabHolders.add(holder);
            newTab.setCustomView(customView);
            tabLayout.addTab(newTab);
        }

        // Orientation 0 is horizontal and 1 vertical: horizontal color row and style list,
        // vertical preset list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        colorRow.setLayoutManager(layoutManager);
        colorRow.setAdapter(colorAdapter);
        colorRow.setNestedScrollingEnabled(false);
        // The color row starts with its second entry selected.
        colorAdapter.setSelectedPosition(1);
        layoutManager = new LinearLayoutManager(getContext(), 1, false);
        presetList.setLayoutManager(layoutManager);
        presetList.setAdapter(presetAdapter);
        layoutManager = new LinearLayoutManager(getContext(), 0, false);
        colorList.setLayoutManager(layoutManager);

        Context context = getActivity();
        ArrayList items = this.styleItems;
        MultiTypeAdapter styleListAdapter = new MultiTypeAdapter(2);
        styleListAdapter.selectedPosition = -1;
        ArrayList list = new ArrayList<>();
        styleListAdapter.items = list;
        styleListAdapter.theme = EditorTheme.DEFAULT;
        styleListAdapter.defaultColor = -16777216;
        styleListAdapter.context = context;
        styleListAdapter.inflater = LayoutInflater.from(context);
        // The adapter gets its own list copied from styleItems.
        if (items != null) {
            list.clear();
            list.addAll(items);
        }
        // Each style item takes a fixed share of the screen width
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Each style item is screen width divided by 5.3, so a 1080 pixel wide screen gives 203
        // pixels per item.
        styleListAdapter.itemWidth = (int) (metrics.widthPixels / 5.3F);
        styleAdapter = styleListAdapter;
        styleListAdapter.theme = theme;
        styleListAdapter.defaultColor = themeColor;
        colorList.setAdapter(styleListAdapter);
        styleAdapter.listener = this;
        // Offset seek bars run 0 to 20, which their labels show as -10 to 10 once the user drags
        // them.
        offsetXSeekBar.setMax(20);
        offsetXSeekBar.setProgress(shadowDx);

        TextView xText = this.offsetXText;
        StringBuilder xSb = new StringBuilder();
        xText.setText(xSb.append(this.shadowDx).toString());
        offsetYSeekBar.setMax(20);
        offsetYSeekBar.setProgress(this.shadowDy);
        TextView progress = this.offsetYText;
        StringBuilder sb = new StringBuilder();

        progress.setText(sb.append(this.shadowDy).toString());
        valueSeekBar.setMax(255);
        // The bar starts at its max of 255, matching the default textAlpha of tab 0.
        valueSeekBar.setProgress(valueSeekBar.getMax());
        textSizeSeekBar.setProgress(this.textSizeProgress);
        textSizeText.setText("" + (textSizeProgress - textSizeOffset));

        if (defaultAlignment.equals("center")) {
            alignCenterButton.setSelected(true);
            selectedAlignButton = alignCenterButton;
        } else if (defaultAlignment.equals("left")) {
            alignLeftButton.setSelected(true);
            selectedAlignButton = alignLeftButton;
        } else {
            alignRightButton.setSelected(true);
            selectedAlignButton = alignRightButton;
        }

        doubleLineButton.setSelected(false);
        singleLineButton.setSelected(true);
        // Offset views run 0 to 10 and start at the stored offsets.
        offsetXView.setMax(10);
        offsetXView.setProgress(shadowDx);
        offsetYView.setMax(10);
        offsetYView.setProgress(shadowDy);
        presetAdapter.theme = theme;
        presetAdapter.textColor = themeColor;
        // The circle button is made visible only in single edit mode; otherwise it keeps the
        // layout's visibility.
        if (editorHost != null && ((PhotoEditorActivity) this.editorHost).editMode == EditMode.Single) {
            circleButton.setVisibility(View.VISIBLE);
        }

        if (theme != EditorTheme.DEFAULT) {
            bottomBar.setBackgroundColor(panelBackgroundColor);
            cancelButton.setColorFilter(themeColor);
            doneButton.setColorFilter(themeColor);
            keyboardButton.setColorFilter(themeColor);
            // Index 1 of getCompoundDrawables is the top drawable of each bottom tab.
            Drawable drawable = presetTab.getCompoundDrawables()[1];
            if (drawable != null) {
                drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            }

            drawable = textSizeTab.getCompoundDrawables()[1];
            if (drawable != null) {
                drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            }

            drawable = applyTab.getCompoundDrawables()[1];
            if (drawable != null) {
                drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            }

            presetTab.setBackgroundResource(R.drawable.text_editor_tab_bg);
            textSizeTab.setBackgroundResource(R.drawable.text_editor_tab_bg);
            valueTab.setBackgroundResource(R.drawable.text_editor_tab_bg);
            clearButton.setColorFilter(themeColor);
            sectionTitle.setTextColor(themeColor);
            offsetXText.setTextColor(themeColor);
            offsetYText.setTextColor(themeColor);
            offsetXView.setProgressColor(getResources().getColor(R.color.ctp_seekbar_hover_white));
            offsetXView.setBgColor(themeColor);
            offsetXView.setThumbColor(getResources().getColor(R.color.ctp_seekbar_hover_white));
            offsetYView.setProgressColor(getResources().getColor(R.color.ctp_seekbar_hover_white));
            offsetYView.setBgColor(themeColor);
            offsetYView.setThumbColor(getResources().getColor(R.color.ctp_seekbar_hover_white));
            valueTitle.setTextColor(themeColor);
            valueText.setTextColor(themeColor);
            tintSeekBar(valueSeekBar);
            singleLineButton.setColorFilter(themeColor);
            styleTitle.setTextColor(themeColor);
            alignCenterButton.setColorFilter(themeColor);
            alignLeftButton.setColorFilter(themeColor);
            alignRightButton.setColorFilter(themeColor);
            tintSeekBar(letterSpacingSeekBar);
            tintSeekBar(lineSpacingSeekBar);
            textSizeTitle.setTextColor(themeColor);
            letterSpacingText.setTextColor(themeColor);
            lineSpacingText.setTextColor(themeColor);
            // The center button starts selected, so it gets the selected tint.
            tintButton(this.alignCenterButton, true);
        }

        (new EditorAsyncTask(this, 7)).execute(new String[0]);
        // Opened on a placed text, the panel starts from that text's style.
        if (editorCallback != null && editorCallback.activity.renderView.currentLayer instanceof LayerManager) {
            // restoreTextStyle needs every control bound above, so it runs last.
            TextElement element = ((LayerManager) editorCallback.activity.renderView.currentLayer).getSelectedElement();
            if (element != null) restoreTextStyle(element.style);
        }
    }
}
