package giftdata;

import android.graphics.Bitmap;

/** Given a gift's icon once it is loaded (null when it could not be). */
public interface IconLoadCallback {
    void setBitmap(Bitmap bitmap);
}
