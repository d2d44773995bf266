package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

/** The collage layout page of the editor; its arguments carry layoutSelectPosition. */
public class CollageLayoutPageFragment extends Fragment {
}
