// Stand-in for the completion step of the editor save pipeline of EditorHandler kind 0, which
// nothing in the app constructs. Called members only.
package app.camera.gesture;

import android.net.Uri;

import java.io.File;

public class SaveCompletedTask implements Runnable {
    public SaveCompletedTask(AspectRatioListFragment host, Uri uri, File file, int kind) {
    }

    @Override
    public void run() {
    }
}
