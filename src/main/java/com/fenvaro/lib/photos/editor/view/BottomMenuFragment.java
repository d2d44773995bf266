package com.fenvaro.lib.photos.editor.view;

import androidx.fragment.app.Fragment;

/** The editor's bottom menu: one item is selected at a time. */
public class BottomMenuFragment extends Fragment {
    public int selectedItem = -1;

    public void setItemSelected(int index, boolean selected) {
        if (selected) {
            selectedItem = index;
        } else if (selectedItem == index) {
            selectedItem = -1;
        }
    }

    public void clearSelection() {
        selectedItem = -1;
    }

    public void resetMenu() {
        clearSelection();
    }
}
