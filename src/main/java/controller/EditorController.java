package controller;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

/**
 * The skin-smooth panel's link to the editor: hand mode lets touches on the image paint the
 * brush layer instead of moving the image.
 */
public class EditorController {
    public final PhotoEditorActivity activity;
    public boolean handMode;

    public EditorController(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    public void setHandMode(boolean enabled) {
        this.handMode = enabled;
    }
}
