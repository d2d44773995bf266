/*
 * Serializes one text caption placed on an image into a flat JSON object, writing fifteen fields
 * in a fixed order that differs from their declaration order.
 */
package app.layout2;

import android.util.JsonWriter;

import java.io.IOException;

public final class ImageText implements serialization.TouchListener {
    public String imageContent;
    public float imageTextMarginLeft;
    public float imageTextMarginTop;
    public int imageTextContentType;

    public String imageTextSpecial;
    public String imageTextColor;
    public int imageTextLong;
    public String imageTextFont;
    public float imageTextSize;
    public boolean isImageChange;

    public float imageTextHeight;
    public float imageTextMaxWidth;

    public String imageTextAlign;
    public String imageTextPositionAlign;

    public int imageTextId;

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        // Nothing is set in a constructor, so unassigned strings are written as JSON null, numbers
        // as 0 and the flag as false.
        writer.beginObject();
        String contentKey = "ImageContent";
        writer.name(contentKey);
        writer.value(this.imageContent);
        writer.name("ImageTextAlign");
        writer.value(this.imageTextAlign);
        writer.name("ImageTextColor");
        writer.value(this.imageTextColor);
        writer.name("ImageTextSize");
        writer.value((double) this.imageTextSize);
        writer.name("IsImageChange");
        writer.value(this.isImageChange);
        writer.name("ImageTextFont");
        writer.value(this.imageTextFont);
        writer.name("ImageTextHeight");
        writer.value((double) this.imageTextHeight);
        writer.name("ImageTextLong");
        writer.value((long) this.imageTextLong);
        writer.name("ImageTextMaxWidth");
        writer.value((double) this.imageTextMaxWidth);
        writer.name("ImageTextMarginLeft");
        writer.value((double) this.imageTextMarginLeft);
        writer.name("ImageTextMarginTop");
        writer.value((double) this.imageTextMarginTop);
        writer.name("ImageTextPositionAlign");
        writer.value(this.imageTextPositionAlign);
        // This key alone starts lowercase, unlike the other fourteen; a reader matching keys
        // exactly must use imageTextId.
        writer.name("imageTextId");
        writer.value((long) this.imageTextId);
        writer.name("ImageTextContentType");
        // Int fields go out as longs and float fields are widened to double, so a size of 12.5f
        // prints as 12.5 but 0.1f gains extra digits.
        writer.value((long) this.imageTextContentType);
        writer.name("ImageTextSpecial");
        writer.value(this.imageTextSpecial);
        writer.endObject();
    }
}
