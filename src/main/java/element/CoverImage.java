package element;

import android.util.JsonWriter;

import java.io.IOException;

import serialization.TouchListener;

/**
 * An element of a poster or splicing template (an image cell or a text): its id, its position and
 * size in the template's design pixels, its rotation in degrees and its kind (1 text, else image).
 * serialize writes these fields into the object the subclass has opened.
 */
public abstract class CoverImage implements TouchListener {
    public final int id;
    public float x;
    public float y;
    public float rotate;
    public float width;
    public float height;
    public final int type;

    public CoverImage(int id, float x, float y, float rotate, float width, float height, int type) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.rotate = rotate;
        this.width = width;
        this.height = height;
        this.type = type;
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        writer.name("Id");
        writer.value((long) id);
        writer.name("X");
        writer.value((double) x);
        writer.name("Y");
        writer.value((double) y);
        writer.name("Rotate");
        writer.value((double) rotate);
        writer.name("Width");
        writer.value((double) width);
        writer.name("Height");
        writer.value((double) height);
    }
}
