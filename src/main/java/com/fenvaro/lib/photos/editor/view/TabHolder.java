package com.fenvaro.lib.photos.editor.view;

import android.view.View;

/**
 * One tab of the text panel's TabLayout: the tab's position in the panel, its custom view and the
 * selection indicator inside that view.
 */
public final class TabHolder {
    public int position;
    public View tabView;
    public View indicator;
}
