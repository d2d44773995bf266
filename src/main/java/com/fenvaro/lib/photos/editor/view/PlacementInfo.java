/*
 * Builds a bottom row of two equal-width buttons. A click passes the selection's current mirror
 * mode through flipped() and hands the result to that layer's setFlip.
 */
package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;

import gallery.transform.MirrorMode;

/**
 * The page of a selected collage or poster cell (shown by PhotoEditorActivity.showFragment): it flips the
 * cell's picture. As on the crop page, btn_flip_v mirrors it left to right and btn_flip_h upside down.
 */
public class PlacementInfo extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The loop variable id also decides each button's label and which flip its click asks for.
        for (int id : new int[] {R.id.btn_flip_v, R.id.btn_flip_h}) {
            Button button = new Button(inflater.getContext());
            button.setId(id);
            button.setText(id == R.id.btn_flip_v ? R.string.editor_flip_left_right : R.string.editor_flip_upside_down);
            button.setOnClickListener(v -> flip(id == R.id.btn_flip_v));
            root.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return root;
    }

    /** Flips the selected cell's picture left to right (or upside down), keeping its other flip. */
    private void flip(boolean leftRight) {
        PhotoEditorActivity activity = (PhotoEditorActivity) requireActivity();
        // A selected collage cell takes precedence over a selected poster cell; with neither
        // selected, the tap does nothing.
        if (activity.collageLayer != null && activity.collageLayer.selectedElement != null) {
            activity.collageLayer.setFlip(flipped(activity.collageLayer.selectedElement.flipMode, leftRight));
        } else if (activity.posterLayer != null && activity.posterLayer.selected != null) {
            activity.posterLayer.setFlip(flipped(activity.posterLayer.selected.mode, leftRight));
        }
    }

    /**
     * Left to right toggles only the HORIZONTAL part of mode, and upside down only the VERTICAL
     * part. For example, HORIZONTAL flipped upside down gives BOTH, and BOTH flipped left to right
     * gives VERTICAL. A null mode counts as NONE, since it is only compared with ==.
     */
    static MirrorMode flipped(MirrorMode mode, boolean leftRight) {
        boolean horizontal = (mode == MirrorMode.HORIZONTAL || mode == MirrorMode.BOTH) != leftRight;
        boolean vertical = (mode == MirrorMode.VERTICAL || mode == MirrorMode.BOTH) == leftRight;
        return horizontal ? (vertical ? MirrorMode.BOTH : MirrorMode.HORIZONTAL) : vertical ? MirrorMode.VERTICAL : MirrorMode.NONE;
    }
}
