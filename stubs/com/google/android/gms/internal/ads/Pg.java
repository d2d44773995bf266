// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

/** A subtitle cue (text or bitmap) with its placement. */
public class Pg {
    public final android.graphics.Bitmap d;

    public Pg(CharSequence text, android.text.Layout.Alignment textAlignment, android.text.Layout.Alignment multiRowAlignment, android.graphics.Bitmap bitmap, float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType, float textSize, float size, float bitmapHeight, int windowColor, float shearDegrees, int verticalType) {
        this.d = bitmap;
    }
}
