package app.camera.gesture;

import android.graphics.RectF;

/**
 * Told when the editor document changed: a layer was refreshed, or a single image's bitmap and
 * crop rectangles (in bitmap pixels) are reported.
 */
public interface ChangeListener {
    default void onChanged() {
    }

    default void notifyBounds(RectF bitmapRect, RectF cropRect, boolean fromUser) {
    }
}
