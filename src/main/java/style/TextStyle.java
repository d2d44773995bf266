package style;

import android.text.Layout;

/** The look of a text element, as the text tool sets it: font, colours, shadow, outline, spacing. */
public final class TextStyle {
    public String fontName = "default";
    public int textColor = 0xFFFFFFFF;
    public int textAlpha = 255;
    public int backgroundColor;
    public float backgroundRadius;
    public int outlineColor;
    public int outlineAlpha = 255;
    public int outlineStyle;
    public int shadowColor;
    public float shadowDx, shadowDy, shadowRadius, shadowBlur, shadowOffsetY;
    public int brushColor;
    public float brushSize;
    public int lineMode = 1;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public float lineSpacing, letterSpacing;
    /** The text size as a delta from the neutral size. */
    public float textSizeOffset;
}
