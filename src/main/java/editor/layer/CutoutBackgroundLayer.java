/*
 * Paints a background layer according to `fillType`. It can draw a tiled, dithered default bitmap,
 * an image from a Uri or file path, or a plain rectangle in `strokePaint` or `fillPaint`.
 * loadFromUri and loadFromPath record the source, switch the fill type and return an ImageLoadTask
 * bound to this layer. setContent stores the resulting drawable and its source rectangle in
 * `bounds2`. The layer draws no overlay and returns false for every gesture callback it overrides.
 */
package editor.layer;

import app.camera.gesture.PlacementInfo;

import app.editor2.EditorDocument;

import editor.loader.ImageLoadTask;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import editor.math.CropMath;

import editor.util.EditorUtils;

import elements.ElementItem;

import input.GestureEvent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.JsonWriter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public final class CutoutBackgroundLayer extends BaseCanvasLayer implements PlacementInfo {
    /**
     * Tiled, dithered bitmap from EditorUtils, drawn for fill type 0 unless `hidden` is set.
     */
    public final BitmapDrawable defaultDrawable;
    public Drawable drawable;
    /**
     * Source rectangle of the current content; for GIFs it is also the target rectangle of the
     * first frame.
     */
    public RectF bounds2;
    public int layerState;
    /**
     * Applied to `strokePaint` at the start of every draw; -1 is opaque white as an ARGB int.
     */
    public int color;
    /**
     * Set to true by both loaders; it chooses cover-and-center scaling over tiling for bitmap
     * content.
     */
    public boolean fitCenter;
    public int maxSize;
    public boolean hidden;
    public final Paint strokePaint;
    /**
     * 0 draws the default tile, 1 (Uri) and 5 (path) draw the loaded content, 2 and 3 fill the
     * layer with `strokePaint` or `fillPaint`; any other value draws nothing.
     */
    public int fillType;
    public final Matrix matrix;
    public final Paint fillPaint;
    public String imageUri;
    public String imageSource;
    public Uri uri;

    public CutoutBackgroundLayer(Context context, EditorDocument document) {
        super(context, document);
        layerState = 0;
        color = -1;
        fitCenter = false;
        maxSize = 5;
        hidden = false;
        fillType = 0;
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(2.0f);
        matrix = new Matrix();
        new Matrix();
        fillPaint = new Paint();
        Bitmap bitmap = EditorUtils.createBackgroundBitmap(context);
        defaultDrawable = new BitmapDrawable(context.getResources(), bitmap);
        defaultDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        defaultDrawable.setDither(true);
    }

    @Override
    public final ElementItem createRenderer() {
        return null;
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    @Override
    public final void setContent(Object content) {
        drawable = (Drawable) content;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bounds2 = new RectF(0.0f, 0.0f, (float) drawable.getIntrinsicWidth(), (float) drawable.getIntrinsicHeight());
            } else if (drawable instanceof GifDrawable) {
                if (((GifDrawable) drawable).getFirstFrame() != null) {
                    RectF absoluteBounds = bounds;
                    bounds2 = new RectF(0.0f, 0.0f, absoluteBounds.width(), absoluteBounds.height());
                }
            } else {
                bounds2 = new RectF(drawable.copyBounds());
            }
        }
        onChanged();
    }

    @Override
    public final void release() {
    }

    /**
     * Keeps the Uri and its string form as both source and image id, selects fill type 1 and cover
     * scaling, and ties the task to this layer.
     */
    public final ImageLoadTask loadFromUri(Uri sourceUri) {
        uri = sourceUri;
        fillType = 1;
        imageUri = String.valueOf(sourceUri);
        imageSource = String.valueOf(sourceUri);
        fitCenter = true;
        ImageLoadTask task = new ImageLoadTask(context, fillType, imageUri, maxSize);
        task.layer = this;
        return task;
    }

    /**
     * Same as loadFromUri but for a file path with fill type 5; the `uri` field is left unchanged.
     */
    public final ImageLoadTask loadFromPath(String imagePath) {
        fillType = 5;
        imageSource = imagePath;
        imageUri = imagePath;
        fitCenter = true;
        ImageLoadTask task = new ImageLoadTask(context, fillType, imagePath, maxSize);
        task.layer = this;
        return task;
    }

    @Override
    public final void draw(Canvas canvas) {
        strokePaint.setColor(color);
        RectF absoluteBounds = bounds;
        switch (fillType) {
            case 0:
                if (defaultDrawable != null && !hidden) {
                    defaultDrawable.setBounds(0, 0, (int) absoluteBounds.width(), (int) absoluteBounds.height());
                    defaultDrawable.draw(canvas);
                }
                break;
            case 1:
            case 5:
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (fitCenter) {
                        if (matrix != null) {
                            // Scale the bitmap to cover the layer and center it
                            float bitmapWidth = bitmap.getWidth();
                            float bitmapHeight = bitmap.getHeight();
                            float width = absoluteBounds.width();
                            float height = absoluteBounds.height();
                            float offsetX = 0.0f;
                            float scale;
                            float offsetY;
                            // Compares aspect ratios by cross-multiplying. A relatively wider
                            // bitmap is scaled to the layer height and offset horizontally by
                            // CropMath.offset at 0.5. Otherwise it is scaled to the width and
                            // offset vertically. Example: a 3000×1000 bitmap on a 1000×1000 layer
                            // takes the first branch with scale 1.0.
                            if (bitmapWidth * height > width * bitmapHeight) {
                                scale = height / bitmapHeight;
                                offsetX = CropMath.offset(bitmapWidth, scale, width, 0.5f);
                                offsetY = 0.0f;
                            } else {
                                scale = width / bitmapWidth;
                                offsetY = CropMath.offset(bitmapHeight, scale, height, 0.5f);
                            }
                            float centerX = width / 2.0f;
                            float centerY = height / 2.0f;
                            matrix.reset();
                            matrix.setScale(scale, scale);
                            matrix.postTranslate(Math.round(centerX - centerX + offsetX), Math.round(centerY - centerY + offsetY));
                            RectF mapped = new RectF();
                            if (bounds2 != null) {
                                matrix.mapRect(mapped, bounds2);
                            }
                        }
                        canvas.drawBitmap(bitmap, matrix, strokePaint);
                    } else {
                        // Without cover scaling, a new repeating drawable tiles the bitmap across
                        // the layer on each draw.
                        BitmapDrawable tiled = new BitmapDrawable(context.getResources(), bitmap);
                        tiled.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        tiled.setDither(true);
                        tiled.setBounds(0, 0, (int) absoluteBounds.width(), (int) absoluteBounds.height());
                        tiled.draw(canvas);
                    }
                } else if (drawable instanceof GifDrawable) {
                    // Only the GIF's first frame is drawn, stretched into `bounds2`.
                    Bitmap held = ((GifDrawable) drawable).getFirstFrame();
                    if (held != null) {
                        canvas.drawBitmap(held, null, bounds2, strokePaint);
                    }
                } else {
                    // Any other content, including null, fills the layer rectangle with the
                    // current `color` through `strokePaint`.
                    canvas.drawRect(0.0f, 0.0f, absoluteBounds.width(), absoluteBounds.height(), strokePaint);
                }
                break;
            case 2:
                canvas.drawRect(0.0f, 0.0f, absoluteBounds.width(), absoluteBounds.height(), strokePaint);
                break;
            case 3:
                canvas.drawRect(0.0f, 0.0f, absoluteBounds.width(), absoluteBounds.height(), fillPaint);
                break;
        }
    }

    @Override
    public final int getNameRes() {
        return 0;
    }

    @Override
    public final int getState() {
        return layerState;
    }

    @Override
    public final void setState(int state) {
        layerState = state;
    }

    @Override
    public final void serialize(JsonWriter writer) {
        Log.e("CutoutBackgroundLayer", "serialize 111");
    }

    @Override
    public final void resetScale(MotionEvent e) {
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onRotate(GestureEvent event) {
        return false;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
}
