package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

/** The free-layout menu panel; hidePending asks it to hide once its animation ends. */
public class MenuPanel extends Fragment {
    public boolean hidePending;
}
