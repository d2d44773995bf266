// Stand-in for the output settings of the editor save pipeline of EditorHandler kind 0, which
// nothing in the app constructs. Called members only.
package app.camera.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Size;

public class FrameSink {
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public int quality;
    public Size image = new Size(0, 0);
    public Uri sourceUri;
    public boolean writeExif;
    public boolean writeExifScoped;
    public boolean saveToGallery;
    public Object options;

    public static String resolveDir(Context context, String type) {
        return context.getFilesDir().getAbsolutePath();
    }

    public String buildCachePath(long time) {
        return "";
    }

    public void saveCutout(Context context, long time, Bitmap bitmap, Object options, Handler handler, SaveJob job,
                           Bitmap.CompressFormat format) {
    }
}
