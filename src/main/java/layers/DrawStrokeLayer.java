package layers;

import android.content.Context;

import app.camera.gesture.BaseLayer;
import editor.layer.LayerGroup;

/**
 * The layer group of the blend panel's brush: it holds the one brush layer (app.crop.BrushLayer)
 * that restores or erases the blended picture over the cutout.
 */
public final class DrawStrokeLayer extends LayerGroup {
    /** The layer data of the picture the brush layer draws over. */
    public final java.util.ArrayList items = new java.util.ArrayList();
    /** Set once the group has been laid out. */
    public boolean initialized;

    public DrawStrokeLayer(Context context, BaseLayer parent) {
        super(context, parent);
    }

    @Override
    public boolean layout(float w, float h, android.graphics.Matrix matrix, boolean centerPolicy) {
        boolean changed = super.layout(w, h, matrix, centerPolicy);
        initialized = true;
        return changed;
    }
}
