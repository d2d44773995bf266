package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view laid over the editor's canvas (PhotoEditorActivity.overlayView): a tapped collage cell hides it, and
 * editing a splicing cover text takes it away.
 */
public class EditorOverlayView extends FrameLayout {

    public EditorOverlayView(Context context) {
        super(context);
    }

    public EditorOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
