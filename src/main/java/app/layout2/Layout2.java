/*
 * Models one editable page layout: its size, background, top and bottom bands, and three lists of
 * image, text and path-shape elements that serialize writes as JSON arrays. addItem separately
 * groups arbitrary objects by runtime class into lazily created EditorSettings, which serialize
 * does not write; visible and label are not written either.
 */
package app.layout2;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;


import settings.EditorSettings;

public final class Layout2 implements serialization.TouchListener {
    public boolean visible = false;

    public final int id;

    public int width;

    public int height;

    public String label;

    public String backgroundColor = "#ffffff";

    public String backgroundImage = "";

    public float topHeight;
    public float bottomHeight;

    /**
     * Raw lists; serialize casts their entries to ImageElement, TextElement and PathShape
     * respectively, so other types throw ClassCastException while writing.
     */
    public final ArrayList images = new ArrayList<>();
    public final ArrayList texts = new ArrayList<>();
    public final ArrayList pathShapes = new ArrayList<>();
    public final HashMap itemsByType;

    public Layout2(int id) {
        this.id = id;
        this.itemsByType = new HashMap<>();
    }

    /**
     * obj must be non-null, since getClass is called on it first. Example: adding two
     * ImageElements under 3 and 5 sends both to one EditorSettings keyed by ImageElement.class,
     * while a TextElement gets its own.
     */
    public final void addItem(int i, Object obj) {
        Class cls = obj.getClass();
        HashMap map = this.itemsByType;
        EditorSettings items = (EditorSettings) map.get(cls);

        if (items == null) {
            items = new EditorSettings(null);
            map.put(cls, items);
        }
        items.put(i, obj);
    }

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        // Writes a name before beginObject, so the caller must already have an object open; the
        // layout appears as the value of a Layout member, not as a standalone value.
        writer.name("Layout");
        writer.beginObject();

        String idKey = "Id";
        writer.name(idKey);
        // Id, Width and Height are ints written as longs; the background colour is #ffffff and the
        // image an empty string unless assigned.
        writer.value((long) this.id);

        String widthKey = "Width";
        writer.name(widthKey);
        writer.value((long) this.width);

        String heightKey = "Height";
        writer.name(heightKey);
        writer.value((long) this.height);

        String backgroundColorKey = "BackgroundColor";
        writer.name(backgroundColorKey);
        writer.value(this.backgroundColor);

        String backgroundImageKey = "BackgroundImage";
        writer.name(backgroundImageKey);
        writer.value(this.backgroundImage);

        String topHeightKey = "TopHeight";
        writer.name(topHeightKey);
        writer.value((double) this.topHeight);

        String bottomHeightKey = "BottomHeight";
        writer.name(bottomHeightKey);
        writer.value((double) this.bottomHeight);

        writer.name("Image");
        writer.beginArray();

        ArrayList image = this.images;
        Iterator it = image.iterator();

        while (it.hasNext()) {
            ((ImageElement) it.next()).serialize(writer);
        }
        writer.endArray();
        writer.name("Text");
        writer.beginArray();

        ArrayList text = this.texts;

        Iterator it2 = text.iterator();
        while (it2.hasNext()) {
            ((TextElement) it2.next()).serialize(writer);
        }
        writer.endArray();
        writer.name("PathShape");
        writer.beginArray();

        ArrayList pathShape = this.pathShapes;
        Iterator it3 = pathShape.iterator();
        while (it3.hasNext()) {
            ((PathShape) it3.next()).serialize(writer);
        }
        writer.endArray();
        writer.endObject();
    }
}
