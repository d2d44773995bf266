/*
 * Draws a single bound drawable inside the layer's bounds and keeps a copy of the last rectangle
 * passed to updateBounds. bindItem stores the drawable and its source rectangle in bounds3, then
 * calls onChanged. draw scales bitmaps to cover the bounds, draws the first frame of a GIF into
 * bounds3 and fills a rectangle for other drawables. Drawing happens only while visibility is
 * View.VISIBLE, and setVisibility triggers onChanged. Gestures are all declined or ignored and
 * serialize writes nothing, so this element adds nothing to saved JSON.
 */
package editor.layer;

import app.camera.gesture.JsonLayer;
import app.dispatch2.ValueHelper;
import app.editor2.EditorDocument;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import elements.ElementItem;
import input.GestureEvent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public final class ImageElement
        extends BaseCanvasLayer
        implements JsonLayer {

    public final Paint paint;
    public final Matrix matrix;
    /**
     * Overwritten with each non-null rectangle passed to updateBounds; empty until the first
     * arrives.
     */
    public final RectF visibleBounds = new RectF();
    public Drawable drawable;
    public int visibility = View.VISIBLE;
    /**
     * Source rectangle of the bound drawable; stays null until bindItem binds one, and the GIF
     * path draws into it.
     */
    public RectF bounds3;

    public ImageElement(Context context, EditorDocument editor) {
        super(context, editor);
        paint = new Paint();
        // Anti-aliasing is set here, which FreeBackgroundLayer's paint does not do.
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2.0f);
        matrix = new Matrix();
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
        // A null value clears drawable and leaves bounds3 unchanged; draw then returns without
        // painting.
        drawable = (Drawable) value;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                Drawable drawable = (Drawable) value;
                bounds3 = new RectF(0, 0,
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
            } else if (drawable instanceof GifDrawable) {
                GifDrawable holderDrawable = (GifDrawable) drawable;
                if (holderDrawable.getFirstFrame() != null) {
                    bounds3 = new RectF(0, 0,
                            bounds.width(),
                            bounds.height());
                }
            } else {
                bounds3 = new RectF(drawable.copyBounds());
            }
        }
        onChanged();
    }

    @Override
    public final void draw(Canvas canvas) {
        // INVISIBLE and GONE both skip drawing entirely, including the fallback rectangle.
        if (visibility == View.VISIBLE) {
            Drawable drawable = this.drawable;
            if (drawable == null) {
                return;
            }
            Paint paint = this.paint;
            RectF bounds = this.bounds;
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                Matrix matrix = this.matrix;
                if (matrix != null) {
                    // Center-crop the bitmap into the bounds
                    float matrixWidth = bitmap.getWidth();
                    float matrixHeight = bitmap.getHeight();
                    float targetWidth = bounds.width();
                    float targetHeight = bounds.height();
                    float xOffset = 0.0f, yOffset = 0.0f, scale, anchor;
                    // Same aspect test as in FreeBackgroundLayer: a 100 by 300 bitmap in a 200 by
                    // 200 target gives 20000 < 60000, so scale is 2 and the 600-pixel height
                    // overflows and is offset vertically.
                    if (matrixWidth * targetHeight > targetWidth * matrixHeight) {
                        scale = targetHeight / matrixHeight;
                        anchor = 0.5f;
                        xOffset = ValueHelper.computeScaledDelta(matrixWidth, scale, targetWidth, anchor);
                    } else {
                        scale = targetWidth / matrixWidth;
                        anchor = 0.5f;
                        yOffset = ValueHelper.computeScaledDelta(matrixHeight, scale, targetHeight, anchor);
                    }
                    float x = targetWidth / 2.0f;
                    float y = targetHeight / 2.0f;
                    matrix.reset();
                    matrix.setScale(scale, scale);
                    // The center terms cancel, leaving only the rounded offset on the overflowing
                    // axis.
                    matrix.postTranslate(Math.round(x - x + xOffset), Math.round(y - y + yOffset));
                    RectF rectPlane = new RectF();
                    if (bounds3 != null) matrix.mapRect(rectPlane, bounds3);
                }
                canvas.drawBitmap(bitmap, matrix, paint);
            } else if (drawable instanceof GifDrawable) {
                Bitmap bitmap = ((GifDrawable) drawable).getFirstFrame();
                if (bitmap != null)
                    canvas.drawBitmap(bitmap, null, bounds3, paint);
            } else {
                // Drawables that are neither bitmaps nor GIFs are not drawn themselves; a
                // rectangle in the paint's current color fills the bounds instead.
                canvas.drawRect(0, 0, bounds.width(), bounds.height(), paint);
            }
        }
    }

    @Override
    public final void release() {

    }

    @Override
    public final int getPriority() {
        // Returns 3, where FreeBackgroundLayer returns 1.
        return 3;
    }

    @Override
    public final void onHover(MotionEvent e) {

    }

    @Override
    public final boolean onRotate(GestureEvent e) {
        return false;
    }

    /**
     * Every touch and gesture handler here returns false or does nothing, so events pass through
     * this element.
     */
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

    @Override
    public final boolean updateBounds(RectF rect, RectF outerRect, RectF rectF2, boolean allowScale) {
        // The copy is taken before super.updateBounds runs, and the method returns false whatever
        // the superclass does.
        if (rect != null && visibleBounds != null)
            visibleBounds.set(rect);
        super.updateBounds(rect, outerRect, rectF2, allowScale);
        return false;
    }

    @Override
    public final int getVisibility() {
        return visibility;
    }

    @Override
    public final void setVisibility(int visibility) {
        // onChanged follows every call, even when the value is unchanged.
        this.visibility = visibility;
        onChanged();
    }

    @Override
    public final void serialize(JsonWriter writer) {
    }
}
