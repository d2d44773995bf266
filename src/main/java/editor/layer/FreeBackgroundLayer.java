/*
 * Paints the editor's background either as a solid color or as a bound drawable, and records its
 * settings as a FREE_BACKGROUND JSON object. createUriRequest and createPathRequest build
 * BackgroundLoader requests carrying the current radius and customImage flag, with this layer as
 * callback. bindItem receives a drawable, records its source rectangle in bounds2 and calls
 * onChanged. draw then picks its path from showColor and the drawable's type. Every gesture
 * handler declines or ignores the event, and visibility is fixed at 0.
 */
package editor.layer;

import app.camera.gesture.JsonLayer;
import app.dispatch2.ValueHelper;
import app.editor2.EditorDocument;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import elements.ElementItem;
import background.BackgroundLoader;
import color.ColorPalette;
import input.GestureEvent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.IOException;

public final class FreeBackgroundLayer
        extends BaseCanvasLayer
        implements JsonLayer {

    public final Paint paint;
    public final Matrix matrix;
    /**
     * When true, draw fills the bounds with color and ignores any drawable; setShowColor changes
     * it.
     */
    public boolean showColor;
    public int color;
    /**
     * Cleared when either request builder runs.
     */
    public boolean dirty;
    public String uri;
    public String path;
    public Drawable drawable;
    public float scale;
    /**
     * Copied into each BackgroundLoader request and written as RADIUS; 5 unless changed.
     */
    public int radius;
    public boolean customImage;
    public ColorPalette loader;
    /**
     * Starts at -1 and is set to 0 by setShowColor.
     */
    public int refreshCount = -1;
    public int tileMode = 1;
    /** Kind of background shown; 1 when an image path is set by the free layout. */
    public int backgroundType;
    /**
     * Source rectangle of the bound drawable, set by bindItem; the GIF path draws into it.
     */
    public RectF bounds2;

    public FreeBackgroundLayer(Context context, EditorDocument document) {
        super(context, document);
        showColor = true;
        color = Color.WHITE;
        customImage = false;
        scale = 1.0f;
        radius = 5;
        paint = new Paint();
        paint.setStrokeWidth(2.0f);
        matrix = new Matrix();
        new Matrix();
    }

    @Override
    public final int getNameRes() {
        return 0;
    }

    @Override
    public final ElementItem createRenderer() {
        return null;
    }

    @Override
    public final void bindItem(Object value) {
        // A null value clears drawable but leaves bounds2 as it was, so draw falls back to the
        // color rectangle when showColor is false.
        drawable = (Drawable) value;
        if (drawable != null) {
            // Bitmap sources use their intrinsic size, GIFs take the layer's current bounds size
            // once a first frame exists, and any other drawable uses a copy of its own bounds.
            if (drawable instanceof BitmapDrawable) {
                Drawable drawable = (Drawable) value;
                bounds2 = new RectF(0, 0,
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
            } else if (drawable instanceof GifDrawable) {
                GifDrawable holderDrawable = (GifDrawable) drawable;
                if (holderDrawable.getFirstFrame() != null) bounds2 =
                        new RectF(0, 0, bounds.width(),
                                bounds.height());
            } else {
                bounds2 = new RectF(drawable.copyBounds());
            }
        }
        onChanged();
    }

    @Override
    public final int getVisibility() {
        // 0 is View.VISIBLE, and setVisibility ignores its argument, so this layer always reports
        // itself visible.
        return 0;
    }

    @Override
    public final void setVisibility(int visibility) {

    }

    @Override
    public final void draw(Canvas canvas) {
        Paint paint = this.paint;
        // The fill color goes onto the shared paint on every draw, before the branch, so the
        // bitmap and GIF paths draw with that same paint.
        paint.setColor(this.color);
        boolean showColor = this.showColor;
        RectF bounds = this.bounds;
        if (showColor) {
            canvas.drawRect(0.0F, 0.0F, bounds.width(), bounds.height(), paint);
        } else {
            Drawable drawable = this.drawable;
            Bitmap bitmap;
            Matrix matrix;
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
                matrix = this.matrix;
                if (matrix != null) {
                    // Center-crop the bitmap into the bounds
                    float bitmapWidth = bitmap.getWidth();
                    float bitmapHeight = bitmap.getHeight();
                    float targetWidth = bounds.width();
                    float targetHeight = bounds.height();
                    float xOffset = 0.0f;
                    float yOffset;
                    float scale;
                    // Compares aspect ratios by cross-multiplying: a wider source is scaled to the
                    // target height and offset horizontally, otherwise it is scaled to the target
                    // width and offset vertically. Example: a 200 by 100 bitmap in a 100 by 100
                    // target gives 20000 > 10000, so scale is 1 and the 200-pixel width overflows
                    // the 100-pixel target.
                    if (bitmapWidth * targetHeight > targetWidth * bitmapHeight) {
                        scale = targetHeight / bitmapHeight;
                        xOffset = ValueHelper.computeScaledDelta(bitmapWidth, scale, targetWidth, 0.5f);
                        yOffset = 0.0f;
                    } else {
                        scale = targetWidth / bitmapWidth;
                        yOffset = ValueHelper.computeScaledDelta(bitmapHeight, scale, targetHeight, 0.5f);
                    }

                    float centerX = targetWidth / 2.0F;
                    float centerY = targetHeight / 2.0F;
                    matrix.reset();
                    matrix.setScale(scale, scale);
                    // The center terms cancel, so the translation is the offset from
                    // computeScaledDelta, rounded to whole pixels, on the overflowing axis and 0
                    // on the other.
                    matrix.postTranslate((float) Math.round(centerX - centerX + xOffset), (float) Math.round(centerY - centerY + yOffset));
                    RectF mapped = new RectF();
                    RectF bounds2 = this.bounds2;
                    if (bounds2 != null) {
                        matrix.mapRect(mapped, bounds2);
                    }
                }

                canvas.drawBitmap(bitmap, matrix, paint);
            } else if (drawable instanceof GifDrawable) {
                // Only the first frame of a GIF is drawn, stretched into bounds2; if no first
                // frame exists nothing is drawn.
                bitmap = ((GifDrawable) drawable).getFirstFrame();
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, this.bounds2, paint);
                }
            } else {
                canvas.drawRect(0.0F, 0.0F, bounds.width(), bounds.height(), paint);
            }
        }
    }

    @Override
    public final void release() {

    }

    @Override
    public final int getPriority() {
        // Returns 1, where ImageElement returns 3.
        return 1;
    }

    @Override
    public final void onHover(MotionEvent e) {

    }

    @Override
    public final boolean onRotate(GestureEvent e) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {

    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityx, float velocityY) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onTouchIntercept(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector e) {
        return false;
    }

    /**
     * Both request builders reset dirty and take radius and customImage at call time, so later
     * changes to those fields do not reach a request already built.
     */
    public final BackgroundLoader createUriRequest(Uri uri) {
        dirty = false;
        int radius = this.radius;
        boolean customImage = this.customImage;
        BackgroundLoader request = new BackgroundLoader(null);
        request.uri = uri;
        request.context = context;
        request.radius = radius;
        request.customImage = customImage;
        request.callback = this;
        return request;
    }

    public final BackgroundLoader createPathRequest(String path) {
        dirty = false;
        int radius = this.radius;
        boolean customImage = this.customImage;
        BackgroundLoader request = new BackgroundLoader(null);
        request.path = path;
        request.context = context;
        request.radius = radius;
        request.customImage = customImage;
        request.callback = this;
        return request;
    }

    public final void setShowColor(boolean p1) {
        // refreshCount goes back to 0 on every call, even when the value is unchanged.
        refreshCount = 0;
        showColor = p1;
    }

    @Override
    public final void serialize(JsonWriter writer)
            throws IOException {
        writer.beginObject();
        writer.name("LAYER").value("FREE_BACKGROUND");
        writer.name("PARAMS");
        writer.beginObject();
        // URI and PATH are written only when set; COLOR, SHOW_COLOR, CUSTOM_IMAGE, SCALE, RADIUS
        // and the bounds size are always written, while tileMode, backgroundType and the drawable
        // are not.
        if (uri != null) writer.name("URI").value(uri);
        if (path != null) writer.name("PATH").value(path);
        writer.name("COLOR").value(color);
        writer.name("SHOW_COLOR").value(showColor);
        writer.name("CUSTOM_IMAGE").value(customImage);
        writer.name("SCALE").value(scale);
        writer.name("WIDTH").value(bounds.width());
        writer.name("HEIGHT").value(bounds.height());
        writer.name("RADIUS").value(radius);
        writer.endObject();
        writer.endObject();
    }
}
