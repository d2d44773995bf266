package imageload;

import android.graphics.Bitmap;

/** Receives a bitmap loaded in the background, on the main thread. */
public interface BitmapCallback {
    void setBitmap(Bitmap bitmap);
}
