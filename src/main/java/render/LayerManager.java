package render;

import java.util.ArrayList;

import app.camera.gesture.Layer;

/**
 * The editor canvas's layer stack, drawn bottom to top. currentLayer is the one that takes
 * touches first; touchMode 1 lets only the current layer take them.
 */
public class LayerManager {
    public final ArrayList<Layer> layers = new ArrayList<>();
    public Layer currentLayer;
    public int touchMode;

    /** Adds the layer on top; a layer already in the stack is not added twice. */
    public void addLayer(Layer layer) {
        if (layer != null && !layers.contains(layer)) {
            layers.add(layer);
        }
    }

    public void removeLayer(Layer layer) {
        layers.remove(layer);
        if (currentLayer == layer) {
            currentLayer = null;
        }
    }

    public void setCurrentLayer(Layer layer) {
        this.currentLayer = layer;
    }

    /** Makes the layer at index current; an index outside the stack clears the selection. */
    public void setSelectedIndex(int index) {
        this.currentLayer = index >= 0 && index < layers.size() ? layers.get(index) : null;
    }

    /** The layer that takes gestures (the current one). */
    public Layer getSelectedLayer() {
        return currentLayer;
    }

    public Layer getLayer(int index) {
        return layers.get(index);
    }

    /** Selects the layer at index, as a tap on it does. */
    public void select(int index) {
        setSelectedIndex(index);
    }

    public void setTouchMode(int mode) {
        this.touchMode = mode;
    }
}
