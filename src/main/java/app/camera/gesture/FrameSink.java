// The output settings of the editor save pipeline of EditorHandler kind 0 (format and quality
// from the editor's save settings), filled by PhotoEditorActivity.saveImage.
package app.camera.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Size;

public class FrameSink {
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public int quality;
    /** The saved picture's size, which its MediaStore row takes (set by saveImage once the picture's size is known). */
    public Size image = new Size(0, 0);
    public Uri sourceUri;
    public boolean writeExif;
    public boolean writeExifScoped;
    public boolean saveToGallery;
    public Object options;
    /** The folder the cache path is built in. */
    public String outputDir = "";

    public static String resolveDir(Context context, String type) {
        return context.getFilesDir().getAbsolutePath();
    }

    public String buildCachePath(long time) {
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        return outputDir + "/IMG_" + time + extension;
    }

    public void saveCutout(Context context, long time, Bitmap bitmap, Object options, Handler handler, SaveJob job,
                           Bitmap.CompressFormat format) {
    }
}
