package com.fenvaro.lib.photos.editor.view;

/**
 * One item of the editor's tool strip (CategoryMainFragment): its title and icon resources, the
 * icon's background, and the action number the click handler switches on.
 */
public class JsonLiteralSerializer {
    public int titleRes;
    public int iconRes;
    public int iconBgRes;
    public int action;

}
