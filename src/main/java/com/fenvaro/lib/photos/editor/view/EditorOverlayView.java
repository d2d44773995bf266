package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A view laid over the editor while a cover text is edited. */
public class EditorOverlayView extends FrameLayout {

    public EditorOverlayView(Context context) {
        super(context);
    }

    public EditorOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
