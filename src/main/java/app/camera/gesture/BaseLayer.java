package app.camera.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.View;

import java.io.IOException;

import layer.LayerCallback;
import render.LayerManager;

/**
 * The editor document's root: it owns the layer stack (manager), is told the canvas size and
 * rectangles, draws the layers and saves them. invalidate() redraws the view showing it.
 */
public abstract class BaseLayer {
    public final Context context;
    public final LayerManager manager = new LayerManager();
    public LayerCallback callback;
    /** The view the document is drawn in. */
    public View view;

    /** The layer stack ([manager]), as the gesture listeners name it. */
    public final LayerManager layerGroup = manager;
    /** The layer that takes a gesture first; a tap sets it to the stack's selected layer. */
    public Layer activeLayer;
    /** The document's layers in stacking order: the stack's own list. */
    public final LayerList filterList = new LayerList(manager.layers);
    /** Told when a layer of the document changed. */
    public ChangeListener changeListener;
    /** True from the start of a pinch until its end. */
    public boolean isScaling;

    public BaseLayer(Context context) {
        this.context = context;
    }

    public void invalidate() {
        if (view != null) {
            view.postInvalidate();
        }
    }

    /** Redraws the document after a gesture changed a layer. */
    public void refresh() {
        invalidate();
    }

    public abstract void onSizeChanged(int width, int height);

    public abstract void setRects(RectF layerRect, RectF innerRect, RectF outerRect, boolean changed);

    public abstract void refreshLayer(int index);

    public abstract void onLayerSelected(int index);

    public abstract void drawLayers(Canvas canvas);

    public abstract void serialize(JsonWriter writer) throws IOException;
}
