// Stand-in for the image buffer of the editor save pipeline of EditorHandler kind 0, which
// nothing in the app constructs. Called members only.
package document;

import android.graphics.Bitmap;

import app.camera.gesture.ChangeListener;

public class ImageBuffer implements ChangeListener {
    public Bitmap sourceBitmap;

    public Bitmap getBitmap() {
        return null;
    }

    public void attach() {
    }

    public void release() {
    }
}
