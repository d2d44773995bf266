// The host of the editor save pipeline of EditorHandler kind 0: PhotoEditorActivity.saveImage
// constructs it with the job, the bound processing service and the FinalProcessor thread.
package app.camera.gesture;

import android.content.ContentValues;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.photos.imageprocs.ProcessingService;

public class AspectRatioListFragment {
    public SaveJob job;
    public ProcessingService service;
    public Handler mainHandler;
    public HandlerThread workerThread;
    public Handler workHandler;
    /** The editor that started the save; SaveCompletedTask tells it the saved row. */
    public PhotoEditorActivity activity;

    public static ContentValues buildPendingValues(int width, int height, long time, String name, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.Media.WIDTH, width);
        values.put(MediaStore.Images.Media.HEIGHT, height);
        values.put(MediaStore.Images.Media.DATE_TAKEN, time);
        return values;
    }

    public static ContentValues buildFinalValues(String name, long time, long length, String path, int width, int height,
                                                 String mimeType) {
        ContentValues values = buildPendingValues(width, height, time, name, mimeType);
        values.put(MediaStore.Images.Media.SIZE, length);
        values.put(MediaStore.Images.Media.DATA, path);
        return values;
    }
}
