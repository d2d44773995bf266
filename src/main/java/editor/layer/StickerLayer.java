package editor.layer;

import android.content.Context;
import android.util.JsonWriter;

import java.io.IOException;

import app.camera.gesture.BaseLayer;
import app.crop.StickerElement;

/**
 * The sticker layer: a group of sticker elements. initialized is false while a restored layer's
 * stickers are still loading.
 */
public final class StickerLayer extends LayerGroup {
    public boolean initialized = true;

    public StickerLayer(Context context, BaseLayer parent) {
        super(context, parent);
    }

    /** Writes what EditorDocument.deserialize reads back: the layer's name, its state and its stickers. */
    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("LAYER").value("StickerLayer");
        writer.name("SHOW_STATE").value(state);
        writer.name("isShowLayer").value(visible);
        writer.name("StickerElement").beginArray();
        for (Object sticker : children) ((StickerElement) sticker).serialize(writer);
        writer.endArray();
        writer.endObject();
    }
}
