/*
 * Mutable holder pairing bounds and an image frame with image-text and text elements.
 */
package app.layout2;

import android.graphics.RectF;

public final class ElementFrame {
    public RectF bounds;
    public ImageText imageTextElement;
    public RectF imageFrame;
    public TextElement textElement;
}
