/*
 * Paints a mask over a bitmap from touch strokes. onTouchEvent turns finger down, a move past the
 * touch slop, and up or cancel into touchState 0, 1 and 2, and hands each point to updateStroke.
 * updateStroke maps the point into bitmap coordinates, grows the live paths and, on release,
 * stores a BrushStroke in strokes. drawFrame opens a canvas layer whose count drawContent later
 * restores, so the two must run in that order on the same canvas; drawContent replays the strokes
 * as a mask, draws the bitmap through it with SRC_IN, then draws the round cursor. updateBounds
 * tracks how far the layer has been resized, and scaleX3/scaleY3 carry the inverse factors into
 * touch points and layer sizes.
 */
package app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.camera.gesture.JsonLayer;
import editor.layer.LayerGroup;
import gallery.transform.BrushStroke;
import gallery.transform.StrokePath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import geometry.Geometry;
import util.ranges.CollectionUtils;
import model.LayerData;

public final class BrushLayer extends TransformableView implements JsonLayer {
    public Bitmap bitmap;
    public float blurRadius;
    public final com.fenvaro.lib.photos.editor.brush.BrushPath brush;
    public final Paint bitmapPaint;
    public final Matrix bitmapMatrix;
    public final Paint eraserPaint;
    /**
     * Chooses which live path receives points: true feeds path, false feeds brush; it starts true.
     */
    public boolean eraseMode;
    public final Paint cursorPaint;
    public final LayerData layerData;
    public int saveLayerCount;
    public RectF bounds;
    /**
     * BrushStroke entries in the order they were finished; drawContent replays them in this order
     * on every draw.
     */
    public final ArrayList strokes;
    /**
     * After each finished stroke this list is replaced by a copy of strokes whenever the two sizes
     * differ.
     */
    public final ArrayList redoStrokes;
    public final Paint strokePaint;
    /**
     * Copy of the stroke being drawn, begun on finger down; on release it becomes the stored
     * BrushStroke's line path.
     */
    public StrokePath currentPath;
    /**
     * Starts equal to Geometry.DEFAULT_RECT, which updateBounds treats as not yet captured.
     */
    public final RectF originalBounds;
    /**
     * Draw mode given to new strokes: in drawContent 1 paints with strokePaint and 0 clears with
     * eraserPaint; any other value is drawn by neither.
     */
    public int strokeMode;
    /**
     * 0 after finger down, 1 once a move has passed the touch slop, 2 on up or cancel;
     * updateStroke branches on it.
     */
    public int touchState;
    public final int modeIndex;
    public float touchX;
    public float touchY;
    public boolean touchUp;
    public long lastTapTime;
    public int touchSlop;
    public boolean touchEnabled;
    public float brushSize;
    /**
     * Inverse of the resize factors kept by updateBounds; touch points are multiplied by them, and
     * drawFrame sizes its canvas layer with them.
     */
    public float scaleX3;
    public float scaleY3;
    public final PathBuilder path;
    public float downX;
    public float downY;
    public int viewWidth;
    public int viewHeight;

    public BrushLayer(LayerGroup layerGroup, LayerData layerData) {
        super(layerGroup);
        this.touchSlop = 0;
        this.brushSize = 20.0f;
        this.touchState = 0;
        this.lastTapTime = 0;
        this.modeIndex = 3;
        this.touchUp = true;
        this.touchEnabled = false;
        this.eraseMode = true;
        this.bitmapMatrix = new Matrix();
        this.strokes = new ArrayList();
        this.redoStrokes = new ArrayList();
        this.saveLayerCount = 0;
        this.blurRadius = 9.0f;
        this.strokeMode = 1;
        this.originalBounds = new RectF(Geometry.DEFAULT_RECT);
        this.scaleX3 = 1.0f;
        this.scaleY3 = 1.0f;
        new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
        new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
        new PorterDuffXfermode(PorterDuff.Mode.OVERLAY);
        new PorterDuffXfermode(PorterDuff.Mode.ADD);
        new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);
        Context context = layerGroup.context;
        // blurRadius is replaced here by 3 dp in pixels, and the same value becomes the blur of
        // both stroke paints below.
        float blurSize = CollectionUtils.dpToPx(context, 3.0f);
        this.blurRadius = blurSize;
        this.layerData = layerData;
        Paint paint = new Paint(1);
        this.bitmapPaint = paint;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.bitmapPaint.setAntiAlias(true);
        Paint linePaint = new Paint();
        this.strokePaint = linePaint;
        linePaint.setStrokeWidth(this.brushSize);
        Paint.Style style = Paint.Style.STROKE;
        this.strokePaint.setStyle(style);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        Paint.Join join = Paint.Join.ROUND;
        this.strokePaint.setStrokeJoin(join);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        BlurMaskFilter.Blur blur = BlurMaskFilter.Blur.NORMAL;
        // The blur softens stroke edges; drawContent swaps in each saved stroke's own blur width
        // before drawing it.
        this.strokePaint.setMaskFilter(new BlurMaskFilter(blurSize, blur));
        Paint clearPaint = new Paint(1);
        this.eraserPaint = clearPaint;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.eraserPaint.setAntiAlias(true);
        this.eraserPaint.setDither(true);
        this.eraserPaint.setStyle(style);
        this.eraserPaint.setStrokeJoin(join);
        this.eraserPaint.setStrokeWidth(this.brushSize);
        this.eraserPaint.setMaskFilter(new BlurMaskFilter(blurSize, blur));
        Paint circlePaint = new Paint();
        this.cursorPaint = circlePaint;
        circlePaint.setAntiAlias(true);
        this.cursorPaint.setDither(true);
        this.cursorPaint.setStyle(style);
        this.cursorPaint.setStrokeJoin(join);
        this.cursorPaint.setColor(context.getColor(2131099984));
        this.cursorPaint.setStrokeWidth(CollectionUtils.dpToPx(context, 2.0f));
        new Random();
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.brush = new com.fenvaro.lib.photos.editor.brush.BrushPath();
        this.path = new PathBuilder("path");
        this.touchMode = 3;
    }

    @Override
    public final void prepareDraw(Canvas canvas) {
        // hideScale is forced true before every super.prepareDraw, so it holds for each draw
        // whatever it was set to before.
        this.hideScale = true;
        super.prepareDraw(canvas);
    }

    @Override
    public final RectF getBounds2() {
        return this.bounds;
    }

    @Override
    public final void drawContent(Canvas canvas) {
        float blur;
        Paint paint;
        Paint clearPaint;
        // Until a bitmap is set, only the layer restore and the cursor below happen.
        if (this.bitmap != null) {
            blur = this.blurRadius;
            // First pass: mode-0 strokes are cleared straight onto the layer opened in drawFrame,
            // before the mask layer exists.
            Iterator iterator = this.strokes.iterator();
            while (true) {
                boolean hasNext = iterator.hasNext();
                clearPaint = this.eraserPaint;
                if (!hasNext) {
                    break;
                }
                BrushStroke stroke = (BrushStroke) iterator.next();
                // eraserPaint is shared, so its blur and width are reset from each stroke; after
                // the loop it keeps the last stroke's values, which the live-stroke branches then
                // replace.
                clearPaint.setMaskFilter(new BlurMaskFilter(stroke.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                clearPaint.setStrokeWidth(stroke.getSize());
                if (stroke.getDrawMode() == 0) {
                    canvas.drawPath(stroke.getLinePath(), clearPaint);
                }
            }
            boolean up = this.touchUp;
            com.fenvaro.lib.photos.editor.brush.BrushPath brushPath = this.brush;
            // A live stroke in clear mode is also cleared here, using brush, the path that
            // receives points when eraseMode is false.
            if (!up && this.strokeMode != 1) {
                clearPaint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
                if (this.strokeMode == 0) {
                    clearPaint.setStrokeWidth(this.brushSize);
                    canvas.drawPath(brushPath, clearPaint);
                }
            }
            // Mask layer twice the view's size; the strokes drawn into it decide, through
            // bitmapPaint's SRC_IN, where the bitmap will show.
            int saveLayer = canvas.saveLayer(0.0f, 0.0f, this.viewWidth * 2, this.viewHeight * 2, null, 31);
            Iterator layerIterator = this.strokes.iterator();
            while (true) {
                boolean hasMore = layerIterator.hasNext();
                paint = this.strokePaint;
                if (!hasMore) {
                    break;
                }
                BrushStroke stroke = (BrushStroke) layerIterator.next();
                int drawMode = stroke.getDrawMode();
                // Mode-1 strokes add blurred pixels to the mask and mode-0 strokes clear them, so
                // where strokes overlap the later one wins.
                if (drawMode == 1) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setMaskFilter(new BlurMaskFilter(stroke.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                    paint.setStrokeWidth(stroke.getSize());
                    canvas.drawPath(stroke.getLinePath(), paint);
                } else {
                    if (drawMode == 0) {
                        clearPaint.setMaskFilter(new BlurMaskFilter(stroke.getGradientWidth(), BlurMaskFilter.Blur.NORMAL));
                        clearPaint.setStrokeWidth(stroke.getSize());
                        canvas.drawPath(stroke.getLinePath(), clearPaint);
                    }
                }
            }
            canvas.save();
            // the stroke being drawn right now
            if (!this.touchUp) {
                int mode = this.strokeMode;
                // strokeMode 1 previews path, which gets points while eraseMode is true, and mode
                // 0 previews brush; a live path whose mode doesn't match is not shown.
                if (mode == 1) {
                    paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(this.brushSize);
                    canvas.drawPath(this.path, paint);
                } else if (mode == 0) {
                    clearPaint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
                    clearPaint.setStrokeWidth(this.brushSize);
                    canvas.drawPath(brushPath, clearPaint);
                }
            }
            canvas.restore();
            Bitmap bitmap = this.bitmap;
            if (bitmap != null) {
                // Drawn last with SRC_IN, so the bitmap keeps only the pixels where the mask has
                // alpha; with no strokes none of it shows.
                canvas.drawBitmap(bitmap, this.bitmapMatrix, this.bitmapPaint);
            }
            // Merging the mask layer puts the masked bitmap onto the frame layer underneath.
            canvas.restoreToCount(saveLayer);
        }
        // Closes the layer drawFrame opened; if drawFrame did not run first, this restores to
        // whatever count saveLayerCount still holds.
        canvas.restoreToCount(this.saveLayerCount);
        // brush cursor while the finger is down
        if (!this.touchUp) {
            // The radius covers the brush plus its blur: brushSize 20 and blurRadius 6 give a
            // circle of radius 13. touchX and touchY hold scaled move coordinates.
            canvas.drawCircle(this.touchX, this.touchY, (this.brushSize + this.blurRadius) / 2.0f, this.cursorPaint);
        }
    }

    @Override
    public final void updateBounds(RectF frame, RectF content, RectF clip, boolean changed) {
        super.updateBounds(frame, content, clip, changed);
        RectF defaultRect = Geometry.DEFAULT_RECT;
        RectF original = this.originalBounds;
        // The first call only records originRect; each later call measures the current originRect
        // against it. Example: recorded width 500 and current width 1000 give scaleX 2 and scaleX3
        // 0.5.
        if (defaultRect.equals(original)) {
            original.set(this.originRect);
        } else {
            float width = this.originRect.width() / original.width();
            this.scaleX = width;
            float height = this.originRect.height() / original.height();
            this.scaleY = height;
            this.scaleX3 = 1.0f / width;
            this.scaleY3 = 1.0f / height;
        }
    }

    @Override
    public final void resetGesture(MotionEvent motionEvent) {
        // a quick second tap fits the layer back into the view
        if (System.currentTimeMillis() - this.lastTapTime < 220 && !this.touchEnabled) {
            RectF rect = this.boundsRect;
            float width = rect.width();
            float height = rect.height();
            // Example: view 1080×1920 and boundsRect 540×540 give ratios 2 and about 3.56; the
            // larger is used, so the layer grows until it covers the view rather than fitting
            // inside it.
            float ratioX = this.viewWidth / width;
            float ratioY = this.viewHeight / height;
            // Integer halves of the view; the negated differences passed below are the shift that
            // would bring boundsRect's centre onto the view centre.
            float centerX = rect.centerX() - (this.viewWidth / 2);
            float centerY = rect.centerY() - (this.viewHeight / 2);
            float max = Math.max(ratioX, ratioY);
            if (Float.isNaN(this.degree)) {
                this.degree = 0.0f;
            }
            rotateAndScale(max, max, -centerX, -centerY);
        }
        // Set on every call, so the next tap is timed from this one; while touchEnabled is true
        // the fit never runs.
        this.lastTapTime = System.currentTimeMillis();
        super.resetGesture(motionEvent);
    }

    @Override
    public final void serializeExtra(JsonWriter jsonWriter) {
    }

    public final void updateStroke(float x, float y) {
        // map the point from view space into bitmap space
        Matrix matrix = new Matrix();
        float[] point = {x, y};
        float scale = 1.0f;
        float width = this.bounds.width() * 1.0f;
        RectF rect = this.boundsRect;
        // Example: bounds 1000×500 and boundsRect at (100,50) sized 500×250 give scale 2; the
        // mapped rect's corner lands at (200,100), so view point (350,175) becomes (700,350) and
        // then (500,250).
        matrix.postScale(width / rect.width(), (this.bounds.height() * scale) / rect.height());
        RectF mapped = new RectF();
        matrix.mapRect(mapped, rect);
        matrix.postTranslate(-mapped.left, -mapped.top);
        matrix.mapPoints(point);
        float mappedX = point[0];
        float mappedY = point[1];
        // State 0 starts the paths, 1 extends them and 2 stores the stroke; any other state does
        // nothing.
        int state = this.touchState;
        com.fenvaro.lib.photos.editor.brush.BrushPath brush = this.brush;
        PathBuilder path = this.path;
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    BrushStroke stroke = new BrushStroke();
                    StrokePath currentPath = this.currentPath;
                    // Without an earlier finger down there is no currentPath, and the release adds
                    // nothing.
                    if (currentPath != null) {
                        currentPath.tag = "single_data_path";
                        stroke.setLinePath(currentPath);
                        stroke.setSize(this.brushSize);
                        // The stroke keeps the brush size, mode, erase flag and blur in force at
                        // release, so later changes to these fields don't alter it.
                        stroke.setDrawMode(this.strokeMode);
                        stroke.setEraser(this.eraseMode);
                        stroke.setGradientWidth(this.blurRadius);
                        ArrayList done = this.strokes;
                        done.add(stroke);
                        // Both live paths are reset so drawContent stops previewing them; from
                        // here on the shape lives only in the stored stroke.
                        path.reset();
                        ArrayList redo = this.redoStrokes;
                        if (redo.size() != done.size()) {
                            redo.clear();
                            redo.addAll(done);
                        }
                        redo.size();
                        brush.reset();
                    }
                    return;
                }
                return;
            }
            // A move extends one live path, chosen by eraseMode, and always extends currentPath.
            if (this.eraseMode) {
                path.lineTo(mappedX, mappedY);
            } else {
                brush.lineTo(mappedX, mappedY);
            }
            this.currentPath.lineTo(mappedX, mappedY);
            return;
        }
        this.eraserPaint.setStrokeWidth(this.brushSize / 2.0f);
        if (this.eraseMode) {
            path.moveTo(mappedX, mappedY);
        } else {
            brush.moveTo(mappedX, mappedY);
        }
        // currentPath is restarted on each finger down, whichever live path got the moveTo.
        this.currentPath = new StrokePath(null);
        this.currentPath.moveTo(mappedX, mappedY);
    }

    @Override
    public final void drawFrame(Canvas canvas) {
        int layerCount;
        int previous = this.saveLayerCount;
        RectF rect = this.originRect;
        // With no originRect no layer is opened, and saveLayerCount keeps its old value.
        if (rect == null) {
            layerCount = previous;
        } else {
            // Outside collage mode the factors are raised to at least 1, so the layer is never
            // smaller than originRect; e.g. scaleX3 0.5 becomes 1. The fields themselves change,
            // so onTouchEvent then scales touches by the raised values.
            if (!collage) {
                if (this.scaleX3 < 1.0f) {
                    this.scaleX3 = 1.0f;
                }
                if (this.scaleY3 < 1.0f) {
                    this.scaleY3 = 1.0f;
                }
            }
            layerCount = canvas.saveLayer(0.0f, 0.0f, rect.width() * this.scaleX3, this.originRect.height() * this.scaleY3, null, 31);
        }
        this.saveLayerCount = layerCount;
    }

    /**
     * Works from the bitmap this layer already holds: sets bounds to its size, scales it to fit
     * the view and centers it. Does nothing while bitmap is null.
     */
    @Override
    public final void bindItem(Object obj) {
        Drawable drawable = (Drawable) obj;
        if (this.bitmap != null) {
            // bounds take the bitmap's pixel size, which updateStroke later maps touch points
            // into.
            this.bounds = new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
            if (ensureTransformReady()) {
                invalidateAll();
            }
            RectF rect = this.boundsRect;
            float width = rect.width();
            float height = rect.height();
            float ratioX = this.viewWidth / width;
            float ratioY = this.viewHeight / height;
            // The smaller ratio fits the picture into the view, centred, as the image layer shows it.
            float min = Math.min(ratioX, ratioY);
            // Example: view 1080×1920 and boundsRect 2000×1000 give ratios 0.54 and 1.92, so 0.54
            // is used. centerX and centerY are read after applyScale, so the translation uses
            // boundsRect as it stands after scaling.
            applyScale(min, min, true);
            float halfWidth = this.viewWidth / 2;
            float halfHeight = this.viewHeight / 2;
            translateBy(halfWidth - rect.centerX(), halfHeight - rect.centerY());
        }
    }

    @Override
    public final void release() {
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Only when touchEnabled are events consumed for painting; otherwise the base class
        // handles them.
        if (this.touchEnabled) {
            // Works on a copy that is recycled at the end. getAction is compared unmasked, so only
            // ACTION_DOWN (0), UP (1), MOVE (2) and CANCEL (3) change state; any other action is
            // still consumed, with just a redraw.
            MotionEvent copy = MotionEvent.obtain(motionEvent);
            int action = copy.getAction();
            if (action != 0) {
                if (action != 1) {
                    if (action != 2) {
                        if (action == 3) {
                            this.touchUp = true;
                            this.touchState = 2;
                            updateStroke(copy.getX(), copy.getY());
                        }
                    } else {
                        this.touchUp = false;
                        this.touchX = copy.getX() * this.scaleX3;
                        float rawY = copy.getY();
                        float scaleY = this.scaleY3;
                        float y = rawY * scaleY;
                        this.touchY = y;
                        int dx = (int) (this.touchX - this.downX);
                        int dy = (int) (y - this.downY);
                        int abs = Math.abs(dx);
                        int slop = this.touchSlop;
                        // Moves within touchSlop of the down point on both axes are ignored, so a
                        // plain tap adds no line; downX and downY stay fixed, so once a move
                        // passes the slop, each later move that stays beyond it adds a point.
                        if (abs > slop || Math.abs(dy) > slop) {
                            this.touchState = 1;
                            updateStroke(this.touchX, this.touchY);
                        }
                    }
                } else {
                    this.touchUp = true;
                    this.touchState = 2;
                    updateStroke(copy.getX(), copy.getY());
                }
            } else {
                this.touchUp = false;
                this.touchState = 0;
                this.downX = copy.getX() * this.scaleX3;
                float rawY = copy.getY();
                float scaleY = this.scaleY3;
                this.downY = rawY * scaleY;
                // The stroke starts at the scaled down point.
                updateStroke(this.downX, this.downY);
            }
            copy.recycle();
            invalidateAll();
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("ferModeIndex");
        // modeIndex is fixed at 3 by the constructor, so this always writes 3.
        jsonWriter.value(this.modeIndex);
        // Base fields and layerData are written into the same object, after ferModeIndex.
        super.serialize(jsonWriter);
        this.layerData.serialize(jsonWriter);
        jsonWriter.endObject();
    }
}
