/*
 * Turns a CoverImage into a JSON image element: the superclass fields, padding, icon placement and
 * border settings, then an array of ImageCover overlays and an array of ImageText captions.
 * serialize opens one object and lets each nested item write its own object inside the arrays, so
 * the whole element comes out as a single nested JSON value.
 */
package app.layout2;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import element.CoverImage;

public final class ImageElement extends CoverImage {
    public boolean isShowBorder;
    public boolean showTop;
    public float paddingLeft;
    public float paddingRight;
    public float paddingTop;

    public String topAlign;
    public String iconTop;

    public String imageBorderColor;

    public float iconMarginTop;
    public float iconMarginLeft;
    public float imageBorderSize;
    public float imageBorderRoundSize;

    public int index;

    /**
     * Raw list whose entries serialize casts to ImageCover; it is not created here, so it must be
     * assigned before serialize runs or iteration throws a NullPointerException.
     */
    public ArrayList imageCover;

    /**
     * Same contract as imageCover, with every entry cast to ImageText.
     */
    public ArrayList imageText;

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        // Called after beginObject, so whatever CoverImage writes becomes members of this same
        // object, ahead of the padding keys.
        super.serialize(writer);
        // Key casing is mixed: paddingLeft, index and isShowBorder start lowercase and the rest
        // uppercase, so readers must match each key exactly.
        String paddingLeftKey = "paddingLeft";
        writer.name(paddingLeftKey);
        writer.value((double) this.paddingLeft);

        String paddingRightKey = "paddingRight";
        writer.name(paddingRightKey);
        writer.value((double) this.paddingRight);

        String paddingTopKey = "paddingTop";
        writer.name(paddingTopKey);
        writer.value((double) this.paddingTop);

        String indexKey = "index";
        writer.name(indexKey);
        writer.value((long) this.index);

        String iconTopKey = "IconTop";
        writer.name(iconTopKey);
        writer.value(this.iconTop);

        String topAlignKey = "TopAlign";
        writer.name(topAlignKey);
        writer.value(this.topAlign);

        String iconMarginTopKey = "IconMarginTop";
        writer.name(iconMarginTopKey);
        writer.value((double) this.iconMarginTop);

        String iconMarginLeftKey = "IconMarginLeft";
        writer.name(iconMarginLeftKey);
        writer.value((double) this.iconMarginLeft);

        String showTopKey = "ShowTop";
        writer.name(showTopKey);
        writer.value(this.showTop);

        String showBorderKey = "isShowBorder";
        writer.name(showBorderKey);
        writer.value(this.isShowBorder);

        String borderColorKey = "ImageBorderColor";
        writer.name(borderColorKey);
        writer.value(this.imageBorderColor);

        String borderSizeKey = "ImageBorderSize";
        writer.name(borderSizeKey);
        writer.value((double) this.imageBorderSize);

        String borderRoundSizeKey = "ImageBorderRoundSize";
        writer.name(borderRoundSizeKey);
        writer.value((double) this.imageBorderRoundSize);

        writer.name("ImageCover");
        writer.beginArray();

        ArrayList covers = this.imageCover;
        // An entry that is not an ImageCover throws ClassCastException mid-write, leaving the
        // writer inside an unfinished array.
        Iterator it = covers.iterator();
        while (it.hasNext()) {
            ((ImageCover) it.next()).serialize(writer);
        }

        writer.endArray();
        writer.name("ImageText");
        writer.beginArray();

        ArrayList texts = this.imageText;
        Iterator it2 = texts.iterator();
        while (it2.hasNext()) {
            ((ImageText) it2.next()).serialize(writer);
        }
        writer.endArray();
        writer.endObject();
    }

    public ImageElement(int i, float f, float f2, float f3, float f4, float f5, int i2) {
        // Forwards all seven arguments unchanged to CoverImage.
        super(i, f, f2, f3, f4, f5, i2);
    }
}
