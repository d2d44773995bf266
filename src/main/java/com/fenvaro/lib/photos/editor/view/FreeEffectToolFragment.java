package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.crop.ImageLayer;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import gallery.transform.MirrorMode;

/**
 * The page of a tapped free-layout picture (the editor's selectedImageLayer, which the free layer's
 * tap sets): its flips mirror the picture (ImageLayer.setMirrorMode) across or up and down, on the
 * canvas and in the save (FreeMirror).
 */
public class FreeEffectToolFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.addView(button(root, R.id.btn_flip_h, R.string.editor_free_flip_horizontal));
        root.addView(button(root, R.id.btn_flip_v, R.string.editor_free_flip_vertical));
        return root;
    }

    private TextView button(ViewGroup root, int id, int title) {
        TextView button = new TextView(root.getContext());
        button.setId(id);
        button.setText(title);
        button.setPadding(24, 24, 24, 24);
        button.setOnClickListener(this);
        return button;
    }

    /** Toggles the tapped picture's horizontal mirror (flip across) or its vertical one, keeping the other. */
    @Override
    public void onClick(View v) {
        ImageLayer picture = ((PhotoEditorActivity) requireActivity()).selectedImageLayer;
        if (picture == null) return;
        MirrorMode mode = picture.mirrorMode == null ? MirrorMode.NONE : picture.mirrorMode;
        picture.setMirrorMode(PlacementInfo.flipped(mode, v.getId() == R.id.btn_flip_h));
    }
}
