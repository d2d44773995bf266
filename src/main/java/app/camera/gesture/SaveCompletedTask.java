// The completion step of the editor save pipeline of EditorHandler kind 0: on the main thread it
// hands the saved row to the editor that started the save.
package app.camera.gesture;

import android.net.Uri;

import java.io.File;

public class SaveCompletedTask implements Runnable {
    private final AspectRatioListFragment host;
    private final Uri uri;

    public SaveCompletedTask(AspectRatioListFragment host, Uri uri, File file, int kind) {
        this.host = host;
        this.uri = uri;
    }

    @Override
    public void run() {
        if (host.activity != null) host.activity.showSaveResult(uri);
    }
}
