package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.JsonWriter;

import java.io.IOException;

import app.crop.ImageLayerView;
import settings.EditorSettings;

/**
 * Represents a general quadrilateral (convex or concave).
 * <p>
 * This shape is defined by four edges (lines). The edges are used for
 * scaling or offset logic (and for layout).
 * <p>
 * The corners of the quadrilateral are tracked in points[],
 * computed by intersecting neighbouring edges, and the bounding box (bounds)
 * is calculated from those corners.
 */
public final class QuadrangleShape implements Shape {

    public final int id;

    /* ---- Fields related to layout or bounding box (used during onLayout) ---- */
    public float left, top, right, bottom;
    public ImageLayerView listener;
    public float scale, offset;

    /**
     * The four edges of the quadrilateral, keyed 0 to 3.
     */
    public final EditorSettings lines;

    /**
     * The control points of the first and the third edge.
     * Indices:
     * 0, 1 -> control points of controlLeft
     * 2, 3 -> control points of controlRight
     */
    public final ControlPoint[] controlPoints;

    /**
     * The four corners of the quadrilateral, each the intersection of two neighbouring edges.
     * They stay unset until the first layout.
     */
    public final PointF[] points;

    /**
     * The bounding box that encloses this quadrilateral in the current layout.
     * Recomputed whenever the corners have changed.
     */
    public final RectF bounds = new RectF();

    public final Matrix matrix = new Matrix();

    public Path path;

    /**
     * Becomes true once points[] holds PointF objects. From then on corners are updated in place,
     * so the edges' endPoints keep sharing the same objects.
     */
    public boolean isIntersect = false;
    /**
     * The stored scale and offset are applied on the first layout only, then this becomes true.
     */
    public boolean onLayout = false;


    public QuadrangleShape(
            int id,
            ItemLayer controlLeft,
            ItemLayer controlTop,
            ItemLayer controlRight,
            ItemLayer controlBottom) {
        this.id = id;
        // Keys: 0 left, 1 top, 2 right, 3 bottom.
        this.lines = new EditorSettings(null);
        lines.put(0, controlLeft);
        lines.put(1, controlTop);
        lines.put(2, controlRight);
        lines.put(3, controlBottom);

        // Only the left and right edges' control points are kept. These are what serialize writes.
        this.controlPoints = new ControlPoint[4];
        controlPoints[0] = controlLeft.controlPoints[0];
        controlPoints[1] = controlLeft.controlPoints[1];
        controlPoints[2] = controlRight.controlPoints[0];
        controlPoints[3] = controlRight.controlPoints[1];

        this.points = new PointF[4];
        controlLeft.owner = this;
        controlTop.owner = this;
        controlRight.owner = this;
        controlBottom.owner = this;
    }

    /**
     * Corner k is where argument k meets argument k + 1, wrapping round. Each argument's endPoints
     * become the PointF objects of its own two corners. Callers pass the edges bottom, left, top,
     * right. With that order, corner 0 is bottom with left, 1 is left with top, 2 is top with
     * right, and 3 is right with bottom.
     */
    public void updatePoints(
            ItemLayer controlLeft,
            ItemLayer controlTop,
            ItemLayer controlRight,
            ItemLayer controlBottom) {
        // New objects are made only on the first call. Later calls write into the existing ones so
        // the shared references stay valid.
        if (!isIntersect) {
            points[0] = intersectPoint(controlLeft, controlTop);
            points[1] = intersectPoint(controlTop, controlRight);
            points[2] = intersectPoint(controlRight, controlBottom);
            points[3] = intersectPoint(controlBottom, controlLeft);

            isIntersect = true;
        } else {
            intersectInto(controlLeft, controlTop, points[0]);
            intersectInto(controlTop, controlRight, points[1]);
            intersectInto(controlRight, controlBottom, points[2]);
            intersectInto(controlBottom, controlLeft, points[3]);
        }

        controlTop.endPoints[0] = points[0];
        controlTop.endPoints[1] = points[1];

        controlRight.endPoints[0] = points[1];
        controlRight.endPoints[1] = points[2];

        controlBottom.endPoints[0] = points[2];
        controlBottom.endPoints[1] = points[3];

        controlLeft.endPoints[0] = points[3];
        controlLeft.endPoints[1] = points[0];
    }

    /**
     * Calculates the axis-aligned bounding rectangle given the 4 corner points.
     *
     * @param qp     An array of exactly 4 PointF objects (the corners of the quad).
     * @param bounds A RectF to be set to the computed bounding rectangle.
     */
    public static void computeBounds(PointF[] qp, RectF bounds) {
        // Starting at the extremes lets the first corner set all four sides. An empty array leaves
        // the bounds inverted.
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;


        for (PointF qd : qp) {
            float recty = qd.x;
            minX = Math.min(minX, recty);
            maxX = Math.max(maxX, recty);
            recty = qd.y;
            minY = Math.min(minY, recty);
            maxY = Math.max(maxY, recty);
        }

        bounds.set(minX, minY, maxX, maxY);
    }

    /**
     * Orientation 1 has a constant y taken from its end points, 2 a constant x, and 3 follows y =
     * slope * x + intercept. A horizontal edge against another horizontal edge, or a vertical edge
     * against another vertical edge, throws. Unknown orientations yield (0, 0).
     */
    public static float[] intersectLines(ItemLayer la, ItemLayer s1) {
        float x1, y1;
        if (la.orientation == 1) {
            y1 = la.endPoints[1].y;

            if (s1.orientation == 2) {
                x1 = s1.endPoints[0].x;
            } else if (s1.orientation == 3) {
                x1 = (y1 - s1.intercept) / s1.slope;
            } else {
                throw new IllegalArgumentException("Parallel lines have no cross point.");
            }
        } else if (la.orientation == 3) {
            if (s1.orientation == 3) {
                // For y = 2x + 1 and y = -x + 4: x = 3 / 3 = 1 and y = (-1 - 8) / -3 = 3. Equal
                // slopes divide by zero.
                x1 = (s1.intercept - la.intercept) / (la.slope - s1.slope);
                y1 = (la.intercept * s1.slope - s1.intercept * la.slope) / (s1.slope - la.slope);
            } else if (s1.orientation == 1) {
                y1 = s1.endPoints[0].y;
                x1 = (y1 - la.intercept) / la.slope;
            } else if (s1.orientation == 2) {
                x1 = s1.endPoints[0].x;
                y1 = la.slope * x1 + la.intercept;
            } else {
                x1 = 0f;
                y1 = 0f;
            }
        } else if (la.orientation == 2) {
            x1 = la.endPoints[1].x;

            if (s1.orientation == 1) {
                y1 = s1.endPoints[0].y;
            } else {
                if (s1.orientation != 3) {
                    throw new IllegalArgumentException("Parallel lines have no cross point.");
                }
                y1 = s1.slope * x1 + s1.intercept;
            }
        } else {
            x1 = 0f;
            y1 = 0f;
        }
        return new float[]{x1, y1};
    }

    public static PointF intersectPoint(ItemLayer la, ItemLayer s1) {
        final float[] xy = intersectLines(la, s1);

        final PointF pf = new PointF();
        pf.set(xy[0], xy[1]);
        return pf;
    }

    public static void intersectInto(ItemLayer la, ItemLayer s1, PointF result) {
        final float[] xy = intersectLines(la, s1);

        result.set(xy[0], xy[1]);
    }

    @Override
    public void setScale(float progress) {
        // Before corners exist only the value is stored; the first layout applies it from zero.
        if (isIntersect) {
            scaleBy(progress, scale);

            if (listener != null) listener.refreshLayout();
        }
        this.scale = progress;
    }

    @Override
    public void setOffset(float progress) {
        if (isIntersect) {
            offsetLines(progress, offset);

            if (listener != null) listener.refreshLayout();
        }
        this.offset = progress;
    }

    @Override
    public void setListener(ImageLayerView listener) {
        this.listener = listener;
    }

    @Override
    public void layout(float left, float top, float right, float bottom, Matrix matrix) {
        final ItemLayer controlLeft = (ItemLayer) lines.get(0);
        final ItemLayer controlTop = (ItemLayer) lines.get(1);
        final ItemLayer controlRight = (ItemLayer) lines.get(2);
        final ItemLayer controlBottom = (ItemLayer) lines.get(3);

        // On the first layout, or when no matrix is given, end points come from the control-point
        // percentages. Otherwise the existing corners are remapped through the matrix.
        if (!onLayout || matrix == null) {
            int i = 0;
            final int size = lines.size();
            while (i < size) {
                i++;
                final ItemLayer line = (ItemLayer) lines.get(lines.keyAt(i - 1));

                final float width = right - left;
                final float height = bottom - top;
                // For example, a control x of 25 in a 400 px wide frame gives 100 px before the
                // origin shift.
                final float x1 = line.controlPoints[0].x * width / 100f;
                final float y1 = line.controlPoints[0].y * height / 100f;
                final float x2 = line.controlPoints[1].x * width / 100f;
                final float y2 = line.controlPoints[1].y * height / 100f;

                // Edges that already have end points keep them; only unset ones are seeded.
                if (line.endPoints[0] == null || line.endPoints[1] == null) {
                    line.endPoints[0] = new PointF(x1, y1);
                    line.endPoints[1] = new PointF(x2, y2);

                    // Control points are percentages of the frame size; move them to the frame's origin.
                    line.endPoints[0].offset(left, top);
                    line.endPoints[1].offset(left, top);

                    line.setEndPoints(
                            line.endPoints[0],
                            line.endPoints[1]
                    );
                }
            }

            updatePoints(
                    controlBottom, // 3 to 0
                    controlLeft, // 0 to 1
                    controlTop, // 1 to 2
                    controlRight // 2 to 3
            );

            computeBounds(points, bounds);
        } else {
            // Transform whole points transparent to underlying matrix
            float[] buffers = new float[8];
            matrix.mapPoints(
                    buffers,
                    new float[]{
                            points[0].x, points[0].y,
                            points[1].x, points[1].y,
                            points[2].x, points[2].y,
                            points[3].x, points[3].y,
                    }
            );

            // Written back into the existing PointF objects so the references held by the edges
            // stay valid.
            points[0].x = buffers[0];
            points[0].y = buffers[1];
            points[1].x = buffers[2];
            points[1].y = buffers[3];
            points[2].x = buffers[4];
            points[2].y = buffers[5];
            points[3].x = buffers[6];
            points[3].y = buffers[7];

            controlLeft.setEndPoints(points[0], points[1]);
            controlTop.setEndPoints(points[1], points[2]);
            controlRight.setEndPoints(points[2], points[3]);
            controlBottom.setEndPoints(points[3], points[0]);

            computeBounds(points, bounds);

            // Corners now exist, so setScale and setOffset take effect.
            isIntersect = true;
        }

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        if (!onLayout) {
            // Apply the stored scale and offset once, after the first layout.
            if (scale > 0f) {
                scaleBy(scale, 0f);
            }
            if (offset > 0f) {
                offsetLines(offset, 0f);
            }

            onLayout = true;
        }
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * Returns a Path that represents this quadrilateral (for drawing).
     * This path is constructed from the 4 final points (points[]).
     *
     * @return Path describing the quadrilateral.
     */
    @Override
    public Path getPath() {
        // One Path is reused and reset on every call. It stays empty until corners exist.
        if (path == null) path = new Path();
        path.reset();

        if (isIntersect) {
            path.moveTo(points[0].x, points[0].y);
            path.lineTo(points[1].x, points[1].y);
            path.lineTo(points[2].x, points[2].y);
            path.lineTo(points[3].x, points[3].y);
            path.lineTo(points[0].x, points[0].y); // close
            path.close();
        }
        return path;
    }

    /**
     * Moves every edge that has an anchor by the difference of the two values,
     * then recomputes the corners and the bounding box.
     *
     * @param zoom        The new offset value.
     * @param viewRefRect The previous offset value.
     */
    public void offsetLines(float zoom, float viewRefRect) {
        // Only the change is applied: going from 10 to 15 moves each anchored edge by 5 px. Left
        // and top get +5, while right and bottom get -5 on their own axis, so each moves inwards.
        final float offset = zoom - viewRefRect;
        for (int i = 0, size = lines.size(); i < size; i++) {
            final ItemLayer line = (ItemLayer) lines.valueAt(i);

            if (line.anchor == null) continue;

            switch (lines.keyAt(i)) {
                case 0:
                    line.offsetX(offset, false);
                    break;
                case 1:
                    line.offsetY(offset, false);
                    break;
                case 2:
                    line.offsetX(-offset, false);
                    break;
                case 3:
                    line.offsetY(-offset, false);
                    break;
            }
        }
        updatePoints(
                (ItemLayer) lines.get(3), // 3 to 0
                (ItemLayer) lines.get(0), // 0 to 1
                (ItemLayer) lines.get(1), // 1 to 2
                (ItemLayer) lines.get(2) // 2 to 3
        );

        computeBounds(points, bounds);
    }

    /**
     * setScale replaces the previous matrix, so each call maps the current corners by the ratio
     * alone. A 400 px wide frame going from 0 to 40 scales by 360 / 400 = 0.9 about the frame
     * centre.
     */
    public void scaleBy(float scale, float scaleRef) {
        final float bboxWidth = this.right - this.left;
        final float bboxHeight = this.bottom - this.top;
        final float scaleX = (bboxWidth - scale) / (bboxWidth - scaleRef);
        final float scaleY = (bboxHeight - scale) / (bboxHeight - scaleRef);
        final float pivotPxX = (this.right + this.left) / 2f;
        final float pivotPxY = (this.bottom + this.top) / 2f;
        matrix.setScale(scaleX, scaleY, pivotPxX, pivotPxY);

        // Transform whole points transparent to underlying matrix
        float[] buffers = new float[8];
        matrix.mapPoints(
                buffers,
                new float[]{
                        points[0].x, points[0].y,
                        points[1].x, points[1].y,
                        points[2].x, points[2].y,
                        points[3].x, points[3].y,
                }
        );

        points[0].x = buffers[0];
        points[0].y = buffers[1];
        points[1].x = buffers[2];
        points[1].y = buffers[3];
        points[2].x = buffers[4];
        points[2].y = buffers[5];
        points[3].x = buffers[6];
        points[3].y = buffers[7];

        final ItemLayer controlLeft = (ItemLayer) lines.get(0);
        final ItemLayer controlTop = (ItemLayer) lines.get(1);
        final ItemLayer controlRight = (ItemLayer) lines.get(2);
        final ItemLayer controlBottom = (ItemLayer) lines.get(3);

        controlLeft.setEndPoints(points[0], points[1]);
        controlTop.setEndPoints(points[1], points[2]);
        controlRight.setEndPoints(points[2], points[3]);
        controlBottom.setEndPoints(points[3], points[0]);

        computeBounds(points, bounds);
    }

    /**
     * Recomputes the corners and bounds from the edges' current lines, then asks the view to
     * relayout.
     */
    public void refresh() {
        updatePoints(
                (ItemLayer) lines.get(3), // 3 to 0
                (ItemLayer) lines.get(0), // 0 to 1
                (ItemLayer) lines.get(1), // 1 to 2
                (ItemLayer) lines.get(2) // 2 to 3
        );

        computeBounds(points, bounds);

        if (listener != null) listener.refreshLayout();
    }

    /**
     * Returns the bounding box of the quadrilateral's corners.
     *
     * @return The bounding rectangle.
     */
    @Override
    public RectF getBounds() {
        return new RectF(bounds);
    }

    /**
     * Checks if (x, y) is inside this quadrilateral using a standard ray-casting approach.
     * <p>
     * points[] is the set of corners; the edges are walked starting from the last corner,
     * forming a closed polygon (corner3 -> corner0 -> corner1 -> corner2 -> corner3).
     *
     * @param x X coordinate.
     * @param y Y coordinate.
     * @return True if (x, y) lies inside the quadrilateral; otherwise false.
     */
    @Override
    public boolean contains(float x, float y) {
        // If outside bounding box, skip polygon test
        if (!bounds.contains(x, y)) return false;

        // Counts how many edges a ray from (x, y) towards +x crosses; an odd count means inside.
        int hit = 0;

        float x0 = points[points.length - 1].x;
        float y0 = points[points.length - 1].y;

        // The previous corner becomes the current one after each edge.
        for (int i = 0; i < points.length; x0 = points[i].x, y0 = points[i].y, i++) {
            final float x1 = points[i].x;
            final float y1 = points[i].y;

            // Horizontal edges never cross the ray
            if (y1 == y0) continue;

            final float minx;
            if (x1 < x0) {
                if (x >= x0) continue;
                minx = x1;
            } else {
                if (x >= x1) continue;
                minx = x0;
            }

            final double dx;
            final float dy;
            if (y1 < y0) {
                // The half-open y range counts a corner shared by two edges only once.
                if (y < y1 || y >= y0) continue;
                if (x < minx) {
                    hit++;
                    continue;
                }
                dx = x - x1;
                dy = y - y1;
            } else {
                if (y < y0 || y >= y1) continue;
                if (x < minx) {
                    hit++;
                    continue;
                }
                dx = x - x0;
                dy = y - y0;
            }
            // Compared in double to reduce rounding near the edge.
            if (dx < (double) dy / (y0 - y1) * (x0 - x1)) {
                hit++;
            }
        }

        return (hit & 1) != 0;
    }

    @Override
    public void reset() {
        scale = 0f;
        offset = 0f;
        left = 0f;
        top = 0f;
        right = 0f;
        bottom = 0f;
        matrix.reset();
        isIntersect = false;
        onLayout = false;

        // Edge end points are cleared too, so the next layout seeds them from the control points
        // again.
        if (path != null) path.reset();

        final int len = lines.size();
        int i = 0;
        while (i < len) {
            i++;
            final ItemLayer element = ((ItemLayer) lines.get(lines.keyAt(i - 1)));
            if (element != null) {
                element.endPoints[0] = null;
                element.endPoints[1] = null;
            }
        }
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("Id");
        writer.value(id);
        writer.name("Point");
        writer.beginArray();
        // Corner i is written next to control point i.
        for (int i = 0; i < 4; i++) {
            final ControlPoint controlPoint = controlPoints[i];
            writer.beginObject();
            writer.name("Id");
            writer.value(controlPoint.id);
            writer.name("X");
            writer.value(controlPoint.x);
            writer.name("Y");
            writer.value(controlPoint.y);
            // A corner not laid out yet is left out: CollageData.parse restores corners only while
            // PointX is present, and a written (0, 0) would collapse the cell on restore.
            if (points[i] != null) {
                writer.name("PointX");
                if (Float.isNaN(points[i].x)) {
                    writer.value(0L);
                } else {
                    writer.value(points[i].x);
                }
                writer.name("PointY");
                if (Float.isNaN(points[i].y)) {
                    writer.value(0L);
                } else {
                    writer.value(points[i].y);
                }
            }
            writer.endObject();
        }
        writer.endArray();
        writer.name("Line");
        writer.beginArray();
        final int size = lines.size();
        int i = 0;
        while (i < size) {
            i++;
            final ItemLayer line = (ItemLayer) lines.get(lines.keyAt(i - 1));
            line.serialize(writer);
        }
        writer.endArray();
        writer.endObject();
    }
}
