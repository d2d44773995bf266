/*
 * Fits a shape, given as path data in a 100 by 100 frame, into a pixel frame, and keeps its
 * drawing path, bounds and hit area in step with a scale setting. layout rebuilds the matrix from
 * the frame, and setScale composes a further scale about the frame centre. Both then call
 * updateGeometry, which derives the scaled path, the bounds and the hit region from the one shared
 * matrix. Only the id and the path data are serialized.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.JsonWriter;

import java.io.IOException;

import app.crop.ImageLayerView;
import util.ranges.CommonUtils;

public final class PathShape implements Shape {
    public final int id;
    public final String pathData;
    public final Path basePath;
    /**
     * Bounds of the untransformed path, computed once here and mapped through matrix on each
     * geometry update.
     */
    public final RectF bounds = new RectF();
    public final Path scaledPath = new Path();
    public final Region hitRegion = new Region();
    public final Region clipRegion = new Region();
    public final RectF transformedBounds = new RectF();
    /**
     * Path-to-screen transform: layout resets it and setScale extends it by postScale.
     */
    public final Matrix matrix = new Matrix();
    public final float refWidth;
    public final float refHeight;

    public float progress;
    public ImageLayerView listener;

    /**
     * Frame edges from the last layout; their centre is the scaling pivot and their span the base
     * size.
     */
    public float left, top, right, bottom;

    public PathShape(int id, String pathData) {
        this.id = id;
        this.pathData = pathData;
        this.basePath = CommonUtils.createPath(pathData);

        basePath.computeBounds(bounds, true);
        // The path data is laid out in a 100 x 100 reference frame
        refWidth = 100;
        refHeight = 100;
    }

    @Override
    public void setScale(float progress) {
        applyScaleTransform(this.progress, progress);
        updateGeometry();
        if (listener != null) listener.refreshLayout();
        // Stored only after the transform, because applyScaleTransform reads the old value as its
        // starting point.
        this.progress = progress;
    }

    @Override
    public void setOffset(float progress) {
        // No effect
    }

    @Override
    public void setListener(ImageLayerView listener) {
        this.listener = listener;
    }

    public void applyScaleTransform(float currentValue, float targetValue) {
        float bboxWidth = right - left;
        float bboxHeight = bottom - top;

        // The ratio of shrunk sizes lets calls compose: with width 200, going from 0 to 20 gives
        // 180/200 = 0.9, then 20 to 40 gives 160/180, so the total is 160/200 and the shape ends
        // 40 px narrower.
        float scaleX = (bboxWidth - targetValue) / (bboxWidth - currentValue);
        float scaleY = (bboxHeight - targetValue) / (bboxHeight - currentValue);

        float pivotPxX = (right + left) / 2f;
        float pivotPxY = (bottom + top) / 2f;

        matrix.postScale(scaleX, scaleY, pivotPxX, pivotPxY);
    }

    public void updateGeometry() {
        basePath.transform(matrix, scaledPath);

        matrix.mapRect(transformedBounds, bounds);

        // The clip is the transformed bounds truncated to whole pixels, so the hit region covers
        // only the path area inside it.
        clipRegion.set(
                (int) transformedBounds.left,
                (int) transformedBounds.top,
                (int) transformedBounds.right,
                (int) transformedBounds.bottom
        );
        hitRegion.setPath(scaledPath, clipRegion);
    }

    @Override
    public void layout(float left, float top, float right, float bottom, Matrix canvasMatrix) {
        float pxWidth = right - left;
        float pxHeight = bottom - top;

        float factorX = pxWidth / refWidth;
        float factorY = pxHeight / refHeight;

        // setScale replaces any earlier transform, so the stored progress is reapplied from zero
        // below.
        matrix.setScale(factorX, factorY);

        // refWidth * factorX is pxWidth up to rounding, so the centring term is about zero: a 200
        // x 100 frame at (10.4, 20) gives scale (2, 1) and shift (10, 20).
        float translateX = left + (pxWidth - refWidth * factorX) * 0.5f;
        float translateY = top + (pxHeight - refHeight * factorY) * 0.5f;

        matrix.postTranslate(
                (float) Math.round(translateX),
                (float) Math.round(translateY)
        );

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        if (progress > 0f) applyScaleTransform(0f, progress);
        updateGeometry();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public Path getPath() {
        return scaledPath == null ? basePath : scaledPath;
    }

    @Override
    public RectF getBounds() {
        // Returns a copy so callers cannot alter the stored bounds.
        return new RectF(transformedBounds);
    }

    @Override
    public boolean contains(float x, float y) {
        // Coordinates are truncated toward zero to whole pixels before the region test.
        return hitRegion.contains((int) x, (int) y);
    }

    @Override
    public void reset() {
        // Do nothing
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        // Only the id and the raw path data are written; the scale progress is not.
        writer.beginObject();
        writer.name("Id");
        writer.value(id);
        writer.name("Path");
        writer.value(pathData);
        writer.endObject();
    }
}
