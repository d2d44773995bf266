/*
 * A FrameLayout for the editor's bottom tools, built from code or XML; dismissPanel hides it as
 * GONE, so it also stops taking layout space.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The editor's bottom tool panel. */
public class BottomPanel extends FrameLayout {

    public BottomPanel(Context context) {
        super(context);
    }

    public BottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dismissPanel() {
        setVisibility(View.GONE);
    }
}
