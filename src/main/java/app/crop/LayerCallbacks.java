package app.crop;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.ScaleGestureDetector;

/**
 * Hooks a layer exposes to its group; the default methods do nothing.
 */
public interface LayerCallbacks extends touch.TouchListener, ScaleGestureDetector.OnScaleGestureListener {
    void prepareDraw(Canvas canvas);

    default void drawOverlay(Canvas canvas) {
    }

    RectF getBounds2();

    default void clearSelection() {
    }

    /** Lets go of what the layer holds; a layer holding nothing does nothing. */
    @Override
    default void onRelease() {
    }

    void draw(Canvas canvas);

    int getState();

    void setState(int state);

    default void onAttach() {
    }

    /** Frees the layer's bitmaps once it leaves its group. */
    default void release() {
    }

    /** Receives a bitmap loaded for this layer in the background (cache, file or download). */
    default void onBitmapReady(android.graphics.Bitmap bitmap) {
    }
}
