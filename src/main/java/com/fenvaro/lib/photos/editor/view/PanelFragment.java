/*
 * Removes the panel through its parent fragment manager and commits even after state is saved; a
 * panel that is not added is left alone.
 */
package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** An editor panel that can close itself. */
public class PanelFragment extends Fragment {

    public void close() {
        if (!isAdded()) {
            return;
        }
        FragmentManager manager = getParentFragmentManager();
        manager.beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
