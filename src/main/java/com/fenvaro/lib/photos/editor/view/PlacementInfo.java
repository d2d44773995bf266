package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

/** An editor panel shown by PhotoEditorActivity.showFragment. */
public class PlacementInfo extends Fragment {
}
