// The image buffer of the editor save pipeline of EditorHandler kind 0: it holds the bitmap the
// final pass made (PhotoEditorActivity.saveImage).
package document;

import android.graphics.Bitmap;

import app.camera.gesture.ChangeListener;

public class ImageBuffer implements ChangeListener {
    public Bitmap sourceBitmap;

    public Bitmap getBitmap() {
        return sourceBitmap;
    }

    public void attach() {
    }

    public void release() {
    }
}
