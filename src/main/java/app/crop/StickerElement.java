/*
 * Holds one sticker's data and, once bindItem delivers it, the drawable drawn scaled into bounds.
 * bindItem sizes bounds from the drawable and redraws when the transform is ready; drawContent
 * draws nothing until then. serialize writes one JSON object holding the inherited transform
 * fields followed by the sticker data, and fromJson reads both back.
 */
package app.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.IOException;

import app.camera.gesture.JsonLayer;
import editor.layer.LayerGroup;
import model.LayerData;

/**
 * One sticker of the sticker layer: the sticker image (data) drawn at the element's transform.
 * The drawable arrives through bindItem once its StickerDrawable has loaded.
 */
public final class StickerElement extends TransformableView implements JsonLayer {
    public final LayerData data;
    public Drawable drawable;
    /**
     * The sticker's own size in drawable pixels, starting at 0,0; empty until bindItem runs.
     */
    public final RectF bounds = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public StickerElement(LayerGroup layerGroup, LayerData data) {
        super(layerGroup);
        this.data = data;
    }

    /** Restores a saved sticker: its "EditorSticker" data and its transform ("Params"). */
    public static StickerElement fromJson(LayerGroup layerGroup, JSONObject json) {
        LayerData data = LayerData.parse(json.getJSONObject("EditorSticker"));
        StickerElement element = new StickerElement(layerGroup, data);
        element.parseParams(json, null);
        return element;
    }

    @Override
    public final RectF getBounds2() {
        return bounds;
    }

    @Override
    public final void drawContent(Canvas canvas) {
        // The field is read once so the checks and the draw use the same drawable.
        Drawable d = drawable;
        if (d == null) {
            return;
        }
        // Bitmaps are scaled into bounds with filtering; a GIF draws only its first frame, and any
        // other drawable draws with its own bounds.
        if (d instanceof BitmapDrawable) {
            canvas.drawBitmap(((BitmapDrawable) d).getBitmap(), null, bounds, paint);
        } else if (d instanceof GifDrawable) {
            Bitmap frame = ((GifDrawable) d).getFirstFrame();
            if (frame != null) {
                canvas.drawBitmap(frame, null, bounds, paint);
            }
        } else {
            d.draw(canvas);
        }
    }

    @Override
    public final void drawFrame(Canvas canvas) {
    }

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        super.serialize(writer);
        data.serialize(writer);
        writer.endObject();
    }

    @Override
    public final void serializeExtra(JsonWriter writer) {
    }

    /** Takes the loaded drawable; its size gives the element's bounds. */
    @Override
    public final void bindItem(Object item) {
        // Anything that is not a Drawable is ignored and the current drawable kept.
        if (!(item instanceof Drawable)) {
            return;
        }
        drawable = (Drawable) item;
        // Size source in order: a GIF's first frame, then the intrinsic size, then the drawable's
        // own bounds; a 200x100 frame gives bounds 0,0,200,100, while a drawable with intrinsic
        // size -1 uses copyBounds.
        if (drawable instanceof GifDrawable && ((GifDrawable) drawable).getFirstFrame() != null) {
            Bitmap frame = ((GifDrawable) drawable).getFirstFrame();
            bounds.set(0.0f, 0.0f, frame.getWidth(), frame.getHeight());
        } else if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bounds.set(0.0f, 0.0f, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } else {
            Rect rect = drawable.copyBounds();
            bounds.set(rect);
        }
        // Redraws only when ensureTransformReady answers true.
        if (ensureTransformReady()) {
            invalidateAll();
        }
    }
}
