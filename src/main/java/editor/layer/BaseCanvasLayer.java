/*
 * Provides the common state for editor canvas layers: bounds, context and the owning
 * EditorDocument. Width and height are read from those bounds. onChanged asks the document to
 * redraw and then notifies its change listener when one is set. isReady reports the ready flag.
 */
package editor.layer;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;

import app.camera.gesture.Layer;
import app.editor2.EditorDocument;
import geometry.Geometry;

/**
 * Bounds start at Geometry.DEFAULT_BOUNDS, and dirty is set whenever layout or updateBounds
 * changes them.
 */
public abstract class BaseCanvasLayer implements Layer {

    public final RectF bounds = new RectF(Geometry.DEFAULT_BOUNDS);

    public final Context context;

    public final EditorDocument host;

    public boolean dirty;

    public boolean ready = false;



    public BaseCanvasLayer(final Context context, final EditorDocument boardView) {

        this.context = context;

        this.host = boardView;

        this.dirty  = false;

    }



    @Override

    public final boolean isFixed() { return false; }



    @Override

    public boolean layout(final float width, final float height, final Matrix matrix, boolean enabled) {

        // Unlike updateBounds, this always resets bounds to start at the origin and marks dirty,
        // even when the size is unchanged.
        this.bounds.set(0, 0, width, height);

        this.dirty = true;

        return false;

    }



    @Override

    public final float getWidth() { return this.bounds.width(); }



    @Override

    public void onChanged() {
        // A layer without a host skips both the redraw and the listener.
        if(this.host != null) {
            this.host.invalidate();
            if (this.host.changeListener != null) this.host.changeListener.onChanged();
        }
    }



    @Override

    public final float getHeight() { return this.bounds.height(); }



    @Override

    public final boolean isReady() { return this.ready; }



    @Override

    public boolean updateBounds(RectF bounds, RectF visibleBounds, RectF contentBounds, boolean enabled) {

        // Copies only on a real change, so repeated calls with equal bounds leave dirty as it was.
        if(!this.bounds.equals(bounds)) { this.bounds.set(bounds); this.dirty = true; }

        return false;

    }

}
