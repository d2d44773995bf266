package poster;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.JsonWriter;

import java.io.IOException;

import app.crop.CropImageView;
import util.ranges.CommonUtils;

/**
 * One cell of a poster layout: an SVG path in the layout's design size, laid out into the cell's
 * pixel box. The crop view showing the cell's image is kept in callback and element.
 */
public final class PosterPath {
    public final int id;
    public final String path;
    public final Path basePath;
    public final RectF bounds = new RectF();
    public final Path outline = new Path();
    public final Region hitRegion = new Region();
    public final Region clipRegion = new Region();
    public final RectF transformedBounds = new RectF();
    public final Matrix matrix = new Matrix();
    public final float baseWidth;
    public final float baseHeight;
    public CropImageView callback;
    public CropImageView element;

    public PosterPath(String path, int id, int baseWidth, int baseHeight) {
        this.id = id;
        this.path = path;
        this.basePath = CommonUtils.createPath(path);
        this.basePath.computeBounds(this.bounds, true);
        this.baseWidth = (float) baseWidth;
        this.baseHeight = (float) baseHeight;
    }

    /** Rebuilds the outline, its bounds and the hit region from the base path and the matrix. */
    public void updatePath() {
        basePath.transform(matrix, outline);
        matrix.mapRect(transformedBounds, bounds);
        RectF r = transformedBounds;
        clipRegion.set((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
        hitRegion.setPath(outline, clipRegion);
    }

    /**
     * Scales the design-size path into the box; a later layout with an extra matrix (the previous
     * box to the new one) maps the laid-out path through it instead.
     */
    public void layout(float left, float top, float right, float bottom, Matrix extra) {
        if (extra != null && !transformedBounds.isEmpty()) {
            matrix.postConcat(extra);
            updatePath();
            return;
        }
        float width = right - left;
        float height = bottom - top;
        float sx = width / baseWidth;
        float sy = height / baseHeight;
        matrix.setScale(sx, sy);
        matrix.postTranslate((float) Math.round(((width - (baseWidth * sx)) * 0.5f) + left),
                (float) Math.round(((height - (baseHeight * sy)) * 0.5f) + top));
        updatePath();
    }

    public Path getPath() {
        return outline;
    }

    public RectF getBounds() {
        return new RectF(transformedBounds);
    }

    public boolean contains(float x, float y) {
        return hitRegion.contains((int) x, (int) y);
    }

    public boolean hitTest(int x, int y) {
        return hitRegion.contains(x, y);
    }

    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("Id");
        writer.value((long) this.id);
        writer.name("Path");
        writer.value(this.path);
        writer.endObject();
    }
}
