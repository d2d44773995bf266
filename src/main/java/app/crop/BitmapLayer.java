/*
 * Draws one bitmap scaled into dstRect, a rectangle that starts at the given size and also serves
 * as the layer's bounds. bindItem takes the bitmap from an ElementOutput, resizes dstRect around
 * its own centre to the bitmap's proportions and invalidates. drawContent draws nothing until that
 * has happened.
 */
package app.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.JsonWriter;

import app.camera.gesture.JsonLayer;
import app.edit.ElementOutput;
import editor.layer.LayerGroup;

public final class BitmapLayer extends TransformableView implements JsonLayer {
    public Bitmap bitmap;
    public final RectF dstRect;
    public final PaintFlagsDrawFilter drawFilter;
    public final Paint paint;
    public Rect srcRect;

    public BitmapLayer(int width, int height, LayerGroup layerGroup) {
        super(layerGroup);
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.paint = new Paint(1);
        RectF rectF = new RectF(0.0f, 0.0f, width, height);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.dstRect = rectF;
        // dstRect is assigned before updateBounds() runs, so getBounds2 already returns the
        // initial width-by-height rectangle when it is called.
        updateBounds();
    }

    @Override
    public final RectF getBounds2() {
        return this.dstRect;
    }

    @Override
    public final void drawContent(Canvas canvas) {
        if (this.bitmap != null) {
            // The draw filter stays set on the canvas after this call, so it also applies to
            // whatever is drawn on that canvas afterwards.
            canvas.setDrawFilter(this.drawFilter);
            canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect, this.paint);
        }
    }

    @Override
    public final void serializeExtra(JsonWriter jsonWriter) {
    }

    @Override
    public final void drawFrame(Canvas canvas) {
    }

    @Override
    public final void bindItem(Object obj) {
        this.bitmap = ((ElementOutput) obj).bitmap;
        this.srcRect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        float longSide = this.srcRect.width();
        float srcHeight = this.srcRect.height();
        RectF rectF = this.dstRect;
        float dstWidth = rectF.width();
        if (longSide <= srcHeight) {
            longSide = srcHeight;
        }
        // fit the bitmap's longer side to the destination width, keeping the center
        float scale = dstWidth / longSide;
        float scaledWidth = this.srcRect.width() * scale;
        float scaledHeight = scale * this.srcRect.height();
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        // Example: dstRect (0,0,1000,1000) and a 2000×1000 bitmap give longSide 2000, scale 0.5
        // and a 1000×500 size, so dstRect becomes (0,250,1000,750). Only dstRect's width enters
        // the scale, so a tall destination is never filled to its height.
        rectF.left = centerX - (scaledWidth / 2.0f);
        rectF.right = (scaledWidth / 2.0f) + centerX;
        rectF.top = centerY - (scaledHeight / 2.0f);
        rectF.bottom = (scaledHeight / 2.0f) + centerY;
        invalidateAll();
    }

    @Override
    public final void release() {
    }
}
