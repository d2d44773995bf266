package request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options of the editor's image loads (sizes, transformations).
 */
public class GlideRequest extends RequestOptions {

    public static GlideRequest create() {
        return new GlideRequest();
    }

    /**
     * Applies the bitmap transformation; a required one fails loads it cannot apply to, an
     * optional one is skipped for them.
     */
    public GlideRequest transform(Transformation<Bitmap> transformation, boolean required) {
        return (GlideRequest) (required ? transform(transformation) : optionalTransform(transformation));
    }
}
