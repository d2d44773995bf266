/*
 * Renders and persists a document's background layer. Each create*Loader method records the chosen
 * source in this layer's fields and builds a BackgroundLoader whose callback is this layer.
 * bindItem takes a drawable, derives imageBounds from it and requests a redraw. draw then picks
 * one mode: the tiled default texture when transparent, a solid color, a cover-scaled custom
 * bitmap, a tiled and optionally rescaled bitmap, a GIF's first frame, or a plain fill. serialize
 * writes the current settings, and every gesture callback declines the event.
 */
package editor.layer;

import app.camera.gesture.JsonLayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.dispatch2.ValueHelper;
import app.editor2.EditorDocument;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import elements.ElementItem;
import color.ColorPalette;
import input.GestureEvent;
import background.BackgroundLoader;
import background.BackgroundItem;

import java.io.File;
import java.io.IOException;

public final class BackgroundLayer extends BaseCanvasLayer implements JsonLayer {

    public final Paint paint = new Paint();

    /**
     * Rebuilt from scratch on each draw of a custom image.
     */
    public final Matrix matrix;

    /**
     * Scale applied to the tiled non-custom bitmap when scaled is set.
     */
    public final Matrix scaleMatrix;

    /**
     * path is what each loader receives and what serialize writes; uriString keeps the text of the
     * last picked Uri.
     */
    public String path, uriString;

    /**
     * Set by bindItem and used as the destination for GIF frames; it keeps its old value when the
     * bound content is null or a GIF without a first frame.
     */
    public RectF imageBounds;

    /**
     * Tiled texture drawn in transparent mode; setResourceBackground replaces it.
     */
    public BitmapDrawable defaultDrawable;

    public boolean pending;

    public int color;

    /**
     * showColor takes precedence over any bound drawable in draw; scaled turns on bitmap rescaling
     * and also suppresses the transparent texture.
     */
    public boolean showColor, customImage, scaled, transparent;

    /**
     * sourceType and sourceId start at -1 and sourceState at 1; createSavedLoader overwrites all
     * three from their saved counterparts, and blurRadius (default 5) goes into every loader.
     */
    public int sourceType, sourceId, sourceState, blurRadius;

    public String savedPath;

    /** Set when the layer's settings were read back from a saved document. */
    public boolean restored;

    public int savedColor;

    public boolean savedShowColor, savedCustomImage;

    /**
     * "photo" makes createEditorLoader use the item's own path instead of an asset path.
     */
    public String imageType;

    public int savedSourceType, savedSourceId, savedSourceState;

    /**
     * Factor applied to tiled bitmaps when scaled is set, and written as SCALE.
     */
    public float scale;

    public int offset;

    public int layerIndex;

    /**
     * Last bound content; its runtime type picks the branch in draw.
     */
    public Drawable drawable;

    public ColorPalette source;



    public BackgroundLayer(final Context context, final EditorDocument boardView) {

        super(context, boardView);

        this.layerIndex = 0;

        this.color = Color.WHITE;

        this.pending = false;

        this.showColor = true;

        this.imageType = "photo";

        this.customImage = false;

        this.savedColor = Color.WHITE;

        this.savedShowColor = false;

        this.savedCustomImage = false;

        this.scale = 1;

        this.scaled = false;

        this.blurRadius = 5;

        this.sourceId = -1;

        this.sourceType = -1;

        this.sourceState = 1;

        this.savedSourceType = -1;

        this.savedSourceId = -1;

        this.savedSourceState = 1;

        this.transparent = false;

        this.offset = 0;

        this.paint.setStrokeWidth(2);

        this.matrix = new Matrix();

        this.scaleMatrix = new Matrix();

        // tiled texture shown behind transparent backgrounds
        final BitmapDrawable draw = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), 2131755045));

        // Repeating on both axes tiles the texture across the layer instead of stretching it.
        draw.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);draw.setDither(true);

        this.defaultDrawable = draw;

    }



    @Override

    public final int getNameRes() { return 0; }



    @Override

    public final ElementItem createRenderer() { return null; }



    @Override

    public final void bindItem(final Object content) {

        // Content that is not a Drawable throws ClassCastException here, while null is accepted.
        this.drawable = (Drawable) content;

        if(this.drawable != null) {

            // Bitmaps use their intrinsic size, GIFs take the layer's current size once a first
            // frame exists, and other drawables use their own current bounds.
            if(this.drawable instanceof BitmapDrawable)

                this.imageBounds = new RectF(0, 0, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());

            else if(this.drawable instanceof GifDrawable) { if(((GifDrawable) this.drawable).getFirstFrame() != null) this.imageBounds = new RectF(0, 0, this.bounds.width(), this.bounds.height()); }

            else this.imageBounds = new RectF(this.drawable.copyBounds());

        }

        // Fires even for null content, so the host redraws and its listener is told about every
        // bind.
        onChanged();

    }



    public final void reset() { }



    @Override

    public final void draw(final Canvas canvas) {


        // Transparent mode ignores color and drawable; the texture is drawn only while scaled is
        // false, sized from the origin to the layer's width and height.
        if(this.transparent && this.defaultDrawable != null) { if(!this.scaled) { this.defaultDrawable.setBounds(0, 0, (int) this.bounds.width(), (int) this.bounds.height()); this.defaultDrawable.draw(canvas); } }

        else {

            // Set before branching, so the color fills both color branches, and its alpha also
            // applies to bitmaps drawn with this paint.
            this.paint.setColor(this.color);

            if(this.showColor) canvas.drawRect(0, 0, this.bounds.width(), this.bounds.height(), this.paint);

            else if(this.drawable instanceof BitmapDrawable) {

                Bitmap bitmap = ((BitmapDrawable)this.drawable).getBitmap();

                if(this.customImage) {

                    if(this.matrix != null) {

                        float fitScale, dx = 0, dy;

                        final float position = 0.5f;

                        final float bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();

                        final float surfaceWidth = this.bounds.width(), surfaceHeight = this.bounds.height();

                        // Scales to cover the layer. Example: a 1000x500 bitmap on a 400x400 layer
                        // gives 400000 > 200000, so fitScale = 400/500 = 0.8, making an 800x400
                        // image that fills the height, with dx from ValueHelper at position 0.5
                        // for the width overflow.
                        if(bitmapWidth * surfaceHeight > surfaceWidth * bitmapHeight) { fitScale = surfaceHeight / bitmapHeight; dx = ValueHelper.computeScaledDelta(bitmapWidth, fitScale, surfaceWidth, position); dy = 0; }

                        else { fitScale = surfaceWidth / bitmapWidth; dy = ValueHelper.computeScaledDelta(bitmapHeight, fitScale, surfaceHeight, position); }

                        final float centerX = surfaceWidth / 2, centerY = surfaceHeight / 2;

                        this.matrix.reset();

                        this.matrix.setScale(fitScale, fitScale);

                        // centerX - centerX cancels out, so the shift is just dx and dy rounded to
                        // whole pixels.
                        this.matrix.postTranslate(Math.round(centerX - centerX + dx), Math.round(centerY - centerY + dy));

                        final RectF childBounds = new RectF();

                        if(this.imageBounds != null) this.matrix.mapRect(childBounds, this.imageBounds);

                    }

                    canvas.drawBitmap(bitmap, this.matrix, this.paint);

                }

                else {

                    // Rescales into a new bitmap on every draw; for example, scale 0.5 turns
                    // 400x200 into 200x100, unfiltered.
                    if(this.scaled) {

                        this.scaleMatrix.setScale(this.scale, this.scale);

                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), this.scaleMatrix,  false);

                    }

                    // A new tiled drawable wraps the possibly rescaled bitmap on each draw and
                    // covers the layer from the origin.
                    final Drawable drawable = new BitmapDrawable(this.context.getResources(), bitmap);

                    ((BitmapDrawable)drawable).setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);

                    ((BitmapDrawable)drawable).setDither(true);

                    drawable.setBounds(0, 0, (int) this.bounds.width(), (int) this.bounds.height());

                    drawable.draw(canvas);

                }

            }

            else if(this.drawable instanceof GifDrawable) { final Bitmap bitmap = ((GifDrawable) this.drawable).getFirstFrame(); if(bitmap != null) canvas.drawBitmap(bitmap, null, this.imageBounds, this.paint); }

            else canvas.drawRect(0, 0, this.bounds.width(), this.bounds.height(), this.paint);

        }

    }



    public final void onMove(final MotionEvent motionEvent) { }



    @Override

    public final int getPriority() { return 1; }



    @Override

    public final boolean onScale(final ScaleGestureDetector scaleGestureDetector) { return false; }



    @Override

    public final boolean onDown(final MotionEvent motionEvent) { return false; }



    @Override

    public final boolean onDoubleTapEvent(final MotionEvent motionEvent) { return false; }



    @Override

    public final boolean onFling(final MotionEvent motionEvent, final MotionEvent secondEvent, final float x, final float y) { return false; }



    public final boolean onItemClick(final GestureEvent gestureEvent) { return false; }



    @Override

    public final void onLongPress(final MotionEvent motionEvent) { }



    @Override

    public final boolean onScroll(final MotionEvent motionEvent, final MotionEvent secondEvent, final float distanceX, final float distanceY) { return false; }



    @Override

    public final boolean onSingleTapUp(final MotionEvent motionEvent) { return false; }



    @Override public final void onShowPress(final MotionEvent motionEvent) { }



    @Override

    public final boolean onTouchEvent(final MotionEvent motionEvent) { return false; }



    @Override

    public final void setLayerIndex(final int index) { this.layerIndex = index; }



    @Override

    public final int getLayerIndex() { return this.layerIndex; }



    /**
     * All loader routes pass through here. The loader receives imageType, blurRadius and
     * customImage at construction, so callers must set those fields first, as createEditorLoader
     * does.
     */
    private BackgroundLoader createLoader(final String value) {

        this.path = value;

        final BackgroundLoader backgroundLoader = new BackgroundLoader(this.context, this.imageType, this.path, this.blurRadius, this.customImage);

        backgroundLoader.callback = this;

        return backgroundLoader;

    }



    public final BackgroundLoader createEditorLoader(final BackgroundItem item) {

        this.transparent = false;

	    final String uri = item.type.equals("photo")? item.path : "file:///android_asset/editor_backgrounds" + File.separatorChar + item.folder + File.separatorChar + item.fileName;

        this.imageType = item.type;

        this.customImage = false;

        this.pending = false;

        return this.createLoader(uri);

    }



    public final BackgroundLoader createUriLoader(final Uri value) {

        // String.valueOf turns a null Uri into the text "null" instead of throwing.
        this.path = String.valueOf(value);

        this.uriString = String.valueOf(value);

        this.sourceId = -1;

        this.transparent = false;

        this.pending = false;

        // customImage true routes drawing to the cover-scaled branch.
        this.customImage = true;

        this.imageType = "photo";

        return this.createLoader(this.path);

    }



    /**
     * Restores color, flags and source ids from the saved* fields before loading savedPath;
     * imageType, blurRadius and transparent keep their current values.
     */
    public final BackgroundLoader createSavedLoader() {

        this.path = this.savedPath;

        this.showColor = this.savedShowColor;

        this.color = this.savedColor;

        this.customImage = this.savedCustomImage;

        this.sourceState = this.savedSourceState;

        this.sourceType = this.savedSourceType;

        this.sourceId = this.savedSourceId;

        return this.createLoader(this.path);

    }



    /**
     * With a null context nothing changes; otherwise the decoded resource replaces the texture,
     * tiled on both axes and dithered like the constructor's.
     */
    public final void setResourceBackground(final int res) {

        if(this.context != null) {

            final Resources resources = this.context.getResources();

            this.defaultDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, res));

            this.defaultDrawable.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);

            this.defaultDrawable.setDither(true);

        }

    }



    /**
     * Writes an object {LAYER: "BACKGROUND", PARAMS: {...}}; WIDTH and HEIGHT come from the
     * current bounds, and a null path is written as JSON null.
     */
    @Override

    public final void serialize(final JsonWriter jsonWriter) throws IOException {

        jsonWriter.beginObject();

        jsonWriter.name("LAYER").value("BACKGROUND");

        jsonWriter.name("PARAMS");

        jsonWriter.beginObject();

        jsonWriter.name("PATH").value(this.path);

        jsonWriter.name("COLOR").value(this.color);

        jsonWriter.name("SHOW_COLOR").value(this.showColor);

        jsonWriter.name("IMAGE_TYPE").value(this.imageType);

        jsonWriter.name("CUSTOM_IMAGE").value(this.customImage);

        jsonWriter.name("SCALE").value(this.scale);

        jsonWriter.name("WIDTH").value(this.bounds.width());

        jsonWriter.name("HEIGHT").value(this.bounds.height());

        jsonWriter.name("BLUR_RADIUS").value(this.blurRadius);

        jsonWriter.name("isTransparent").value(this.transparent);

        jsonWriter.endObject();

        jsonWriter.endObject();

    }



}
