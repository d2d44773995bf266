/*
 * Shows a picture fitted into the view and lets the user cut it out. A lasso outline starts a
 * CutoutAsyncTask of kind 1, while erase and restore brush strokes are stored as CutoutData in
 * picture coordinates with undo and redo lists. bitmapMatrix maps picture to view and
 * inverseMatrix maps back; fitBitmap rebuilds both, and touches, drawing and export go through
 * them. setBitmap starts kind 0 to find the subject. The ProcessListener callbacks end that
 * search, redraw after cutting or cropping, and pass saved paths and completion on to the
 * CutoutListener. onDraw composites the current picture, restore strokes and erase strokes on each
 * frame.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.cutout.NativeCutout;
import com.fenvaro.cutout.model.CutoutData;

import java.util.ArrayList;

import listener.CutoutListener;

/**
 * The cutout editing canvas. The picture is fitted into the view (bitmapMatrix); the user cuts it
 * out with a lasso (operateMode 0), erases (1) or restores (3) with a brush of paintSize, moved
 * up by offset from the finger and blurred by gradientWidth. Brush strokes are kept as
 * CutoutData in cutoutPaths with an undo history; CutoutAsyncTask renders and saves the result
 * (saveType: 0 show, 1 save, 3 save and report, 4 crop).
 */
public class EditorCutoutView extends View {
    /** The processing callbacks of CutoutAsyncTask. */
    public interface ProcessListener {
        void onCutoutFinished();

        void onCropFinished();

        void onSaveFinished(String path);

        void onProcessFinished(boolean manual);
    }

    public final Context context;
    public Bitmap sourceBitmap;
    public Bitmap aiMaskBitmap;
    public Bitmap cutoutBitmap;
    public Bitmap overlayBitmap;
    public Bitmap resultBitmap;
    public Bitmap maskBitmap;
    public Bitmap previewBitmap;
    public Bitmap backupBitmap;
    public Canvas maskCanvas;
    /**
     * Brush strokes in picture coordinates, oldest first, where paintType 0 erases and 1 restores;
     * undo moves the last stroke to redoPaths, and a new stroke empties redoPaths.
     */
    public final ArrayList<CutoutData> cutoutPaths = new ArrayList<>();
    public final ArrayList<CutoutData> redoPaths = new ArrayList<>();
    /**
     * Lasso outlines in view coordinates with the touch offset included; createLassoBitmap maps
     * them into picture space, and clearing the cut-out empties the list.
     */
    public final ArrayList<Path> lassoPaths = new ArrayList<>();
    public final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * bitmapMatrix maps picture to view and inverseMatrix maps view to picture; fitBitmap is the
     * only place the shown code rebuilds them, always together.
     */
    public final Matrix bitmapMatrix = new Matrix();
    public final Matrix overlayMatrix = new Matrix();
    public final Matrix inverseMatrix = new Matrix();
    /**
     * Set false while the subject search started by setBitmap runs, and back to true when that
     * search reports through onProcessFinished(false).
     */
    public boolean isManualMode = true;
    public boolean useAiMask;
    public boolean aiActive;
    public boolean lassoChanged;
    public boolean isLassoRunning;
    public boolean save;
    /** The shape group whose title the stencil list shows. */
    public int shapeTitlePosition;

    public void setShapeTitlePosition(int position) {
        shapeTitlePosition = position;
    }
    public boolean showPoint;
    public boolean canEdit = true;
    public boolean drawMode = true;
    public boolean drawReady = true;
    public boolean whiteBackground;
    public int canvasWidth;
    public int canvasHeight;
    public int processState;
    public int saveType = 4;
    public String saveName = "editorCutout";
    public String savedResult;
    /**
     * In onTouchEvent, 0 draws a lasso, 1 erases, and any other value restores.
     */
    public int operateMode;
    public int gradientWidth;
    /**
     * setBitmap sets this to 1 and onProcessFinished resets it to 0.
     */
    public int pendingTasks;
    public int stepCount;
    /**
     * Brush diameter in screen pixels; strokes are stored divided by bitmapScale, so they keep
     * this on-screen width, and the ring drawn under the finger uses it too.
     */
    public float paintSize = 25f;
    /**
     * Added to each touch's y before mapping, and to the ring's y, so strokes land where the ring
     * shows rather than under the finger.
     */
    public float offset;
    public float offsetX;
    public float offsetY;
    public float defaultX;
    public float defaultY;
    public float baseScale = 1f;
    public float scale = 1f;
    /**
     * Raw touch position without the offset; 0 counts as unset, and onDraw then centres the ring.
     */
    public float touchX;
    public float touchY;
    public final Path drawPath = new Path();
    public final Path erasePath = new Path();
    public final Path repairPath = new Path();
    public BitmapDrawable backgroundTile;
    public ProcessListener cutoutListener;
    public CutoutListener viewListener;

    public EditorCutoutView(Context context) {
        this(context, null);
    }

    public EditorCutoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setColor(Color.WHITE);
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f);
        linePaint.setColor(Color.WHITE);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setStrokeWidth(2f);
        pointPaint.setColor(Color.WHITE);
        // The view reports the processing results to its screen's listener.
        cutoutListener = new ProcessListener() {
            @Override
            public void onCutoutFinished() {
                invalidate();
            }

            @Override
            public void onCropFinished() {
                invalidate();
            }

            @Override
            public void onSaveFinished(String path) {
                if (viewListener != null && path != null) {
                    viewListener.imageSaved(path);
                }
            }

            @Override
            public void onProcessFinished(boolean manual) {
                // Any finished task clears the pending count, whichever kind it was.
                pendingTasks = 0;
                if (!manual) {
                    // The subject search is over: the hand tools work on its mask when it found one.
                    isManualMode = true;
                    useAiMask = aiActive;
                }
                if (viewListener != null) {
                    viewListener.done(true);
                }
            }
        };
    }

    public void setCutoutViewListener(CutoutListener listener) {
        this.viewListener = listener;
    }

    /** Shows bitmap fitted into the view, and looks for its subject first (kind 0 in auto mode). */
    public void setBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        fitBitmap();
        invalidate();
        if (bitmap != null) {
            // An empty mask of the picture's size for the subject search; manual mode stays off
            // until onProcessFinished(false) turns it back on.
            aiMaskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            isManualMode = false;
            pendingTasks = 1;
            new CutoutAsyncTask(this, 0).execute();
        } else if (viewListener != null) {
            viewListener.done(true);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        canvasWidth = w;
        canvasHeight = h;
        fitBitmap();
    }

    /** Scales the picture to fit the view and centres it. */
    public void fitBitmap() {
        if (sourceBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit keeps the aspect ratio and centres the picture: a 2000×1000 picture in a 1080×1920
        // view gives fit = min(0.54, 1.92) = 0.54, defaultX 0 and defaultY (1920 − 540) / 2 = 690.
        float fit = Math.min((float) getWidth() / sourceBitmap.getWidth(), (float) getHeight() / sourceBitmap.getHeight());
        defaultX = (getWidth() - sourceBitmap.getWidth() * fit) / 2f;
        defaultY = (getHeight() - sourceBitmap.getHeight() * fit) / 2f;
        bitmapMatrix.reset();
        bitmapMatrix.postScale(fit, fit);
        bitmapMatrix.postTranslate(defaultX, defaultY);
        offsetX = defaultX;
        offsetY = defaultY;
        // The inverse is rebuilt on each fit, so touch mapping and export always follow the
        // picture as drawn.
        bitmapMatrix.invert(inverseMatrix);
    }

    public boolean getCanEdit() {
        // Editing needs a picture, an idle processState and no lasso in progress; releasing a
        // lasso sets isLassoRunning, which blocks further touches.
        return canEdit && sourceBitmap != null && processState == 0 && !isLassoRunning;
    }

    public float getDefaultX() {
        return defaultX;
    }

    public float getDefaultY() {
        return defaultY;
    }

    public Path getDrawPath() {
        return drawPath;
    }

    public Path getErasePath() {
        return erasePath;
    }

    public Path getRepairPath() {
        return repairPath;
    }

    public ArrayList<CutoutData> getHistory() {
        return cutoutPaths;
    }

    public ArrayList<CutoutData> getRedoHistory() {
        return redoPaths;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public void setMaskBitmap(Bitmap bitmap) {
        maskBitmap = bitmap;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public void setPreviewBitmap(Bitmap bitmap) {
        previewBitmap = bitmap;
    }

    public Bitmap getCutoutBitmap() {
        return cutoutBitmap;
    }

    public void setCutoutBitmap(Bitmap bitmap) {
        cutoutBitmap = bitmap;
        if (bitmap == null) {
            // Dropping the cut-out drops its lassos too, so the next lasso mask starts from none.
            lassoPaths.clear();
        }
    }

    public Bitmap getBackupBitmap() {
        return backupBitmap;
    }

    public void setBackupBitmap(Bitmap bitmap) {
        backupBitmap = bitmap;
    }

    public void setUseAi(boolean useAi) {
        this.useAiMask = useAi;
    }

    public void setAiActive(boolean active) {
        this.aiActive = active;
    }

    public void setDrawReady(boolean ready) {
        this.drawReady = ready;
    }

    public void setDrawMode(boolean drawMode) {
        this.drawMode = drawMode;
    }

    public void setStepCount(int count) {
        this.stepCount = count;
    }

    public void setOffsetX(float x) {
        this.offsetX = x;
    }

    public void setOffsetY(float y) {
        this.offsetY = y;
    }

    public void setTranslateX(float x) {
        setTranslationX(x);
    }

    public void setTranslateY(float y) {
        setTranslationY(y);
    }

    public void setBaseScale(float scale) {
        this.baseScale = scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        // Scales the whole view, not bitmapMatrix, so fitting and the stroke widths derived from
        // bitmapScale are unaffected.
        setScaleX(scale);
        setScaleY(scale);
    }

    /** Lays the picture out again at its default place. */
    public void refresh() {
        fitBitmap();
        invalidate();
    }

    /** The checkerboard or white tile drawn under the transparent parts. */
    public void setBackgroundDrawable(Bitmap tile, boolean checkerboard) {
        // A white fill is used by onDraw only when no tile is set.
        whiteBackground = !checkerboard;
        if (tile == null) {
            backgroundTile = null;
        } else {
            backgroundTile = new BitmapDrawable(getResources(), tile);
            backgroundTile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        invalidate();
    }

    /** Keeps the saved file's path; a white background is flattened into the file. */
    public void setCutoutBackground(String imagePath, boolean white) {
        this.savedResult = imagePath;
        this.whiteBackground = white;
    }

    /** The view's current picture: the cut-out, the AI mask or the source. */
    public Bitmap currentBitmap() {
        // The cut-out wins, and the AI mask is used only while useAiMask is set; a recycled bitmap
        // is skipped in favour of the next one.
        if (cutoutBitmap != null && !cutoutBitmap.isRecycled()) {
            return cutoutBitmap;
        }
        if (useAiMask && aiMaskBitmap != null && !aiMaskBitmap.isRecycled()) {
            return aiMaskBitmap;
        }
        return sourceBitmap;
    }

    /** Opens the layer the erase strokes are drawn into; restore with the returned count. */
    public int saveMaskLayer(Canvas canvas) {
        Paint layerPaint = new Paint();
        layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // When the caller restores this layer, it is composited with DST_OUT, so wherever strokes
        // are opaque the layer beneath is cleared; only the strokes' alpha matters, not their
        // colour.
        int count = canvas.saveLayer(0f, 0f, canvas.getWidth(), canvas.getHeight(), layerPaint);
        Paint clear = new Paint(brushPaint);
        canvas.concat(bitmapMatrix);
        for (CutoutData data : cutoutPaths) {
            if (data.paintType == 0) {
                clear.setStrokeWidth(data.strokeWidth);
                // Each stroke keeps its own width and blur, so a soft stroke clears with a faded
                // edge.
                clear.setMaskFilter(data.blurRadius > 0 ? new BlurMaskFilter(data.blurRadius, BlurMaskFilter.Blur.NORMAL) : null);
                canvas.drawPath(data.path, clear);
            }
        }
        // The caller must restoreToCount with this value to apply the erasure and drop the matrix
        // set here.
        return count;
    }

    /** The smallest part of bitmap that holds visible pixels (the whole bitmap when empty). */
    public Bitmap cropBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Starts with an inverted box so any visible pixel shrinks it; visible pixels spanning x
        // 2..5 and y 1..3 give a 4×3 bitmap at (2, 1).
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Color.alpha(pixels[y * width + x]) != 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right < left || bottom < top) {
            // A fully transparent bitmap comes back as the same object, not a copy.
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /** The rendered canvas cut back to the picture's own pixels and size. */
    public static Bitmap buildResultBitmap(EditorCutoutView view, Bitmap canvasBitmap) {
        Bitmap source = view.sourceBitmap;
        if (source == null) {
            return canvasBitmap;
        }
        // The rendering is in view coordinates; drawing it through inverseMatrix undoes the fit.
        // With fit 0.5 the inverse scales by 2, so the picture area fills the source-sized result
        // and the view margins fall outside it.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.concat(view.inverseMatrix);
        canvas.drawBitmap(canvasBitmap, 0f, 0f, view.bitmapPaint);
        return result;
    }

    /** The AI segmentation of the picture into mask; 0 when it could not be applied. */
    public int nativeApplyAiMask(Bitmap source, Bitmap mask, int width, int height) {
        int applied = NativeCutout.applyAiMask(source, mask, width, height);
        // aiActive becomes true only on a result of 1, and onProcessFinished(false) copies it into
        // useAiMask.
        aiActive = applied == 1;
        return applied;
    }

    /** Keeps the pixels of source inside the lasso mask, written into mask; 1 when done. */
    public int nativeLasso(Bitmap source, Bitmap mask, int width, int height) {
        if (source == null || mask == null || source.isRecycled() || mask.isRecycled()) {
            return 0;
        }
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // SRC_IN keeps the source only where the mask already has alpha, with the source stretched
        // to width × height.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, null, new RectF(0f, 0f, width, height), paint);
        return 1;
    }

    /** A mask of the picture's size with the last lasso (kind 1) or all earlier lassos (2). */
    public Bitmap createLassoBitmap(int kind) {
        Bitmap base = sourceBitmap;
        Bitmap mask = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(Color.WHITE);
        // Lassos are stored in view coordinates, so they are mapped back into picture space here.
        canvas.concat(inverseMatrix);
        int count = lassoPaths.size();
        if (kind == 1) {
            if (count > 0) {
                canvas.drawPath(lassoPaths.get(count - 1), fill);
            }
        } else {
            // Any kind other than 1 draws every lasso but the last: three lassos give the first
            // two, and one or none gives a blank mask.
            for (int i = 0; i < count - 1; i++) {
                canvas.drawPath(lassoPaths.get(i), fill);
            }
        }
        return mask;
    }

    public static int getLassoCount(EditorCutoutView view) {
        return view.lassoPaths.size();
    }

    /** Undoes the last stroke; returns the history state (see CutoutListener.onStepChanged). */
    public int stepBack() {
        // Undoing with an empty history changes neither list but still redraws and reports the
        // state.
        if (!cutoutPaths.isEmpty()) {
            redoPaths.add(cutoutPaths.remove(cutoutPaths.size() - 1));
        }
        invalidate();
        return historyState();
    }

    public int stepForward() {
        if (!redoPaths.isEmpty()) {
            cutoutPaths.add(redoPaths.remove(redoPaths.size() - 1));
        }
        invalidate();
        return historyState();
    }

    public int historyState() {
        boolean undo = !cutoutPaths.isEmpty();
        boolean redo = !redoPaths.isEmpty();
        // After one stroke and one undo, only redo is possible, so the state is 1; with both lists
        // empty it is 3.
        if (undo && redo) return 0;
        if (redo) return 1;
        if (undo) return 2;
        return 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundTile != null) {
            backgroundTile.setBounds(0, 0, getWidth(), getHeight());
            backgroundTile.draw(canvas);
        } else if (whiteBackground) {
            canvas.drawColor(Color.WHITE);
        }
        Bitmap picture = currentBitmap();
        if (picture == null || picture.isRecycled()) {
            return;
        }
        canvas.setDrawFilter(drawFilter);
        // The picture gets its own layer so that the erase composite clears picture pixels only
        // and leaves the background tile showing through.
        int layer = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null);
        canvas.drawBitmap(picture, bitmapMatrix, bitmapPaint);
        // Restore strokes bring back the source under them; erase strokes clear.
        if (sourceBitmap != null && picture != sourceBitmap) {
            for (CutoutData data : cutoutPaths) {
                if (data.paintType == 1) {
                    // For each restore stroke, a white stroke is drawn in picture space and the
                    // source is drawn SRC_IN over it, so only the source under the stroke is kept;
                    // that patch is then merged over the picture.
                    int restore = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null);
                    Paint stroke = new Paint(brushPaint);
                    canvas.save();
                    canvas.concat(bitmapMatrix);
                    stroke.setStrokeWidth(data.strokeWidth);
                    stroke.setMaskFilter(data.blurRadius > 0 ? new BlurMaskFilter(data.blurRadius, BlurMaskFilter.Blur.NORMAL) : null);
                    canvas.drawPath(data.path, stroke);
                    canvas.restore();
                    Paint sourcePaint = new Paint(bitmapPaint);
                    sourcePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(sourceBitmap, bitmapMatrix, sourcePaint);
                    canvas.restoreToCount(restore);
                }
            }
        }
        // Opening and at once restoring the erase layer is what composites the erase strokes out
        // of the picture layer.
        int erase = saveMaskLayer(canvas);
        canvas.restoreToCount(erase);
        canvas.restoreToCount(layer);
        // The lasso outline is drawn after the picture layer is closed, in view coordinates, so
        // erasing never hides it.
        if (operateMode == 0 && !drawPath.isEmpty()) {
            canvas.drawPath(drawPath, linePaint);
        }
        if (showPoint) {
            float x = touchX != 0f ? touchX : getWidth() / 2f;
            float y = (touchY != 0f ? touchY : getHeight() / 2f) + offset;
            canvas.drawCircle(x, y, paintSize / 2f, pointPaint);
        }
    }

    public float bitmapScale() {
        float[] values = new float[9];
        bitmapMatrix.getValues(values);
        // A zero scale would make stroke widths divide by zero, so 1 is used instead.
        return values[Matrix.MSCALE_X] == 0f ? 1f : values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!getCanEdit() || !drawMode) {
            // Returning false lets the touch reach other views while editing is blocked.
            return false;
        }
        float x = event.getX();
        float y = event.getY() + offset;
        touchX = event.getX();
        touchY = event.getY();
        float[] point = {x, y};
        // Brush strokes use this picture-space point; the lasso keeps the view-space x and y.
        inverseMatrix.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The brush ring shows only for erase and restore.
                showPoint = operateMode != 0;
                if (operateMode == 0) {
                    drawPath.reset();
                    drawPath.moveTo(x, y);
                } else {
                    Path target = operateMode == 1 ? erasePath : repairPath;
                    target.reset();
                    target.moveTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (operateMode == 0) {
                    drawPath.lineTo(x, y);
                } else {
                    (operateMode == 1 ? erasePath : repairPath).lineTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showPoint = false;
                if (operateMode == 0) {
                    drawPath.close();
                    lassoPaths.add(new Path(drawPath));
                    drawPath.reset();
                    lassoChanged = true;
                    isLassoRunning = true;
                    // A released lasso is copied before drawPath is reset, and editing stays
                    // blocked through isLassoRunning while the kind 1 task works.
                    new CutoutAsyncTask(this, 1).execute();
                } else {
                    Path stroke = new Path(operateMode == 1 ? erasePath : repairPath);
                    // Width in picture pixels: with paintSize 25 and a fit of 0.5 the stroke is 50
                    // picture pixels, which shows as 25 on screen.
                    float width = paintSize / bitmapScale();
                    // gradientWidth becomes the stroke's blur radius as it stands, without the
                    // scale division applied to the width.
                    cutoutPaths.add(new CutoutData(stroke, operateMode == 1 ? 0 : 1, width, gradientWidth));
                    redoPaths.clear();
                    // A new stroke makes redo impossible, so the state sent next is either 2 or,
                    // with no other strokes, still 2.
                    stepCount = cutoutPaths.size();
                    if (viewListener != null) {
                        viewListener.onStepChanged(historyState());
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
