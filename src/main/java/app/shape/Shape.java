package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import app.crop.ImageLayerView;

import serialization.TouchListener;

/**
 * Editable shape driven by progress values. layout fits it to a pixel frame, and hit tests use the
 * same pixels.
 */
public interface Shape extends TouchListener {
    void setScale(float progress);

    /**
     * Implementations may ignore the offset.
     */
    void setOffset(float progress);

    void setListener(ImageLayerView listener);

    /**
     * Do fit content to frame.
     *
     * @param left   The left position in px.
     * @param top    The top position in px.
     * @param right  The right position in px.
     * @param bottom The bottom position in px.
     * @param matrix The matrix for exists shape for remap own coordinates.
     */
    void layout(float left, float top, float right, float bottom, Matrix matrix);


    /**
     * Provider id Shape.
     *
     * @return an id Shape.
     */
    int getId();

    /**
     * Provider a path shape.
     *
     * @return a path shape.
     */
    Path getPath();

    /**
     * Returns bounding box rectangle;
     *
     * @return bounding box rectangle.
     */
    RectF getBounds();

    boolean contains(float x, float y);

    /**
     * Returns the shape to its state before the first layout, where supported.
     */
    void reset();
}
