/*
 * Lets the user set a vignette's size and strength with two seek bars and previews the result
 * through the editor's image processor. onCreate copies the edits of the current history record
 * into effects and picks theme colors. onViewCreated finds the VIGNETTE entry among those edits to
 * seed the sliders and the baseline in originalEffect. Each drag rebuilds currentEffect in
 * previewEffect, swaps it into effects and sends it to the processor. The cancel_btn button stores
 * a history record when hasChanges reports a difference, while confirm_btn, and leaving the view
 * without either button, both refresh from a processor snapshot and close the panel.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import host.EditorHost;
import host.EditorTheme;
import editor.ImageProcessor;
import edit.ColorEdit;
import app.filter.FilterType;
import app.edit.EditAction;
import app.edit.EditHistory;
import app.edit.EditRecord;
import options.ApplyOptions;
import util.ranges.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class VignetteFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public AppCompatImageButton applyButton;
    /**
     * Set by either close button, so onDestroyView does not commit a second time.
     */
    public boolean applied;

    /**
     * Processor from the host, held as Object and cast to ImageProcessor where used; previewEffect
     * does nothing while it is null.
     */
    public Object editorSession;
    public EditorHost editorHost;
    /**
     * Edit list copied from the current history record; previewEffect replaces its first VIGNETTE
     * entry, and the list becomes the history of a new record.
     */
    public final ArrayList<ColorEdit> effects;
    public ColorEdit currentEffect;
    /**
     * Baseline for hasChanges: the vignette found when the view was created, otherwise a fresh
     * ColorEdit.
     */
    public final ColorEdit originalEffect;
    public AppCompatImageButton saveButton;
    public AppCompatImageButton resetButton;
    public AppCompatSeekBar strengthSeekBar;
    public AppCompatSeekBar sizeSeekBar;
    /**
     * Percent-style values that previewEffect divides by 100; they come from the size bar's
     * progress times 2 and the strength bar's progress times 4.
     */
    public int sizeValue;
    public int strengthValue;
    public EditorTheme themeStyle;
    public int primaryColor;
    public int backgroundColor;
    public int thumbColor;
    public int progressColor;
    public AppCompatTextView strengthValueText;
    public AppCompatTextView sizeValueText;
    public AppCompatTextView titleText;
    public AppCompatTextView subtitleText;
    public AppCompatTextView labelText;
    public ConstraintLayout controlsLayout;

    /**
     * Starts with size 50, strength 0, black-on-white colors and an empty edit list until onCreate
     * fills them.
     */
    public VignetteFragment() {
        sizeValue = 50;
        strengthValue = 0;
        this.applied = false;
        this.themeStyle = EditorTheme.DEFAULT;
        this.primaryColor = Color.BLACK;
        this.backgroundColor = Color.WHITE;
        this.thumbColor = Color.BLACK;
        this.progressColor = Color.BLACK;
        this.effects = new ArrayList<>();
        this.currentEffect = new ColorEdit();
        this.originalEffect = new ColorEdit();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
        return inflater.inflate(R.layout.editor_vignette_panel, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.strengthSeekBar = view.findViewById(R.id.seekbar_transparency);
        this.applyButton = view.findViewById(R.id.confirm_btn);
        this.saveButton = view.findViewById(R.id.cancel_btn);
        this.resetButton = view.findViewById(R.id.reset_btn);
        strengthValueText = view.findViewById(R.id.tv_transparency_value);
        controlsLayout = view.findViewById(R.id.layout_seek);
        titleText = view.findViewById(R.id.tv_title);
        subtitleText = view.findViewById(R.id.tv_size);
        this.sizeSeekBar = view.findViewById(R.id.seekbar_size);
        sizeValueText = view.findViewById(R.id.tv_size_value);
        labelText = view.findViewById(R.id.tv_transparency);
        strengthSeekBar.setOnSeekBarChangeListener(this);
        this.applyButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.resetButton.setOnClickListener(this);
        this.sizeSeekBar.setOnSeekBarChangeListener(this);
        // Without a host, the sliders and currentEffect keep their defaults.
        if (editorHost != null) {
            FilterType filterType = FilterType.VIGNETTE;
            Iterator<ColorEdit> it = effects.iterator();
            ColorEdit effect = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ColorEdit f = it.next();
                if (filterType == f.type) {
                    effect = f;
                    break;
                }
            }
            // Takes the first VIGNETTE entry; when none exists, a fresh edit replaces
            // currentEffect and originalEffect stays fresh too.
            this.currentEffect = effect;
            if (effect != null) {
                // Stored fractions become the values previewEffect divides by 100 (strength 0.25
                // gives 25, size 0.6 gives 60); the bars take them on the drag scale (/4 and /2).
                strengthValue = Math.round(effect.intensity * 100f);
                sizeValue = Math.round(effect.radius * 100f);
                ColorEdit effect2 = this.originalEffect;
                effect2.radius = this.currentEffect.radius;
                effect2.intensity = this.currentEffect.intensity;
                sizeValueText.setText(this.sizeValue + " ");
                strengthValueText.setText(this.strengthValue + "");
                // Integer division can round: strength 25 sets progress 6, which a later drag
                // turns back into 24.
                this.sizeSeekBar.setProgress(sizeValue / 2);
                strengthSeekBar.setProgress(strengthValue / 4);
            } else {
                this.currentEffect = new ColorEdit();
            }
        }
        // Tints apply for any non-default theme, but onCreate loads colors only for WHITE, so
        // other themes keep the constructor's black and white.
        if (themeStyle != EditorTheme.DEFAULT) {
            this.controlsLayout.setBackgroundColor(this.backgroundColor);
            this.resetButton.setColorFilter(this.primaryColor);
            this.strengthValueText.setTextColor(this.primaryColor);
            this.applyButton.setColorFilter(this.primaryColor);
            this.saveButton.setColorFilter(this.primaryColor);
            this.titleText.setTextColor(this.primaryColor);
            this.subtitleText.setTextColor(this.primaryColor);
            this.sizeValueText.setTextColor(this.primaryColor);
            this.labelText.setTextColor(this.primaryColor);
            AppCompatSeekBar appCompatSeekBar = this.strengthSeekBar;
            Drawable thumb = appCompatSeekBar.getThumb();
            if (thumb != null) {
                thumb.setColorFilter(this.thumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable progressDrawable = appCompatSeekBar.getProgressDrawable();
            if (progressDrawable != null) {
                progressDrawable.setColorFilter(this.progressColor, PorterDuff.Mode.SRC_ATOP);
            }
            AppCompatSeekBar appCompatSeekBar2 = this.sizeSeekBar;
            Drawable thumb2 = appCompatSeekBar2.getThumb();
            if (thumb2 != null) {
                thumb2.setColorFilter(this.thumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable progressDrawable2 = appCompatSeekBar2.getProgressDrawable();
            if (progressDrawable2 != null) {
                progressDrawable2.setColorFilter(this.progressColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Needs a PhotoEditorActivity host for the theme, the processor and the history; the history's
     * current record provides the starting edit list.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            this.editorHost = (EditorHost) activity;
        }
        if (this.editorHost != null) {
            this.themeStyle = ((PhotoEditorActivity) this.editorHost).editorTheme;
            this.editorSession = ((PhotoEditorActivity) this.editorHost).getCurrentProcessor();
            EditHistory editorHistory = ((PhotoEditorActivity) this.editorHost).getHistory();
            if (editorHistory != null) {
                EditRecord entry = editorHistory.currentRecord();
                effects.addAll(entry.history);
            }
        }
        if (this.themeStyle == EditorTheme.WHITE) {
            this.primaryColor = getResources().getColor(R.color.editor_primary_color);
            this.backgroundColor = getResources().getColor(R.color.editor_bg_color);
            this.thumbColor = getResources().getColor(R.color.editor_thumb_color);
            this.progressColor = getResources().getColor(R.color.editor_seek_slider_color);
        }
    }

    /**
     * Closes the panel without recording history: the processor's snapshot is passed along with
     * the hasChanges flag, and the fragment is removed even when no processor exists.
     */
    public final void commitEdits() {
        EditorHost host = this.editorHost;
        if (host != null) {
            ImageProcessor session = ((PhotoEditorActivity) host).getCurrentProcessor();
            if (session != null) {
                List results = session.snapshot();
                ((PhotoEditorActivity) this.editorHost).refreshBatchResult(results, hasChanges());
            }
            ((PhotoEditorActivity) this.editorHost).removeFragmentAnimated(this);
        }
    }

    /**
     * Builds a new currentEffect from the current values each time, for example sizeValue 80 gives
     * size 0.8. It then updates the existing VIGNETTE entry or appends one. Only currentEffect is
     * passed to the processor.
     */
    public final void previewEffect() {
        if (this.editorSession != null) {
            ColorEdit effect = null;
            this.currentEffect = new ColorEdit();
            this.currentEffect.radius = (float) this.sizeValue / 100;
            this.currentEffect.intensity = (float) this.strengthValue / 100;
            this.currentEffect.setType(FilterType.VIGNETTE);
            ColorEdit effect2 = this.currentEffect;
            ArrayList<ColorEdit> list = this.effects;

            if (!CollectionUtils.contains(FilterType.VIGNETTE, list)) {
                list.add(effect2);
            } else {
                for (ColorEdit effect1 : this.effects) {
                    if (FilterType.VIGNETTE == effect1.type) {
                        effect = effect1;
                        break;
                    }
                }
                if (effect != null) {
                    // Replaced rather than changed, so a history record holding the old edit keeps it.
                    this.effects.set(this.effects.indexOf(effect), effect2);
                }
            }
            if (this.effects.size() > 0) {
                List results = ((ImageProcessor) this.editorSession).process(Collections.singletonList(this.currentEffect), new ApplyOptions(false, false));
                ((PhotoEditorActivity) this.editorHost).submitProcessingList(results);
            } else {
                List results = ((ImageProcessor) this.editorSession).snapshot();
                ((PhotoEditorActivity) this.editorHost).refreshBatchResult(results, hasChanges());
            }
        }
    }

    /**
     * Reports a change only when currentEffect exists and its radius or intensity differs exactly
     * from the baseline. For example, a baseline size of 0.6 dragged away and back to 60 gives 0.6
     * again and counts as unchanged.
     */
    public final boolean hasChanges() {
        ColorEdit effect = this.originalEffect;
        if (effect != null) {
            ColorEdit effect2 = this.currentEffect;
            return (effect2 == null || (effect2.radius == effect.radius && this.currentEffect.intensity == effect.intensity)) ? false : true;
        }
        return false;
    }

    /**
     * Routes by view id to reset, cancel_btn or confirm_btn; any other id does nothing.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id != R.id.confirm_btn) {
            if (id != R.id.cancel_btn) {
                // Reset only restores size to 100, shown as progress 50, and leaves strength as it
                // is; the reset button stays disabled until the next drag.
                if (id == R.id.reset_btn) {
                    this.sizeValue = 100;
                    this.resetButton.setEnabled(false);
                    this.sizeSeekBar.setProgress(this.sizeValue / 2);
                    this.sizeValueText.setText("" + this.sizeValue);
                    previewEffect();
                    return;
                }
                return;
            }
            // The cancel_btn path records a VIGNETTE history entry carrying currentEffect and the
            // edited list when hasChanges is true, then reports the snapshot through
            // onBatchChanged; with no change it refreshes the way commitEdits does. Without a
            // processor nothing is recorded, but the panel still closes.
            this.applied = true;
            EditorHost host = this.editorHost;
            if (host != null) {
                ImageProcessor session = ((PhotoEditorActivity) host).getCurrentProcessor();
                if (session != null) {
                    if (hasChanges()) {
                        EditorHost host2 = this.editorHost;
                        if (host2 != null) {
                            EditRecord entry = new EditRecord();
                            entry.type = EditAction.VIGNETTE;
                            entry.extra = this.currentEffect;
                            entry.setHistory(this.effects);
                            ((PhotoEditorActivity) host2).addHistoryEntry(entry);
                        }
                        List results = session.snapshot();
                        ((PhotoEditorActivity) this.editorHost).onBatchChanged(results);
                    } else {
                        List results = session.snapshot();
                        ((PhotoEditorActivity) this.editorHost).refreshBatchResult(results, hasChanges());
                    }
                }
                ((PhotoEditorActivity) this.editorHost).removeFragmentAnimated(this);
                return;
            }
            return;
        }
        // The confirm_btn path closes through commitEdits without adding history.
        this.applied = true;
        commitEdits();
    }

    /**
     * Reacts only to user drags, so the setProgress calls in onViewCreated and reset start no
     * preview. Each step converts the bar's progress: for example, size progress 30 becomes 60 and
     * strength progress 5 becomes 20.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.resetButton.setEnabled(true);
            if (seekBar.getId() == R.id.seekbar_size) {
                this.sizeValue = progress * 2;
                this.sizeValueText.setText("" + this.sizeValue);
                previewEffect();
            } else if (seekBar.getId() == R.id.seekbar_transparency) {
                this.strengthValue = progress * 4;
                this.strengthValueText.setText("" + this.strengthValue);
                previewEffect();
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Leaving without either button still refreshes from a snapshot and asks the host to remove
     * the panel.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (!this.applied) {
            commitEdits();
        }
    }
}
