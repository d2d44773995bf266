/*
 * Callback interface that passes a selected option's type as an int.
 */
package com.fenvaro.lib.photos.editor.widget;

public interface OptionSelectListener {
    void onOptionSelected(int type);
}
