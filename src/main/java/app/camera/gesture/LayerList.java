package app.camera.gesture;

import java.util.ArrayList;

/**
 * The layers of an editor document in stacking order (the first is drawn first). hasLayers is set
 * once a saved document with a Layers array was read into it.
 */
public final class LayerList {
    public final ArrayList<Layer> elements;
    public boolean hasLayers;

    /** A list over the given stack's layers (the document's own stack). */
    public LayerList(ArrayList<Layer> elements) {
        this.elements = elements;
    }

    public void add(Layer layer) {
        elements.add(layer);
    }

    public Layer getLayer(int index) {
        return elements.get(index);
    }

    public int size() {
        return elements.size();
    }
}
