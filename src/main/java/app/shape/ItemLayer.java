package app.shape;

import android.graphics.PointF;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;

import serialization.TouchListener;

/**
 * One edge of a {@link QuadrangleShape}: a straight line through two end points. Its two control
 * points give its place as percentages of the frame before the first layout. orientation 1 is a
 * horizontal line (constant y), 2 a vertical one (constant x) and 3 a sloped one, y = slope * x +
 * intercept. An edge between two cells has params (the neighbour edge it moves with) and an
 * anchor, and is moved by the inner border; outer edges have neither.
 */
public final class ItemLayer implements TouchListener {
    public final int id;
    public final ControlPoint[] controlPoints;
    public final PointF[] endPoints = new PointF[2];
    public QuadrangleShape owner;
    public int orientation;
    public float slope;
    public float intercept;
    /** Angle of a sloped edge (atan of the slope); 0 for a horizontal or vertical one. */
    public float tilt;
    public LineParams params;
    public Object anchor;
    public final ArrayList<Integer> linkedIds = new ArrayList<>();

    public ItemLayer(int id, ControlPoint start, ControlPoint end) {
        this.id = id;
        this.controlPoints = new ControlPoint[]{start, end};
        updateLine(start.x, start.y, end.x, end.y);
    }

    /** Takes the two points as the edge's ends and recomputes its line. */
    public void setEndPoints(PointF start, PointF end) {
        endPoints[0] = start;
        endPoints[1] = end;
        updateLine(start.x, start.y, end.x, end.y);
    }

    public void updateLine(float x1, float y1, float x2, float y2) {
        if (y1 == y2) {
            orientation = 1;
            slope = 0f;
            intercept = y1;
            tilt = 0f;
        } else if (x1 == x2) {
            orientation = 2;
            slope = 0f;
            intercept = 0f;
            tilt = 0f;
        } else {
            orientation = 3;
            slope = (y2 - y1) / (x2 - x1);
            intercept = y1 - slope * x1;
            tilt = (float) Math.atan(slope);
        }
    }

    /** Moves the edge sideways by dx px; with notify the owning shape recomputes its corners. */
    public void offsetX(float dx, boolean notify) {
        if (endPoints[0] == null || endPoints[1] == null) return;
        setEndPoints(new PointF(endPoints[0].x + dx, endPoints[0].y),
                new PointF(endPoints[1].x + dx, endPoints[1].y));
        if (notify && owner != null) owner.refresh();
    }

    /** Moves the edge up or down by dy px; with notify the owning shape recomputes its corners. */
    public void offsetY(float dy, boolean notify) {
        if (endPoints[0] == null || endPoints[1] == null) return;
        setEndPoints(new PointF(endPoints[0].x, endPoints[0].y + dy),
                new PointF(endPoints[1].x, endPoints[1].y + dy));
        if (notify && owner != null) owner.refresh();
    }

    /** A divider drag across: moves the edge by dx px. */
    public void moveX(float dx, boolean notify) {
        offsetX(dx, notify);
    }

    /** A divider drag up or down: moves the edge by dy px. */
    public void moveY(float dy, boolean notify) {
        offsetY(dy, notify);
    }

    /** The middle of the edge, where its drag handle sits. */
    public PointF getPosition() {
        if (endPoints[0] == null || endPoints[1] == null) return new PointF();
        return new PointF((endPoints[0].x + endPoints[1].x) / 2f, (endPoints[0].y + endPoints[1].y) / 2f);
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("Id");
        writer.value(id);
        writer.name("Start");
        writer.value(controlPoints[0].id);
        writer.name("End");
        writer.value(controlPoints[1].id);
        if (params != null) {
            writer.name("Target");
            writer.value(params.targetId);
            writer.name("LinkType");
            writer.value(params.linkType);
        }
        if (!linkedIds.isEmpty()) {
            writer.name("Linked");
            writer.beginArray();
            for (Integer linked : linkedIds) writer.value(linked);
            writer.endArray();
        }
        writer.endObject();
    }
}
