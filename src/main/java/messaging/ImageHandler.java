package messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import imaging.ImageRequest;

/**
 * Receives finished image loads on the main thread and hands each bitmap to its request's
 * callback.
 */
public class ImageHandler extends Handler {
    public ImageHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && msg.obj instanceof ImageRequest) {
            ImageRequest request = (ImageRequest) msg.obj;
            if (request.callback != null) {
                request.callback.setBitmap(request.bitmap);
            }
        }
    }
}
