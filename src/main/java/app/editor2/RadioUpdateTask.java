/*
 * Runnable that passes a ratio and a list into the activity behind an EditorPageController: ratio
 * to the editor view, the host's top padding to the background layer, items to the splicing layer.
 * Each step is skipped when its target is null.
 */
package app.editor2;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;

public final class RadioUpdateTask implements Runnable {
    public final EditorPageController owner;
    public final float value;
    public final float total;
    public final ArrayList items;

    public RadioUpdateTask(EditorPageController owner, float value, float total, ArrayList items) {
        this.owner = owner;
        this.value = value;
        this.total = total;
        this.items = items;
    }

    @Override
    public final void run() {
        PhotoEditorActivity activity = owner.activity;

        if (activity.editorView != null) {
            // Float division: value 3 over total 4 gives 0.75; a total of 0 gives infinity, or NaN
            // when value is 0 too.
            activity.editorView.setRadio((value * 1f) / total);
        }

        if (activity.backgroundLayer != null && activity.editorHost != null) {
            activity.backgroundLayer.paddingTop = activity.editorHost.getPaddingTop();
        }

        if (activity.splicingLayer != null) {
            activity.splicingLayer.elements = items;
        }
    }
}
