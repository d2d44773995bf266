package giftdata;

import android.graphics.Bitmap;

/** Given the next gift's image to show (null when it could not be loaded). */
public interface ImageLoadCallback {
    void showBitmap(Bitmap bitmap);
}
