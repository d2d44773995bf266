package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

/**
 * The collage page of the layouts panel, shown in its content area; its arguments carry
 * imageSize and layoutSelectPosition.
 */
public class MultipleCollageFragment extends Fragment {
}
