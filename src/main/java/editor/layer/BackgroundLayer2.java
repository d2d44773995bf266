/*
 * Draws the page background as a solid colour, a tiled bitmap, a center-cropped bitmap or the
 * first frame of a GIF, and writes its settings to JSON. getLoader builds a BackgroundLoader that
 * is bound to this layer; the drawable it produces reaches setContent, which records imageBounds
 * and calls onChanged so that draw repaints. updateBounds keeps contentBounds in step with the
 * layout, trimming paddingTop when cropBottom is set. Every touch and gesture callback declines
 * the event.
 */
package editor.layer;

import app.camera.gesture.PlacementInfo;
import background.BackgroundLoader;

import geometry.Geometry;

import app.dispatch2.ValueHelper;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import elements.ElementItem;

import app.editor2.EditorDocument;

import input.GestureEvent;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.IOException;

public final class BackgroundLayer2 extends BaseCanvasLayer implements PlacementInfo {
    /**
     * Rectangle of the current drawable, set by setContent; it stays null until a drawable
     * arrives, and draw uses it as the GIF destination.
     */
    public RectF imageBounds;
    public Drawable drawable;

    public final Paint paint;
    public final ContextWrapper contextWrapper;
    public final AssetManager assets;

    /**
     * Reused by draw for the center-crop transform; it is reset and rebuilt on each frame, so no
     * transform carries over between draws.
     */
    public final Matrix matrix;
    public int color;
    /**
     * When true, the colour fill takes precedence over bitmap, drawable and GIF in draw.
     */
    public boolean showColor;
    public boolean customImage;

    /**
     * Makes updateBounds shorten contentBounds at the bottom by paddingTop.
     */
    public boolean cropBottom;
    public float scale;
    public boolean useTemplates;
    public final RectF contentBounds;
    public String uri;
    public String filePath;
    public int imageSize;
    /**
     * Tile source; it is drawn only when useTemplates and showColor are both false.
     */
    public Bitmap bitmap;
    /**
     * paddingTop shortens the tiled area in draw and contentBounds in updateBounds; bottomHeight
     * extends the colour fill and the tiled area below bounds.
     */
    public float paddingTop;
    public float bottomHeight;
    public String backgroundPath;
    /** Kind of background; the overlay page sets 4 when it creates the layer. */
    public int type;

    /**
     * Defaults: a white fill that is shown, scale 1, imageSize 3, no templates, and contentBounds
     * as a copy of Geometry.DEFAULT_RECT.
     */
    public BackgroundLayer2(ContextWrapper context, EditorDocument document) {
        super(context, document);
        this.color = Color.WHITE;
        this.showColor = true;
        this.customImage = false;
        this.cropBottom = false;
        this.scale = 1.0F;
        this.useTemplates = false;
        this.contentBounds = new RectF(Geometry.DEFAULT_RECT);
        this.imageSize = 3;
        this.paddingTop = 0.0F;
        this.bottomHeight = 0.0F;
        this.backgroundPath = "";
        this.contextWrapper = context;
        this.paint = new Paint();
        this.paint.setStrokeWidth(2.0F);
        this.matrix = new Matrix();
        new Matrix();
        this.assets = context.getAssets();
    }

    /**
     * A request that loads this layer's image, from uri when set, else from filePath, and hands
     * it to setContent.
     */
    public BackgroundLoader getLoader() {
        BackgroundLoader loader = new BackgroundLoader(contextWrapper, "photo", filePath, 0, customImage);
        if (uri != null) {
            loader.uri = Uri.parse(uri);
        }
        loader.layer = this;
        return loader;
    }

    @Override
    public int getNameRes() {
        return 0;
    }

    @Override
    public void setContent(Object content) {
        // Null is accepted and clears the drawable; an object that is not a Drawable fails here
        // with ClassCastException.
        this.drawable = (Drawable) content;
        if (this.drawable != null) {
            if (this.drawable instanceof BitmapDrawable) {
                // A bitmap keeps its own pixel size, so an 800×600 image gives (0, 0, 800, 600).
                this.imageBounds = new RectF(0.0F, 0.0F, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
            } else if (this.drawable instanceof GifDrawable) {
                // A GIF is given the layer's size rather than its frame size, so draw stretches
                // the frame over the layer; without a first frame, imageBounds keeps its earlier
                // value.
                if (((GifDrawable) this.drawable).getFirstFrame() != null) {
                    this.imageBounds = new RectF(0.0F, 0.0F, this.bounds.width(), this.bounds.height());
                }
            } else {
                this.imageBounds = new RectF(this.drawable.copyBounds());
            }
        }

        // Called even when content is null, so clearing the image also triggers a repaint.
        this.onChanged();
    }

    @Override
    public void setMode(int mode) {
    }

    @Override
    public int getMode() {
        return 0;
    }

    /**
     * The background takes no input: this handler and every other gesture callback return false or
     * do nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public void resetScale(MotionEvent event) {
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public boolean onRotate(GestureEvent event) {
        return false;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    /**
     * Order of precedence: templates always give a white fill, then a plain colour, then the tiled
     * bitmap, then a center-cropped BitmapDrawable, then a GifDrawable stretched to
     * imageBounds, and otherwise a colour rect.
     */
    @Override
    public void draw(Canvas canvas) {
        if (!this.useTemplates) {
            this.paint.setColor(this.color);
            if (this.showColor) {
                // The fill runs bottomHeight past the layer's bottom edge.
                canvas.drawRect(0.0F, 0.0F, this.bounds.width(), this.bounds.height() + this.bottomHeight, this.paint);
            } else if (this.bitmap != null) {
                BitmapDrawable tile = new BitmapDrawable(this.contextWrapper.getResources(), this.bitmap);
                tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                tile.setDither(true);
                // Tile height is height − paddingTop + bottomHeight, e.g. 1000 − 100 + 50 = 950
                // px.
                tile.setBounds(0, 0, (int) this.bounds.width(), (int) (this.bounds.height() - this.paddingTop + this.bottomHeight));
                tile.draw(canvas);
            } else if (this.drawable instanceof BitmapDrawable) {
                Bitmap source = ((BitmapDrawable) this.drawable).getBitmap();
                Matrix drawMatrix = this.matrix;

                if (drawMatrix != null) {
                    float bitmapWidth = source.getWidth();
                    float bitmapHeight = source.getHeight();
                    float width = this.bounds.width();
                    float height = this.bounds.height();
                    float offsetY = 0.0F;
                    float offsetX;
                    float ratio;
                    // center-crop the bitmap into the layer bounds
                    if (bitmapWidth * height > width * bitmapHeight) {
                        ratio = height / bitmapHeight;
                        offsetX = ValueHelper.computeScaledDelta(bitmapWidth, ratio, width, 0.5F);
                    } else {
                        // Taller or equal aspect: scale to fill the width and offset only
                        // vertically.
                        ratio = width / bitmapWidth;
                        offsetY = ValueHelper.computeScaledDelta(bitmapHeight, ratio, height, 0.5F);
                        offsetX = 0.0F;
                    }

                    float halfWidth = width / 2.0F;
                    float halfHeight = height / 2.0F;
                    drawMatrix.reset();
                    drawMatrix.setScale(ratio, ratio);
                    // The half sizes cancel out, so the translation is just the rounded crop
                    // offsets.
                    drawMatrix.postTranslate(Math.round(halfWidth - halfWidth + offsetX), Math.round(halfHeight - halfHeight + offsetY));
                    RectF mappedBounds = new RectF();
                    if (this.imageBounds != null) {
                        drawMatrix.mapRect(mappedBounds, this.imageBounds);
                    }

                }
                canvas.drawBitmap(source, drawMatrix, this.paint);
            } else if (this.drawable instanceof GifDrawable) {
                Bitmap source = ((GifDrawable) this.drawable).getFirstFrame();
                if (source != null) {
                    // The first frame is scaled into imageBounds; a missing frame draws nothing.
                    canvas.drawBitmap(source, null, this.imageBounds, this.paint);
                }
            } else {
                // Unknown drawable types and a null drawable get a colour rect of the plain
                // bounds, without bottomHeight.
                canvas.drawRect(0.0F, 0.0F, this.bounds.width(), this.bounds.height(), this.paint);
            }
        } else {
            // Templates ignore color and always paint white.
            this.paint.setColor(Color.WHITE);
            canvas.drawRect(0.0F, 0.0F, this.bounds.width(), this.bounds.height(), this.paint);
        }

    }

    @Override
    public ElementItem createRenderer() {
        return null;
    }

    @Override
    public void release() {
    }

    @Override
    public boolean updateBounds(RectF layoutBounds, RectF oldBounds, RectF clipBounds, boolean force) {
        // Example: with cropBottom set, layout (0, 0, 1080, 1920) and paddingTop 120 give
        // contentBounds bottom 1800.
        super.updateBounds(layoutBounds, oldBounds, clipBounds, force);
        if (this.cropBottom) {
            this.contentBounds.set(layoutBounds.left, layoutBounds.top, layoutBounds.right, layoutBounds.bottom - this.paddingTop);
        } else {
            this.contentBounds.set(layoutBounds);
        }

        // Returns false whatever the inputs.
        return false;
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        // Output is {"LAYER":"SPLICING_BACKGROUND","PARAMS":{…}}; URI and PATH are written only
        // when non-null, and WIDTH/HEIGHT come from the current bounds.
        writer.beginObject();
        writer.name("LAYER");
        writer.value("SPLICING_BACKGROUND");
        writer.name("PARAMS");
        writer.beginObject();
        if (this.uri != null) {
            writer.name("URI");
            writer.value(this.uri);
        }

        if (this.filePath != null) {
            writer.name("PATH");
            writer.value(this.filePath.toString());
        }

        writer.name("COLOR");
        writer.value(this.color);
        writer.name("SHOW_COLOR");
        writer.value(this.showColor);
        writer.name("CUSTOM_IMAGE");
        writer.value(this.customImage);
        writer.name("SCALE");
        writer.value(this.scale);
        writer.name("WIDTH");
        writer.value(this.bounds.width());
        writer.name("HEIGHT");
        writer.value(this.bounds.height());
        writer.name("IsUseTemplates");
        writer.value(this.useTemplates);
        writer.name("ImageSize");
        writer.value(this.imageSize);
        writer.name("PaddingTop");
        writer.value(this.paddingTop);
        writer.name("BackgroundPath");
        writer.value(this.backgroundPath);
        writer.name("BottomHeight");
        writer.value(this.bottomHeight);
        writer.endObject();
        writer.endObject();
    }

}
