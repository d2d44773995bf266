package poster;

import android.util.JsonWriter;
import android.util.SparseArray;

import java.io.IOException;
import java.util.ArrayList;

import app.layout2.ImageElement;
import app.layout2.TextElement;

/**
 * A poster layout: its id, design size and icon, the cell paths, the cover images and texts, and
 * every path or cover registered under its id.
 */
public final class PosterImageInfo {
    public final int id;
    public int width;
    public int height;
    public String icon;
    public String shapeCount;
    public final ArrayList<PosterPath> paths = new ArrayList<>();
    public final ArrayList<Object> images = new ArrayList<>();
    public final ArrayList<Object> texts = new ArrayList<>();
    public final SparseArray<Object> items = new SparseArray<>();

    public PosterImageInfo(int id) {
        this.id = id;
    }

    public void register(int id, Object item) {
        items.put(id, item);
    }

    public Object get(int id) {
        return items.get(id);
    }

    /** Writes the "Layout" object that EditorDocument reads back: Id, Icon, PathShape and Image. */
    public void serialize(JsonWriter writer) throws IOException {
        writer.name("Layout");
        writer.beginObject();
        writer.name("Id");
        writer.value((long) id);
        writer.name("Icon");
        writer.value(icon);
        writer.name("PathShape");
        writer.beginArray();
        for (PosterPath path : paths) {
            path.serialize(writer);
        }
        writer.endArray();
        writer.name("Image");
        writer.beginArray();
        for (Object image : images) {
            if (image instanceof ImageElement) {
                ((ImageElement) image).serialize(writer);
            } else if (image instanceof TextElement) {
                ((TextElement) image).serialize(writer);
            }
        }
        writer.endArray();
        writer.endObject();
    }
}
