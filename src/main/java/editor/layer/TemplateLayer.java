package editor.layer;

import android.app.Activity;

/**
 * The layout-template hint shown over the layer editor: it may show while enabled and the activity
 * is alive; dismissing it keeps it hidden from then on.
 */
public class TemplateLayer {
    public boolean enabled = true;

    public boolean canShow(Activity activity) {
        return enabled && activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void dismiss() {
        enabled = false;
    }
}
