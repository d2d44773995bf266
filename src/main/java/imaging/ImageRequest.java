package imaging;

import android.graphics.Bitmap;

/**
 * One image load: the {@link #source} to decode, the cache {@link #key}, the decoded
 * {@link #bitmap} once loaded, and the {@link #callback} that receives it.
 */
public class ImageRequest {
    public Object source;
    public String key;
    public Bitmap bitmap;
    public imageload.BitmapCallback callback;
}
