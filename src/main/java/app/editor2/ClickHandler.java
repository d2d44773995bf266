/*
 * Click listener for the photo editor that ends the editing: the index given at construction picks
 * a switch case, and case 0 and every other index alike call the activity's handleExit.
 */
package app.editor2;

import android.view.View;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

public final class ClickHandler implements View.OnClickListener {
    public final PhotoEditorActivity activity;
    public final int index;

    public ClickHandler(PhotoEditorActivity photoEditorActivity, int i) {
        this.index = i;
        this.activity = photoEditorActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                this.activity.handleExit();
                return;
            default:
                this.activity.handleExit();
                return;
        }
    }
}
