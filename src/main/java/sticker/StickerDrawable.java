package sticker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

import app.camera.gesture.DeserializeContext;
import app.camera.gesture.SlotState;
import model.LayerData;

/**
 * Loads the image of one sticker of a restored sticker layer (its LayerData path) as a drawable,
 * for the sticker element that owns this item.
 */
public final class StickerDrawable extends SlotState {
    public final Context context;
    public final LayerData data;

    public StickerDrawable(Context context, LayerData data) {
        super(DeserializeContext.Extend);
        this.context = context;
        this.data = data;
    }

    /** Blocks on Glide, so it runs off the main thread; null when there is no path or the load failed. */
    @Override
    public Object load() {
        if (data == null || TextUtils.isEmpty(data.path)) {
            return null;
        }
        try {
            return Glide.with(context).as(Drawable.class).load(data.path).override(1000, 1000).submit().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
