package app.shape;

import android.view.ScaleGestureDetector;

/**
 * A cell drawn inside a {@link Shape}: told when the shape's outline has changed so it can refit
 * its image, and pinch-scaled through the scale detector.
 */
public interface GestureListener extends ScaleGestureDetector.OnScaleGestureListener {
    /** The shape's bounds or path changed; take the new bounds and refit. */
    void refreshLayout();

    /** The shape went back to its state before the first layout. */
    default void onReset() {
    }
}
