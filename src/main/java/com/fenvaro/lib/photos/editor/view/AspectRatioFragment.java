package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

/** The aspect-ratio page of the editor's bottom panel. */
public class AspectRatioFragment extends Fragment {
}
