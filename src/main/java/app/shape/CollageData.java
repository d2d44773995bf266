package app.shape;

import android.content.Context;
import android.graphics.PointF;
import android.util.JsonWriter;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import model.ItemMap;

/**
 * One collage layout: its id, its kind and its cells' shapes in cell order. A quadrangle layout
 * also keeps its edges by id (itemMaps[ItemLayer.class]), so a dragged divider finds the edges it
 * moves with. The JSON form is {"Id", "Quadrangle": [shape...]} or {"Id", "PathShape": [shape...]},
 * each shape as its serialize writes it.
 */
public final class CollageData {
    public final int id;
    public final ShapeKind kind;
    /** True when every cell is an upright rectangle, drawn as a rounded rect. */
    public boolean allUpright;
    public final ArrayList<Shape> shapes = new ArrayList<>();
    public final HashMap<Class<?>, ItemMap> itemMaps = new HashMap<>();

    public CollageData(int id, ShapeKind kind) {
        this.id = id;
        this.kind = kind;
    }

    /** Reads a layout entry; null when it has neither quadrangles nor paths. */
    public static CollageData parse(JSONObject layout) {
        ShapeKind kind;
        if (layout.containsKey("Quadrangle")) {
            kind = ShapeKind.QUADRANGLE;
        } else if (layout.containsKey("PathShape")) {
            kind = ShapeKind.PATH;
        } else {
            return null;
        }
        CollageData data = new CollageData(layout.getIntValue("Id"), kind);
        data.parseLayout(layout, null);
        return data;
    }

    public Object find(int itemId, Class<?> type) {
        ItemMap map = itemMaps.get(type);
        return map == null ? null : map.get(itemId);
    }

    public void parseLayout(JSONObject layout, Context context) {
        shapes.clear();
        itemMaps.clear();
        if (kind == ShapeKind.PATH) {
            allUpright = false;
            JSONArray array = layout.getJSONArray("PathShape");
            for (int i = 0; array != null && i < array.size(); i++) {
                JSONObject shape = array.getJSONObject(i);
                shapes.add(new PathShape(shape.getIntValue("Id"), shape.getString("Path")));
            }
            return;
        }
        ItemMap lines = new ItemMap();
        itemMaps.put(ItemLayer.class, lines);
        boolean upright = true;
        JSONArray array = layout.getJSONArray("Quadrangle");
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject shape = array.getJSONObject(i);
            SparseArray<ControlPoint> points = new SparseArray<>();
            JSONArray pointArray = shape.getJSONArray("Point");
            for (int p = 0; pointArray != null && p < pointArray.size(); p++) {
                JSONObject point = pointArray.getJSONObject(p);
                points.put(point.getIntValue("Id"),
                        new ControlPoint(point.getIntValue("Id"), point.getFloatValue("X"), point.getFloatValue("Y")));
            }
            JSONArray lineArray = shape.getJSONArray("Line");
            ItemLayer[] edges = new ItemLayer[4];
            for (int l = 0; l < 4; l++) {
                JSONObject line = lineArray.getJSONObject(l);
                ItemLayer edge = new ItemLayer(line.getIntValue("Id"),
                        points.get(line.getIntValue("Start")), points.get(line.getIntValue("End")));
                if (line.containsKey("Target")) {
                    edge.params = new LineParams(line.getIntValue("Target"), line.getIntValue("LinkType"));
                    edge.anchor = edge.params;
                }
                JSONArray linked = line.getJSONArray("Linked");
                for (int k = 0; linked != null && k < linked.size(); k++) {
                    edge.linkedIds.add(linked.getInteger(k));
                }
                if (edge.orientation == 3) upright = false;
                lines.put(edge.id, edge);
                edges[l] = edge;
            }
            QuadrangleShape quadrangle = new QuadrangleShape(shape.getIntValue("Id"), edges[0], edges[1], edges[2], edges[3]);
            // A saved shape keeps its corners (PointX, PointY: corner p beside point p), which its first layout maps
            // from the saved bounds to the new ones.
            for (int p = 0; pointArray != null && p < 4; p++) {
                JSONObject point = pointArray.getJSONObject(p);
                if (!point.containsKey("PointX")) break;
                quadrangle.points[p] = new PointF(point.getFloatValue("PointX"), point.getFloatValue("PointY"));
                quadrangle.onLayout = true;
            }
            shapes.add(quadrangle);
        }
        allUpright = upright;
    }

    /** Writes "Layout" and its object into the enclosing object. */
    public void serialize(JsonWriter writer) throws IOException {
        writer.name("Layout");
        writer.beginObject();
        writer.name("Id");
        writer.value(id);
        writer.name(kind == ShapeKind.PATH ? "PathShape" : "Quadrangle");
        writer.beginArray();
        for (Shape shape : shapes) {
            shape.serialize(writer);
        }
        writer.endArray();
        writer.endObject();
    }
}
