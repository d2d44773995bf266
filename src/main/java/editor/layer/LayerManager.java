package editor.layer;

import android.content.Context;

import app.camera.gesture.BaseLayer;
import app.crop.TextElement;

/**
 * The text layer: a group of TextElements. While colour-pick mode is on, the text panel picks a
 * colour from the image instead of moving the selected text.
 */
public final class LayerManager extends LayerGroup {
    public boolean colorPickMode;

    public LayerManager(Context context, BaseLayer parent) {
        super(context, parent);
    }

    /** The active text element, or null when none is selected. */
    public TextElement getSelectedElement() {
        return this.activeChild instanceof TextElement ? (TextElement) this.activeChild : null;
    }

    public void setColorPickMode(boolean enabled) {
        this.colorPickMode = enabled;
        invalidate();
    }
}
