/*
 * Provides a LayerGroup that contributes nothing of its own: createRenderer returns null, hover is
 * ignored, touches are never intercepted and serialize writes nothing, so it only reports a name
 * resource.
 */
package editor.layer;

import app.camera.gesture.BaseLayer;
import elements.ElementItem;

import android.content.Context;
import android.util.JsonWriter;
import android.view.MotionEvent;

public final class PlaceholderLayer
        extends LayerGroup {

    public PlaceholderLayer(Context context, BaseLayer layer) {
        super(context, layer);
    }

    @Override
    public final int getNameRes() {
        // string resource id
        return 2132018040;
    }

    @Override
    public final ElementItem createRenderer() {
        return null;
    }

    @Override
    public final void onHover(MotionEvent e) {

    }

    @Override
    public final boolean onTouchIntercept(MotionEvent e) {
        return false;
    }


    @Override
    public final void serialize(JsonWriter writer) {

    }
}
