/*
 * Keeps one text's string, styling values and paints, lays the string out with StaticLayout inside
 * a rect, and draws it on the layer canvas in up to four passes. Editing code changes the public
 * fields and then calls refresh. refresh copies the fields into the paints, rebuilds the layout
 * through updateLayout, then asks the base class for new bounds and a redraw. updateLayout keeps
 * the rect's centre, so a text grows or shrinks around the point where it sits. serializeExtra and
 * parseParams share one set of JSON keys, and the dirty flags set by the update methods are
 * cleared after each draw.
 */
package app.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.JsonWriter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import app.camera.gesture.DeserializeContext;
import com.alibaba.fastjson.JSONObject;
import elements.ElementItem;
import editor.layer.LayerGroup;
import style.TextStyle;

/**
 * One text of the text layer: the string laid out in lines, with its background box, outline,
 * brush stroke and shadow, all of which the text tool edits through the fields below.
 */
public final class TextElement extends TransformableView {
    public TextStyle style = new TextStyle();
    /**
     * Edited in place and never replaced. When it is empty, updateLayout lays out a single space
     * instead, so the layout always has one line of height.
     */
    public final SpannableStringBuilder text = new SpannableStringBuilder();
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /** Draws the text's second pass (the outline style's fill). */
    public final TextPaint secondaryPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stroked with round joins, which the constructor sets. Its width is textSize / 12, set in
     * refresh, so a 60 px text gets a 5 px outline.
     */
    public final TextPaint outlinePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Its stroke width comes straight from brushWidth in refresh. It is drawn before the outline
     * and the fill, so it sits under both.
     */
    public final TextPaint brushPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public int textColor = Color.WHITE;
    public int textAlpha = 255;
    public float baseTextSize = 60.0F;
    /**
     * updateLayout gives this size to all four text paints, and the outline width is derived from
     * it.
     */
    public float textSize = 60.0F;
    /**
     * Only parseParams pushes letterSpacing into the paints. updateLayout adds lineSpacing between
     * lines; it does not multiply the line height.
     */
    public float letterSpacing, letterSpacingOffset, lineSpacing;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    /**
     * Kept beside alignment because serializeExtra writes this name. parseParams maps "left" and
     * "right" to the layout alignment and any other value, null included, to centre.
     */
    public String alignName = "center";

    public boolean backgroundVisible;
    public int backgroundColorValue;
    public int backgroundAlpha = 255;
    public float backgroundRadius;

    public int outlineColor;
    public int outlineAlpha = 255;
    public boolean outlineAlphaChanged;
    public int styleIndex;
    /**
     * Set by applyStyle, while updateShadow and updateLayout set dirty. drawContent clears both
     * flags at the end of each draw.
     */
    public final AtomicBoolean outlineDirty = new AtomicBoolean(true);
    public final AtomicBoolean dirty = new AtomicBoolean(true);

    public boolean shadowEnabled, shadowChanged;
    public int shadowColor;
    public float shadowDx, shadowDy, shadowRadius;

    public boolean brushVisible;
    public int brushColor;
    public float brushWidth;

    /** The colour picker's snapshot of the canvas, recycled only when this element owns it. */
    public Bitmap pickerBitmap;
    public boolean ownsPickerBitmap, pickerShown, colorPicking;
    /** The property the colour pick sets: 0 text, 1 background, 2 shadow, 3 outline. */
    public int pickTab;

    /**
     * The text's box in layer coordinates, sized to the layout. getBounds2 hands out this same
     * object, and drawContent draws the layout from its top-left corner.
     */
    public final RectF textRect = new RectF();
    /**
     * Rebuilt on every updateLayout. drawContent draws nothing while it is null.
     */
    public StaticLayout layout;

    public TextElement(LayerGroup layerGroup) {
        super(layerGroup);
        outlinePaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        // Runs after the stroke styles are set and lays out a single space at 60 px, so the rect
        // has a size before any text arrives.
        updateLayout();
    }

    /** Outline style 0 draws no outline; any other style strokes the glyphs in the outline colour. */
    public final void applyStyle(int index) {
        // Only records the style and flags the outline. The next drawContent reads styleIndex
        // directly, but nothing here asks for that redraw.
        this.styleIndex = index;
        this.outlineDirty.set(true);
    }

    public final void updateShadow() {
        // Only sets flags. The shadow values reach textPaint in refresh, not here.
        this.shadowChanged = true;
        this.dirty.set(true);
    }

    /** Lays the text out again with the current paints and spacing, and resizes its rect. */
    public final void updateLayout() {
        textPaint.setTextSize(textSize);
        secondaryPaint.setTextSize(textSize);
        outlinePaint.setTextSize(textSize);
        brushPaint.setTextSize(textSize);
        CharSequence source = text.length() > 0 ? text : " ";
        // The unwrapped width is rounded up and widened by one pixel, so the layout width is never
        // below the measured width. For example, 123.4 px becomes 124 + 1 = 125.
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(source, textPaint)) + 1;
        layout = StaticLayout.Builder.obtain(source, 0, source.length(), textPaint, width)
                .setAlignment(alignment)
                .setLineSpacing(lineSpacing, 1.0F)
                .setIncludePad(false)
                .build();
        // An empty rect, as on the first layout, centres the text at half its own size, which puts
        // its corner at the origin. Later layouts keep the old centre, so edits resize the box
        // around the same point.
        float cx = textRect.isEmpty() ? width / 2.0F : textRect.centerX();
        float cy = textRect.isEmpty() ? layout.getHeight() / 2.0F : textRect.centerY();
        textRect.set(cx - width / 2.0F, cy - layout.getHeight() / 2.0F, cx + width / 2.0F, cy + layout.getHeight() / 2.0F);
        dirty.set(true);
        // The frame's corners and touch area follow the new rect at the next updateBounds.
        matrixDirty.set(true);
    }

    /** Copies the fields into the paints and redraws. */
    public final void refresh() {
        textPaint.setColor(textColor);
        textPaint.setAlpha(textAlpha);
        secondaryPaint.setColor(textColor);
        secondaryPaint.setAlpha(textAlpha);
        outlinePaint.setColor(outlineColor);
        outlinePaint.setAlpha(outlineAlpha);
        // The outline width follows the text size. For example, 60 / 12 = 5 px.
        outlinePaint.setStrokeWidth(textSize / 12.0F);
        brushPaint.setColor(brushColor);
        brushPaint.setStrokeWidth(brushWidth);
        if (shadowEnabled) {
            textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        // The order matters: updateLayout resizes textRect, updateBounds then follows the new
        // rect, and invalidateAll redraws last.
        updateLayout();
        updateBounds();
        invalidateAll();
    }

    @Override
    public final RectF getBounds2() {
        // Returns the live rect, not a copy, so a caller that changes it moves or resizes the
        // text.
        return textRect;
    }

    @Override
    public final void drawContent(Canvas canvas) {
        if (layout == null) {
            return;
        }
        // The background box is drawn first, in layer coordinates, under every text pass.
        if (backgroundVisible) {
            canvas.drawRoundRect(textRect, backgroundRadius, backgroundRadius, backgroundPaint);
        }
        canvas.save();
        // StaticLayout draws from (0,0), so the canvas is moved to the rect's corner; restore
        // undoes the move.
        canvas.translate(textRect.left, textRect.top);
        // The passes run brush, then outline, then fill. Each later pass covers the earlier ones,
        // so the strokes show only around the glyphs.
        if (brushVisible) {
            drawWith(canvas, brushPaint);
        }
        if (styleIndex != 0) {
            drawWith(canvas, outlinePaint);
        }
        // The fill pass uses the layout's own paint, textPaint, including any shadow layer set on
        // it.
        layout.draw(canvas);
        canvas.restore();
        dirty.set(false);
        outlineDirty.set(false);
    }

    private void drawWith(Canvas canvas, TextPaint paint) {
        // The layout always draws with the paint it was built with, so each stroke pass borrows
        // that paint. It saves the paint's state, loads the pass's paint, drops the shadow so
        // strokes cast none, draws, then copies the saved state back so the fill pass is
        // unchanged.
        TextPaint saved = new TextPaint(layout.getPaint());
        layout.getPaint().set(paint);
        layout.getPaint().clearShadowLayer();
        layout.draw(canvas);
        layout.getPaint().set(saved);
    }

    @Override
    public final void drawFrame(Canvas canvas) {
    }

    /** A text is drawn from its own fields; it takes no loaded content. */
    @Override
    public final void bindItem(Object item) {
    }

    @Override
    public final void serializeExtra(JsonWriter writer) throws IOException {
        // These keys must match the ones parseParams reads.
        writer.name("Text").value(text.toString());
        writer.name("TextColor").value(textColor);
        writer.name("TextAlpha").value(textAlpha);
        writer.name("TextSize").value(textSize);
        writer.name("Align").value(alignName);
        writer.name("LetterSpacing").value(letterSpacing);
        writer.name("LineSpacing").value(lineSpacing);
        writer.name("ShowBackground").value(backgroundVisible);
        writer.name("BackgroundColor").value(backgroundColorValue);
        writer.name("OutlineStyle").value(styleIndex);
        writer.name("OutlineColor").value(outlineColor);
        writer.name("ShowShadow").value(shadowEnabled);
        writer.name("ShadowColor").value(shadowColor);
        writer.name("ShadowDx").value(shadowDx);
        writer.name("ShadowDy").value(shadowDy);
        writer.name("ShadowRadius").value(shadowRadius);
        writer.name("ShowBrush").value(brushVisible);
        writer.name("BrushColor").value(brushColor);
        writer.name("BrushWidth").value(brushWidth);
    }

    @Override
    public ElementItem parseParams(JSONObject params, DeserializeContext context) {
        // The base class reads the shared transform fields first. The text's own values sit in the
        // nested Params object.
        ElementItem result = super.parseParams(params, context);
        JSONObject extra = params.getJSONObject("Params");
        // Without Params, or without a Text key in it, nothing changes and the element keeps its
        // current values.
        if (extra != null && extra.containsKey("Text")) {
            text.clear();
            text.append(extra.getString("Text"));
            // fastjson's get*Value calls give 0 or false for a missing key.
            textColor = extra.getIntValue("TextColor");
            textAlpha = extra.getIntValue("TextAlpha");
            textSize = extra.getFloatValue("TextSize");
            alignName = extra.getString("Align");
            alignment = "left".equals(alignName) ? Layout.Alignment.ALIGN_NORMAL
                    : "right".equals(alignName) ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER;
            letterSpacing = extra.getFloatValue("LetterSpacing");
            // refresh does not set letter spacing, so it is pushed into the paints here, before
            // the layout is rebuilt.
            textPaint.setLetterSpacing(letterSpacing);
            secondaryPaint.setLetterSpacing(letterSpacing);
            lineSpacing = extra.getFloatValue("LineSpacing");
            backgroundVisible = extra.getBooleanValue("ShowBackground");
            backgroundColorValue = extra.getIntValue("BackgroundColor");
            // backgroundPaint gets its colour here and nowhere else in this class.
            backgroundPaint.setColor(backgroundColorValue);
            styleIndex = extra.getIntValue("OutlineStyle");
            outlineColor = extra.getIntValue("OutlineColor");
            shadowEnabled = extra.getBooleanValue("ShowShadow");
            shadowColor = extra.getIntValue("ShadowColor");
            shadowDx = extra.getFloatValue("ShadowDx");
            shadowDy = extra.getFloatValue("ShadowDy");
            shadowRadius = extra.getFloatValue("ShadowRadius");
            brushVisible = extra.getBooleanValue("ShowBrush");
            brushColor = extra.getIntValue("BrushColor");
            brushWidth = extra.getFloatValue("BrushWidth");
            // Copies the loaded values into the paints and lays the text out again around the
            // rect's current centre.
            refresh();
        }
        return result;
    }
}
