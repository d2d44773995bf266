package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;

import editor.layer.CollageLayer;

/**
 * The border page of the collage editor (EditorPageController.toggleBorderPage): sliders for the collage's outer
 * and inner border widths and its cells' corner radius. They start from the arguments (outerBorderWidth,
 * innerBorderWidth and filletBorderWidth of the editor's border info), else from the collage, and each change goes
 * to the collage and into the border info, which the next opening starts from.
 */
public class BorderPageFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    public SeekBar outerBar, innerBar, cornerBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PhotoEditorActivity activity = (PhotoEditorActivity) requireActivity();
        CollageLayer layer = activity.collageLayer;
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        outerBar = slider(root, R.string.editor_border_outer, args.getInt("outerBorderWidth", layer.outerBorder));
        innerBar = slider(root, R.string.editor_border_inner, args.getInt("innerBorderWidth", layer.innerBorder));
        cornerBar = slider(root, R.string.editor_border_corner, args.getInt("filletBorderWidth", layer.shapeBorder));
        if (activity.borderInfo == null) activity.borderInfo = new PhotoEditorActivity.BorderInfo();
        PhotoEditorActivity.BorderInfo info = activity.borderInfo;
        info.outerBorderWidth = outerBar.getProgress();
        info.innerBorderWidth = innerBar.getProgress();
        info.filletBorderWidth = cornerBar.getProgress();
        // Upright (regular) cells are round rectangles, which the corners round; the current template's cells decide.
        info.isRegular = layer.isUpright;
        cornerBar.setEnabled(info.isRegular);
        return root;
    }

    private SeekBar slider(LinearLayout root, int title, int value) {
        TextView label = new TextView(root.getContext());
        label.setText(title);
        root.addView(label);
        SeekBar bar = new SeekBar(root.getContext());
        bar.setMax(100);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
        root.addView(bar);
        return bar;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
        PhotoEditorActivity activity = (PhotoEditorActivity) requireActivity();
        PhotoEditorActivity.BorderInfo info = activity.borderInfo;
        if (bar == outerBar) activity.collageLayer.setOuterBorder(info.outerBorderWidth = value);
        else if (bar == innerBar) activity.collageLayer.setInnerBorder(info.innerBorderWidth = value);
        else if (bar == cornerBar) activity.collageLayer.setShapeBorder(info.filletBorderWidth = value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
