package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

/** The border page of the collage editor; its arguments carry outerBorderWidth, innerBorderWidth, filletBorderWidth and isRegular. */
public class BorderPageFragment extends Fragment {
}
