/*
 * Serializes one text element of a layout: the CoverImage fields first, then eleven text settings,
 * all inside one JSON object.
 */
package app.layout2;

import android.util.JsonWriter;

import java.io.IOException;

import element.CoverImage;

public final class TextElement extends CoverImage {
    public int size;
    public int textLong;
    public int maxWidth;

    public String color;
    public String align;

    public String textFont;

    public String content;
    public String timeType;
    public int contentType;

    public boolean isChange;
    public boolean isEdit;

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        // Runs after beginObject, so CoverImage's output becomes members of this object ahead of
        // Size.
        super.serialize(writer);
        String sizeKey = "Size";
        writer.name(sizeKey);
        // size, contentType, textLong and maxWidth are ints written as longs; unset strings and
        // flags come out as JSON null and false.
        writer.value((long) this.size);
        writer.name("Color");
        writer.value(this.color);
        writer.name("TextFont");
        writer.value(this.textFont);
        writer.name("Content");
        writer.value(this.content);
        writer.name("TimeType");
        writer.value(this.timeType);
        writer.name("ContentType");
        writer.value((long) this.contentType);
        writer.name("TextLong");
        writer.value((long) this.textLong);
        writer.name("Align");
        writer.value(this.align);
        writer.name("IsEdit");
        writer.value(this.isEdit);
        writer.name("IsChange");
        writer.value(this.isChange);
        writer.name("MaxWidth");
        writer.value((long) this.maxWidth);
        writer.endObject();
    }

    public TextElement(int i, float f, float f2, float f3, float f4, float f5, int i2) {
        // Passes all seven arguments straight to CoverImage.
        super(i, f, f2, f3, f4, f5, i2);
    }
}
