/*
 * Displays a bitmap that fills a crop shape and lets a pinch rescale it, keeping the scale,
 * offset, rotation and flip values that serialize later writes as JSON. Bitmap data arrives
 * through bindItem or setBitmapData, and shape changes arrive through refreshLayout. Both end in
 * updateMatrix, which rebuilds imageMatrix so the bitmap covers the shape's bounds, then applies
 * the stored scale and flip. Touch events go first to the scale detector; onScale passes a running
 * factor to scaleTo, which adds it into scaleX and scaleY and rebuilds the matrix. draw clips or
 * masks the bitmap to the shape path, and drawOverlay strokes the outline when the host is in mode
 * 8.
 */
package app.crop;

import app.camera.gesture.JsonLayer;
import app.dispatch2.ValueHelper;
import app.edit.ElementOutput;
import app.edit.ImageInfo;
import app.shape.GestureListener;
import editor.layer.BaseCanvasLayer;
import editor.layer.PosterLayer;
import gallery.transform.MirrorMode;
import geometry.Geometry;
import poster.PosterPath;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows a bitmap cropped to a PosterPath shape and lets a pinch gesture scale it. It registers
 * itself as the path's callback, so changes to the shape come back through refreshLayout.
 */
public final class CropImageView implements LayerCallbacks, JsonLayer, GestureListener {
    public Uri imageUri;
    public Bitmap bitmap;
    public PosterPath cropShape;
    /**
     * Multipliers applied as the last scale in updateMatrix; the constructor sets both to 1, and a
     * value of -1 would mirror that axis about the fitted bitmap's center.
     */
    public float flipX;
    public float flipY;
    /**
     * The bitmap's rectangle as mapped by imageMatrix, in canvas coordinates; scaleTo and
     * updateMatrix rewrite it after each matrix change, and serialize writes it as FitBounds.
     */
    public final RectF fitBounds = new RectF();
    public float fillet;
    public ElementOutput result;
    public Matrix imageMatrix = new Matrix();
    /**
     * The bitmap's own rectangle, (0, 0, width, height), set from the first non-null bitmap; until
     * then updateMatrix does nothing.
     */
    public RectF fitBounds2;
    /**
     * Bounds of the crop shape, copied in refreshLayout; before the first refresh it is an empty
     * rectangle.
     */
    public RectF bounds2 = new RectF();
    public final Path clipPath = new Path();
    public final Matrix pathMatrix = new Matrix();
    /**
     * One-shot flag read by updateMatrix: when set, the next rebuild rescales the offsets and
     * folds scaleX and scaleY into the flip scale, then clears it.
     */
    public boolean state2 = false;
    public boolean scaling = false;
    public final RectF originBounds = new RectF(Geometry.DEFAULT_BOUNDS);
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    /**
     * Accumulated pinch scale applied on top of the cover fit, kept between 0.5 and 3.0 by
     * scaleTo.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float rotation = 0.0f;
    public MirrorMode mode = MirrorMode.NONE;
    public boolean isRegular = true;
    public boolean transformed = false;
    /**
     * Copy of imageMatrix taken on each touch event outside a pinch, so during a pinch scaleTo
     * starts from the matrix as it stood before the gesture.
     */
    public Matrix savedMatrix = new Matrix();
    /**
     * True until a bitmap has arrived; setBitmapData sizes fitBounds2 only for that first bitmap.
     */
    public boolean changed = true;
    /**
     * Running pinch factor for the current gesture, reset to 1 on touch-down and when a pinch
     * begins; scaleTo adds only the difference from it to scaleX and scaleY.
     */
    public float lastScaleX = 1.0f;
    public float lastScaleY = 1.0f;
    public final PosterLayer host;
    public final Resources resources;
    public final Paint borderPaint;
    public final Paint bitmapPaint;
    /**
     * Bit flags: bit 32, the initial value, hides the border in drawOverlay, and a value of
     * exactly 8 lets a pinch start and makes any touch-down accepted.
     */
    public int state;
    public final ScaleGestureDetector scaleDetector;
    public int borderColor;
    public final PorterDuffXfermode xfermode;

    public CropImageView(PosterLayer bitmapLayer, PosterPath path) {
        new RectF();
        new Path();
        new ArrayList<>();
        this.flipX = 1.0f;
        this.flipY = 1.0f;
        this.fillet = 0.01f;
        this.host = bitmapLayer;
        this.resources = bitmapLayer.context.getResources();
        this.cropShape = path;
        // refreshLayout is where bounds2 is taken from the shape, so updateMatrix relies on this
        // callback being set.
        this.cropShape.callback = this;
        this.resources.getDimensionPixelSize(2131165512);
        this.borderPaint = new Paint(1);
        this.borderPaint.setStrokeCap(Paint.Cap.ROUND);
        this.borderPaint.setStrokeJoin(Paint.Join.ROUND);
        new PaintFlagsDrawFilter(0, 3);
        new DashPathEffect(new float[]{5.0f, 15.0f}, 0.0f);
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setStrokeWidth(1.0f);
        this.bitmapPaint.setStyle(Paint.Style.FILL);
        this.bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        this.bitmapPaint.setAntiAlias(true);
        this.state = 32;
        // The detector reports to onScaleBegin, onScale and onScaleEnd below.
        this.scaleDetector = new ScaleGestureDetector(this.host.context, this);
        this.borderColor = this.resources.getColor(2131099932);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Takes the running pinch factor from onScale. Example: with lastScaleX at 1.1 and f at 1.21,
     * scaleX grows by 0.11. The matrix is first rebuilt from savedMatrix scaled about the mapped
     * bitmap's center, but the closing updateMatrix resets imageMatrix and rebuilds it from scaleX
     * and scaleY, so once both bounds are known the clamped accumulated scale is what shows.
     */
    public final void scaleTo(float f, float f2) {
        if (this.imageMatrix == null) {
            this.imageMatrix = new Matrix();
        }
        if (this.savedMatrix == null) {
            this.savedMatrix = new Matrix();
        }
        float f3 = f - this.lastScaleX;
        float f4 = f2 - this.lastScaleY;
        this.scaleX += f3;
        this.scaleY += f4;
        this.imageMatrix.set(this.savedMatrix);
        this.imageMatrix.mapRect(this.fitBounds, this.fitBounds2);
        this.imageMatrix.postScale(f, f2, this.fitBounds.centerX(), this.fitBounds.centerY());
        this.imageMatrix.mapRect(this.fitBounds, this.fitBounds2);
        this.lastScaleX = f;
        this.lastScaleY = f2;
        this.transformed = true;
        // Keep the accumulated scale within [0.5, 3.0]
        if (this.scaleX < 0.5f) {
            this.scaleY = 0.5f;
            this.scaleX = 0.5f;
        }
        if (this.scaleX > 3.0f) {
            this.scaleY = 3.0f;
            this.scaleX = 3.0f;
        }
        updateMatrix();
    }

    /**
     * Forwards to the host layer's onChanged; setHighlight and setBitmapData call it after
     * changing what draw or drawOverlay show.
     */
    public final void notifyChanged() {
        BaseCanvasLayer baseCanvasLayer = this.host;
        if (baseCanvasLayer != null) {
            baseCanvasLayer.onChanged();
        }
    }

    /**
     * Switches borderColor between two color resources; drawOverlay picks it up on the next draw.
     */
    public final void setHighlight(boolean z) {
        Resources resources = this.resources;
        if (z) {
            this.borderColor = resources.getColor(2131099933);
        } else {
            this.borderColor = resources.getColor(2131099932);
        }
        notifyChanged();
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // getScaleFactor is the ratio since the previous scale event, so multiplying it into
        // lastScaleX gives the running factor for the gesture: factors of 1.1 then 1.1 yield 1.1
        // and then 1.21.
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        scaleTo(this.lastScaleX * scaleFactor, this.lastScaleY * scaleFactor);
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Returning false makes the detector ignore the rest of this gesture, so pinches only
        // scale when state is exactly 8.
        if (this.state != 8) {
            return false;
        }
        this.scaling = true;
        // Reset so the first onScale gives scaleTo a factor relative to 1 and the first delta
        // starts from zero.
        this.lastScaleX = 1.0f;
        this.lastScaleY = 1.0f;
        return true;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        this.scaling = false;
    }

    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean can;
        boolean z = false;
        // The detector sees every event first; while a pinch is active the event is taken with no
        // further handling.
        this.scaleDetector.onTouchEvent(motionEvent);
        if (this.scaling) {
            return true;
        }
        // The snapshot is taken only outside a pinch, so during the pinch savedMatrix keeps the
        // matrix from before it.
        this.savedMatrix.set(this.imageMatrix);
        int action = motionEvent.getAction();
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // Action 0 is a first finger down, 2 a move, and 6 a secondary finger lifting. The return
        // value tells the caller whether this view keeps the event: a down is kept when state is 8
        // or cropShape.hitTest returns true, a single-finger move is always kept, and anything
        // else is not.
        switch (action) {
            case 0:
                // A new gesture: the canvas's pinch (PosterLayer.onScale) hands scaleTo the factor
                // since the pinch began, so the last factor starts again from 1.
                this.lastScaleX = 1.0f;
                this.lastScaleY = 1.0f;
                can = this.cropShape.hitTest(x, y);
                z = true;
                if (this.state != 8) {
                    z = can;
                }
                break;
            case 2:
                if (motionEvent.getPointerCount() == 1) {
                    z = true;
                    break;
                }
                break;
            case 6:
                motionEvent.getX(1);
                motionEvent.getY(1);
                break;
        }
        return z;
    }

    @Override
    public final void refreshLayout() {
        // The matrix is rebuilt only once a bitmap exists; otherwise the new bounds wait for
        // setBitmapData.
        this.bounds2 = this.cropShape.getBounds();
        if (this.bitmap != null) {
            updateMatrix();
        }
    }

    /**
     * Each call replaces bitmap and result and notifies the host, but only the first non-null
     * bitmap sizes fitBounds2 and fits the matrix; a later bitmap of another size is drawn with
     * the matrix fitted to the first.
     */
    public final void setBitmapData(ElementOutput elementOutput) {
        this.result = elementOutput;
        this.bitmap = elementOutput.bitmap;
        if (this.bitmap != null && this.changed) {
            this.changed = false;
            this.fitBounds2 = new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
            updateMatrix();
        }
        notifyChanged();
    }

    @Override
    public final void draw(Canvas canvas) {
        boolean z = true;
        // Any offset, non-unit scale or rotation selects the clip branch; otherwise the masked
        // layer branch below is used.
        boolean z2 = (this.offsetX == 0.0f && this.offsetY == 0.0f) ? false : true;
        if (this.scaleX == 1.0f && this.scaleY == 1.0f) {
            z = false;
        }
        Paint paint = this.bitmapPaint;
        if (z2 || z || this.rotation != 0.0f) {
            int save = canvas.save();
            // The clip is set before translate and rotate, so the shape stays in place while the
            // bitmap inside it moves.
            canvas.clipPath(this.cropShape.getPath());
            if (this.bitmap != null) {
                canvas.translate(this.offsetX, this.offsetY);
                canvas.rotate(this.rotation, this.bounds2.centerX(), this.bounds2.centerY());
                canvas.drawBitmap(this.bitmap, this.imageMatrix, paint);
            }
            canvas.restoreToCount(save);
            return;
        }
        if (this.bitmap != null) {
            // Untransformed: draw the shape, then mask the bitmap into it with SRC_IN
            int saveLayer = canvas.saveLayer(this.bounds2, null, 31);
            canvas.translate(this.offsetX, this.offsetY);
            canvas.rotate(this.rotation, this.bounds2.centerX(), this.bounds2.centerY());
            canvas.drawPath(this.cropShape.getPath(), paint);
            paint.setXfermode(this.xfermode);
            canvas.drawBitmap(this.bitmap, this.imageMatrix, paint);
            // Cleared so the next shape fill, and the clip branch, draw with normal blending on
            // this shared paint.
            paint.setXfermode(null);
            canvas.restoreToCount(saveLayer);
        }
    }

    /**
     * Needs both fitBounds2 and bounds2; with either null nothing changes. It scales the bitmap
     * uniformly to cover the shape bounds and places it at the shape's left and top plus a
     * centering delta, rounded to whole pixels. It then applies the user scale and flip about the
     * fitted bitmap's center.
     */
    public final void updateMatrix() {
        float scale;
        if (this.fitBounds2 != null && this.bounds2 != null) {
            float width2 = this.fitBounds2.width();
            float height = this.fitBounds2.height();
            float width3 = this.bounds2.width();
            float height2 = this.bounds2.height();
            float f3 = 0.0f;
            float f4 = 0.0f;
            // Scale the bitmap to cover the crop bounds and center the overflowing side
            if (width2 * height2 > width3 * height) {
                float f5 = height2 / height;
                f3 = ValueHelper.computeScaledDelta(width2, f5, width3, 0.5f);
                scale = f5;
            } else {
                scale = width3 / width2;
                f4 = ValueHelper.computeScaledDelta(height, scale, height2, 0.5f);
            }
            float f6 = width3 / 2.0f;
            float f7 = height2 / 2.0f;
            // bounds2.centerX() minus half its width is its left edge, so this is that edge plus
            // the delta.
            float translateX = (this.bounds2.centerX() - f6) + f3;
            float translateY = (this.bounds2.centerY() - f7) + f4;
            this.imageMatrix.reset();
            this.imageMatrix.setScale(scale, scale);
            this.imageMatrix.postTranslate(Math.round(translateX), Math.round(translateY));
            RectF rectF = new RectF();
            // rectF is the bitmap after the cover fit only, before user scale and flip; both later
            // scales pivot on its center.
            this.imageMatrix.mapRect(rectF, this.fitBounds2);
            if (this.state2) {
                // Reads fitBounds before the final mapRect, so it still holds the previous
                // mapping: each offset is multiplied by the ratio of new to old fitted size times
                // the scale.
                if (Math.abs(this.offsetX) > 0.0f || Math.abs(this.offsetY) > 0.0f) {
                    this.offsetX = this.offsetX * (rectF.width() / this.fitBounds.width()) * this.scaleX;
                    this.offsetY = this.offsetY * (rectF.height() / this.fitBounds.height()) * this.scaleY;
                }
            } else {
                this.imageMatrix.postScale(this.scaleX, this.scaleY, rectF.centerX(), rectF.centerY());
            }
            Matrix matrix = this.imageMatrix;
            float centerX = rectF.centerX();
            float centerY = rectF.centerY();
            if (this.state2) {
                this.state2 = false;
                matrix.postScale(this.scaleX * this.flipX, this.scaleY * this.flipY, centerX, centerY);
            } else {
                matrix.postScale(1.0f * this.flipX, 1.0f * this.flipY, centerX, centerY);
            }
            // Stores the final mapped rectangle that scaleTo and serialize read.
            this.imageMatrix.mapRect(this.fitBounds, this.fitBounds2);
        }
    }

    @Override
    public final void prepareDraw(Canvas canvas) {
        PosterLayer posterLayer = this.host;
        if (posterLayer != null) {
            int i = posterLayer.mode;
        }
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void bindItem(Object obj) {
        setBitmapData((ElementOutput) obj);
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        int i = this.state;
        PosterLayer posterLayer = this.host;
        // Draws nothing unless the host is in mode 8 and bit 32 is clear, so the initial state of
        // 32 keeps the border hidden.
        if (posterLayer == null || posterLayer.mode != 8 || (i & 32) == 32) {
            return;
        }
        Paint paint = this.borderPaint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10.0f);
        paint.setColor(this.borderColor);
        if ((i & 8) == 8) {
            paint.setPathEffect(null);
        } else {
            paint.setPathEffect(null);
        }
        // Reuses the clipPath and pathMatrix fields instead of allocating each frame; the shape's
        // path is copied, and only the copy is transformed.
        Path path = this.clipPath;
        path.set(this.cropShape.getPath());
        Matrix matrix = this.pathMatrix;
        matrix.reset();
        // Shrink the outline slightly so the stroke stays inside the crop bounds
        matrix.setScale((this.bounds2.width() - 5.0f) / this.bounds2.width(), (this.bounds2.height() - 5.0f) / this.bounds2.height(), this.bounds2.centerX(), this.bounds2.centerY());
        path.transform(matrix);
        canvas.drawPath(path, paint);
    }

    @Override
    public final RectF getBounds2() {
        throw null;
    }

    @Override
    public final void setState(int i) {
        throw null;
    }

    @Override
    public final int getState() {
        return this.state;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        // Writes IMAGE, then any ImageInfo fields at the same object level, then a nested Params
        // object; imageUri must be set, or toString throws NullPointerException.
        jsonWriter.beginObject();
        jsonWriter.name("IMAGE");
        jsonWriter.value(this.imageUri.toString());
        ImageInfo imageInfo = this.host.host.activity.getImageInfo(this.imageUri);
        if (imageInfo != null) {
            imageInfo.serialize(jsonWriter);
        }
        jsonWriter.name("Params");
        jsonWriter.beginObject();
        jsonWriter.name("TranslateX");
        jsonWriter.value(this.offsetX);
        jsonWriter.name("TranslateY");
        jsonWriter.value(this.offsetY);
        jsonWriter.name("ScaleX");
        jsonWriter.value(this.scaleX);
        jsonWriter.name("ScaleY");
        jsonWriter.value(this.scaleY);
        jsonWriter.name("FlipX");
        jsonWriter.value(this.flipX);
        jsonWriter.name("FlipY");
        jsonWriter.value(this.flipY);
        jsonWriter.name("Fillet");
        jsonWriter.value(this.fillet);
        jsonWriter.name("Degree");
        jsonWriter.value(this.rotation);
        jsonWriter.name("isRegular");
        jsonWriter.value(this.isRegular);
        // Both rectangles are written as four-number arrays in left, top, right, bottom order.
        jsonWriter.name("OriginMapViewBounds");
        jsonWriter.beginArray();
        RectF rectF = this.originBounds;
        jsonWriter.value(rectF.left);
        jsonWriter.value(rectF.top);
        jsonWriter.value(rectF.right);
        jsonWriter.value(rectF.bottom);
        jsonWriter.endArray();
        jsonWriter.name("FitBounds");
        jsonWriter.beginArray();
        RectF rectF2 = this.fitBounds;
        jsonWriter.value(rectF2.left);
        jsonWriter.value(rectF2.top);
        jsonWriter.value(rectF2.right);
        jsonWriter.value(rectF2.bottom);
        jsonWriter.endArray();
        jsonWriter.endObject();
        jsonWriter.endObject();
    }
}
