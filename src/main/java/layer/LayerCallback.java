package layer;

import app.camera.gesture.BaseLayer;

/** Hears the messages a layer posts to the main thread (what == 1, with its value). */
public interface LayerCallback {
    void onLayerMessage(BaseLayer layer, int value);
}
