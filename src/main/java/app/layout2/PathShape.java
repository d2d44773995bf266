/*
 * A hit-testable shape built from a path string: the parsed base path and its bounds are fixed at
 * construction, and layout fits them into a target rectangle through one matrix. updatePath then
 * rebuilds the transformed outline, its bounds and a hit-test region from that matrix, which
 * getPath, getBounds and contains read.
 */
package app.layout2;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.JsonWriter;

import java.io.IOException;

import app.crop.ImageLayerView;
import app.shape.GestureListener;
import app.shape.Shape;
import util.ranges.CommonUtils;

public final class PathShape implements Shape {
    public Object listener;

    public final Path basePath;

    public final int id;

    public final String path;

    public final RectF bounds = new RectF();
    public final Path outline = new Path();
    public final Region hitRegion = new Region();
    public final Region clipRegion = new Region();
    public final RectF transformedBounds = new RectF();
    public final Matrix matrix = new Matrix();
    public final float baseWidth;
    public final float baseHeight;

    public PathShape(String path, int id, int baseWidth, int baseHeight) {
        this.id = id;
        this.path = path;
        // outline, transformedBounds and hitRegion stay empty until layout or setScale calls
        // updatePath, so contains returns false before then.
        this.basePath = CommonUtils.createPath(path);

        this.basePath.computeBounds(this.bounds, true);

        this.baseWidth = (float) baseWidth;
        this.baseHeight = (float) baseHeight;
    }

    @Override
    public final void setScale(float f) {
        // The scale argument is not used; this only recomputes from the current matrix and asks
        // the listener, which must also be a GestureListener, to refresh.
        updatePath();
        Object obj = this.listener;
        if (obj != null) {
            ((GestureListener) obj).refreshLayout();
        }
    }

    @Override
    public final void setOffset(float f) {
    }

    @Override
    public final void setListener(ImageLayerView imageLayerView) {
        this.listener = imageLayerView;
    }

    public final void updatePath() {
        Path path = this.basePath;
        Matrix matrix = this.matrix;
        Path path2 = this.outline;
        path.transform(matrix, path2);
        RectF rectF = this.transformedBounds;
        matrix.mapRect(rectF, this.bounds);

        Region region = this.clipRegion;
        // Coordinates are truncated toward zero, so 10.7 becomes 10, and the hit region keeps only
        // the parts of the outline inside this rectangle.
        region.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        this.hitRegion.setPath(path2, region);
    }

    @Override
    public final void layout(float f, float f2, float f3, float f4, Matrix matrix2) {
        float f5 = f3 - f;
        float f6 = f4 - f2;
        float f7 = this.baseWidth;
        // Scales each axis separately to fill the box. Example: base 100x50 into (10,20)-(210,120)
        // gives scale 2 and 2, the centering term is zero and the translation is (10,20). A zero
        // base size yields an infinite or NaN scale, not an exception.
        float f8 = f5 / f7;
        float f9 = this.baseHeight;
        float f10 = f6 / f9;

        this.matrix.setScale(f8, f10);
        this.matrix.postTranslate((float) Math.round(((f5 - (f7 * f8)) * 0.5f) + f), (float) Math.round(((f6 - (f9 * f10)) * 0.5f) + f2));

        updatePath();
    }

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final Path getPath() {
        Path outline = this.outline;

        return outline == null ? this.basePath : outline;
    }

    @Override
    public final RectF getBounds() {
        // Returns a copy, so callers cannot alter the stored bounds.
        return new RectF(this.transformedBounds);
    }

    @Override
    public final boolean contains(float x, float y) {
        return this.hitRegion.contains((int) x, (int) y);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        // Only the id and the source string are written; the matrix and derived regions are not.
        writer.beginObject();
        writer.name("Id");
        writer.value((long) this.id);
        writer.name("Path");
        writer.value(this.path);
        writer.endObject();
    }
}
