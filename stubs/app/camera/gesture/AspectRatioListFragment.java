// Stand-in for the host of the editor save pipeline of EditorHandler kind 0: nothing in the app
// constructs that kind (the Looper constructor is only used with kind 9), so no running code
// reaches it. Called members only.
package app.camera.gesture;

import android.content.ContentValues;
import android.os.Handler;
import android.os.HandlerThread;

import com.fenvaro.photos.imageprocs.ProcessingService;

public class AspectRatioListFragment {
    public SaveJob job;
    public ProcessingService service;
    public Handler mainHandler;
    public HandlerThread workerThread;
    public Handler workHandler;

    public static ContentValues buildPendingValues(int width, int height, long time, String name, String mimeType) {
        return new ContentValues();
    }

    public static ContentValues buildFinalValues(String name, long time, long length, String path, int width, int height,
                                                 String mimeType) {
        return new ContentValues();
    }
}
