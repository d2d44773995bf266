/*
 * Writes one image cover overlay as a flat JSON object of seven fixed keys, in a set order.
 */
package app.layout2;

import android.util.JsonWriter;

import java.io.IOException;

public final class ImageCover implements serialization.TouchListener {
    public String special;
    public String imageAlign;
    public float marginRight;
    public float marginTop;
    public String imageIcon;
    public float marginLeft;
    public int imageCoverRotate;

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        String iconKey = "ImageIcon";
        writer.name(iconKey);
        writer.value(this.imageIcon);
        writer.name("ImageAlign");
        writer.value(this.imageAlign);
        writer.name("ImageCoverRotate");
        writer.value((long) this.imageCoverRotate);
        writer.name("MarginLeft");
        writer.value((double) this.marginLeft);
        writer.name("MarginRight");
        writer.value((double) this.marginRight);
        writer.name("MarginTop");
        writer.value((double) this.marginTop);
        writer.name("Special");
        writer.value(this.special);
        writer.endObject();
    }
}
