// The completion step of the editor save pipeline of EditorHandler kind 0: on the main thread it
// hands the saved row to the editor that started the save, whose result screen then shows it.
package app.camera.gesture;

import android.net.Uri;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.SaveResultFragment;

import java.io.File;

public class SaveCompletedTask implements Runnable {
    private final AspectRatioListFragment host;
    private final Uri uri;

    public SaveCompletedTask(AspectRatioListFragment host, Uri uri, File file, int kind) {
        this.host = host;
        this.uri = uri;
    }

    /** The screen's progress ends and its preview loads the saved row (showSavedImage would delete it). */
    @Override
    public void run() {
        PhotoEditorActivity editor = host.activity;
        if (editor == null) return;
        editor.showSaveResult(uri);
        editor.getSupportFragmentManager().executePendingTransactions();
        SaveResultFragment screen = (SaveResultFragment) editor.saveResultFragment;
        screen.getProgressBar().setProgress(100);
        screen.getPercentText().setText("100%");
        screen.loadSavedImage();
    }
}
