package editor.layer;

import android.content.Context;

import app.camera.gesture.BaseLayer;

/**
 * The sticker layer: a group of sticker elements. initialized is false while a restored layer's
 * stickers are still loading.
 */
public final class StickerLayer extends LayerGroup {
    public boolean initialized = true;

    public StickerLayer(Context context, BaseLayer parent) {
        super(context, parent);
    }
}
