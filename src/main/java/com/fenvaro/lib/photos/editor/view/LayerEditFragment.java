package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

/** The layer editing page shown for the selected collage cell. */
public class LayerEditFragment extends Fragment {
}
