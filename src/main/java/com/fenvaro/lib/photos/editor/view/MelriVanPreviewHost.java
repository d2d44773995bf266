package com.fenvaro.lib.photos.editor.view;

/**
 * One brush style of the paint panel's style row: its icon, the icon shown while it is selected,
 * and its index in the row.
 */
public class MelriVanPreviewHost {
    public final int iconRes;
    public final int selectedIconRes;
    public final int index;

    public MelriVanPreviewHost(int iconRes, int selectedIconRes, int index) {
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.index = index;
    }
}
