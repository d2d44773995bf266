package editor.poster;

import android.graphics.RectF;

import app.layout2.TextElement;

/**
 * Where a poster cover text was last drawn: the text and its tap rectangle in view pixels.
 */
public final class TextRegion {
    public TextElement coverText;
    public RectF rect;
}
