package editor.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;

import app.editor2.EditorDocument;
import gallery.transform.BrushStroke;
import gallery.transform.ImageTransform;

/**
 * The layer of a single edited image: its crop rectangles, the brush strokes painted over it
 * (with undo and redo) and the focus dot shown while a point is tapped.
 */
public final class SingleImageLayer extends BaseCanvasLayer {
    public boolean canChange = true;
    public boolean hasPreview;
    public boolean operateMode;
    public int maxWidth, maxHeight, singleWidth, singleHeight;

    /** 1..4: the focus mark's pulse step, set by the focus animation. */
    public int focusStyle;
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float strokeWidth = 20.0F, strokeRadius = 10.0F;
    public float brushWidth = 20.0F, brushRadius = 10.0F;
    public float blurRadius = 10.0F;
    public boolean fullEffect, eraser, needsRefresh, committed, finished, isTapping;
    public float tapX, tapY;

    public Bitmap bitmap;
    public final RectF bitmapRect = new RectF();
    public final RectF viewRect = new RectF();
    public final RectF cropRect = new RectF();
    public final RectF cropStartRect = new RectF();
    public final Matrix imageMatrix = new Matrix();
    public ImageTransform cropState;
    public boolean cropping, cropDirty, cropActive;

    /** Strokes (BrushStroke) in drawing order; an eraser stroke is kept with its eraser flag. */
    public final ArrayList paths = new ArrayList();
    public final ArrayList redoPaths = new ArrayList();
    /** The strokes handed to the brush tool once the layer is committed. */
    public final ArrayList brushData = new ArrayList();
    public Path currentPath;

    /** The adjustment the brush paints with and its kind. */
    public Object effect;
    public int effectType;

    public SingleImageLayer(Context context, EditorDocument document) {
        super(context, document);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
        for (Paint paint : new Paint[]{clearPaint, brushPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
        }
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        brushPaint.setColor(Color.WHITE);
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBlurRadius(float radius) {
        this.blurRadius = radius;
    }

    public final void applyEffect(Object effect, int type) {
        this.effect = effect;
        this.effectType = type;
        this.needsRefresh = true;
        onChanged();
    }

    public final void clearEffect() {
        this.effect = null;
        this.effectType = 0;
        this.fullEffect = false;
        onChanged();
    }

    /** Drops every stroke; with clearHistory also the redo history. */
    public final void reset(boolean clearHistory) {
        paths.clear();
        currentPath = null;
        if (clearHistory) {
            redoPaths.clear();
        }
        committed = false;
        finished = false;
        onChanged();
    }

    public final void clearStrokes() {
        reset(true);
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
        if (finished) {
            brushData.clear();
            brushData.addAll(paths);
        }
    }

    /** 1 = only redo possible, 2 = only undo, 3 = neither, 0 = both (the brush tool's history state). */
    public final int historyState() {
        boolean canUndo = !paths.isEmpty();
        boolean canRedo = !redoPaths.isEmpty();
        if (canUndo && canRedo) return 0;
        if (canRedo) return 1;
        if (canUndo) return 2;
        return 3;
    }

    public final int undo() {
        if (!paths.isEmpty()) {
            redoPaths.add(paths.remove(paths.size() - 1));
            needsRefresh = true;
            onChanged();
        }
        return historyState();
    }

    public final int redo() {
        if (!redoPaths.isEmpty()) {
            paths.add(redoPaths.remove(redoPaths.size() - 1));
            needsRefresh = true;
            onChanged();
        }
        return historyState();
    }

    /** Takes the crop bounds from the crop tool: bounds is the view, cropBounds the crop frame. */
    public final void setCropRects(RectF bounds, RectF cropBounds, ImageTransform transform, boolean notify) {
        viewRect.set(bounds);
        cropRect.set(cropBounds);
        cropState = transform;
        cropActive = true;
        cropDirty = true;
        if (notify) {
            onChanged();
        }
    }

    /** Takes the canvas bounds and fits the image into them, centred (the matrix draw uses). */
    @Override
    public final boolean updateBounds(RectF bounds, RectF visibleBounds, RectF contentBounds, boolean enabled) {
        boolean changed = super.updateBounds(bounds, visibleBounds, contentBounds, enabled);
        imageMatrix.setRectToRect(bitmapRect, this.bounds, Matrix.ScaleToFit.CENTER);
        return changed;
    }

    /** Claims a down while strokes may be drawn, so the gesture listener replays it to onTouchEvent. */
    @Override
    public final boolean onDown(MotionEvent event) {
        return !finished && canChange;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (finished || !canChange) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                tapX = x;
                tapY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) currentPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    BrushStroke stroke = new BrushStroke();
                    // Kept in the picture's pixels (the save scales them to the saved picture): the fit undone.
                    Matrix toImage = new Matrix();
                    imageMatrix.invert(toImage);
                    currentPath.transform(toImage);
                    stroke.setLinePath(currentPath);
                    stroke.setEraser(eraser);
                    stroke.setSize(toImage.mapRadius(eraser ? strokeWidth : brushWidth));
                    paths.add(stroke);
                    redoPaths.clear();
                    currentPath = null;
                }
                break;
            default:
                return false;
        }
        onChanged();
        return true;
    }

    @Override
    public final void draw(Canvas canvas) {
        // After the crop's Done only the part inside its frame shows.
        int cropped = canvas.save();
        if (cropActive) canvas.clipRect(cropRect);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, imageMatrix, null);
        }
        int save = canvas.saveLayer(null, null);
        int fitted = canvas.save();
        canvas.concat(imageMatrix);
        for (Object item : paths) {
            BrushStroke stroke = (BrushStroke) item;
            Paint paint = stroke.isEraser() ? clearPaint : brushPaint;
            float width = paint.getStrokeWidth();
            paint.setStrokeWidth(stroke.getSize());
            canvas.drawPath(stroke.getLinePath(), paint);
            paint.setStrokeWidth(width);
        }
        canvas.restoreToCount(fitted);
        if (currentPath != null) {
            canvas.drawPath(currentPath, eraser ? clearPaint : brushPaint);
        }
        canvas.restoreToCount(save);
        canvas.restoreToCount(cropped);
        if (isTapping && focusStyle > 0) {
            canvas.drawCircle(tapX, tapY, strokeRadius * focusStyle / 4.0F + strokeRadius, dotPaint);
        }
    }
}
