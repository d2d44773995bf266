/*
 * Holds the outcome of final image processing: the source ImageRequest and the resulting Bitmap,
 * tagged with the Final deserialize context. serialize writes nothing, so neither field reaches
 * JSON.
 */
package editor.loader;

import app.camera.gesture.DeserializeContext;
import app.camera.gesture.ImageRequest;

import elements.ElementItem;

import android.graphics.Bitmap;
import android.util.JsonWriter;

/**
 * 最终图片的处理结果
 */
public final class FinalImageResult extends ElementItem {
    //源请求
    public final ImageRequest request;
    //图片
    public final Bitmap thumbnail;

    public FinalImageResult(ImageRequest imageRequest, Bitmap bitmap) {
        super(DeserializeContext.Final);
        request = imageRequest;
        thumbnail = bitmap;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) {

    }
}
