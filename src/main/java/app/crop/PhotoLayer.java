/*
 * Shows one photo bitmap in an editor page, clipped either to a rectangle (optionally rounded and
 * bordered) or to a template path shape, and keeps the photo's placement as a matrix. When an
 * image arrives, setLoadedImage records its size, calls updateMatrix and counts loads on the
 * owning host; once every image of the page is in, it posts a layout task to the page controller.
 * updateMatrix turns the image size, clip or origin bounds, the stacked offset of earlier layers,
 * scale and flip into imageMatrix, fitBounds and, outside template mode, clipBounds. Pinch
 * gestures reach scaleBy through the ScaleGestureDetector, which clamps the scale and rebuilds the
 * matrix. serialize and parseJson write and read the transform values and bounds under the same
 * keys, and parseJson sets presetMode so the next updateMatrix applies the restored scale once.
 */
package app.crop;

import com.fenvaro.camera.makeup.R;

import app.camera.gesture.DeserializeContext;
import app.camera.gesture.DeserializedView;
import app.camera.gesture.FilterRequest;
import app.camera.gesture.JsonLayer;
import app.device.DeviceUtil;
import app.dispatch2.ValueHelper;
import app.edit.ElementOutput;
import app.edit.ImageInfo;
import elements.ElementItem;
import app.editor2.EditorPageController;
import app.editor2.RadioUpdateTask;
import geometry.Geometry;
import app.layout2.ImageElement;
import app.layout2.PathShape;
import app.shape.GestureListener;
import editor.layer.BaseCanvasLayer;
import editor.layer.EditorHost;
import gallery.transform.MirrorMode;
import util.ranges.CollectionUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.IOException;
import java.util.ArrayList;

public final class PhotoLayer implements LayerCallbacks, JsonLayer, GestureListener {
    /**
     * Set by applyBorderConfig; updateMatrix reads its showTop flag and left and right paddings to
     * narrow the clip rectangle.
     */
    public ImageElement borderConfig;
    /**
     * Template shape whose path and bounds drive clipping, the overlay outline and hit testing
     * when useTemplates is set; the two-argument constructor registers this layer as its listener.
     */
    public PathShape pathShape;
    /**
     * The two-argument constructor sets host and owner to the same EditorHost; host is used for
     * mode checks, offsets and change notification, and owner for the page load counter in
     * setLoadedImage.
     */
    public EditorHost host;
    public EditorHost owner;
    public Resources resources;
    /**
     * draw renders nothing while this is null or recycled.
     */
    public Bitmap bitmap;
    public Uri imageUri;
    public ElementOutput loadedImage;
    /**
     * Used only by drawOverlay, which switches it to a 10 px stroke in borderColor.
     */
    public Paint fillPaint;
    /**
     * Stroke paint for the optional border; applyBorderConfig sets its width and color.
     */
    public Paint borderPaint;
    /**
     * Paints the mask shape and then the bitmap; during the bitmap draw it carries xfermode, so
     * the bitmap lands only on the mask.
     */
    public Paint clipPaint;
    public boolean borderEnabled;
    /**
     * Pixel radius converted from dp in applyBorderConfig; the mask uses 1.4 times this value and
     * the border uses it as is.
     */
    public int cornerRadius;
    public int borderWidth;
    public ScaleGestureDetector scaleDetector;
    /**
     * Maps bitmap pixel coordinates onto the canvas; updateMatrix rebuilds it from scratch on each
     * call.
     */
    public final Matrix imageMatrix = new Matrix();
    /**
     * The image rectangle mapped through the finished matrix; in presetMode its previous size is
     * used to rescale the saved translation.
     */
    public final RectF fitBounds = new RectF();
    /**
     * Bitmap rectangle at the origin, (0, 0, width, height); it stays null until the first pending
     * load, and updateMatrix does nothing while it is null.
     */
    public RectF imageBounds;
    /**
     * Area the photo is masked to; refreshLayout takes it from the path shape, and outside
     * template mode updateMatrix then replaces it with the placed image rectangle.
     */
    public RectF clipBounds = new RectF();
    /**
     * Scratch path and matrix reused by drawOverlay so that no objects are allocated per frame.
     */
    public final Path clipPath = new Path();
    public final Matrix tempMatrix = new Matrix();


    /**
     * Bit flags: when bit 32 is set drawOverlay draws nothing, and the exact value 8 enables pinch
     * scaling and claims every touch-down.
     */
    public int state;

    /**
     * Set by parseJson and cleared by the next updateMatrix, which applies the restored scale and
     * rescales the restored translation exactly once.
     */
    public boolean presetMode = false;
    /**
     * True from an accepted onScaleBegin until onScaleEnd; onTouchEvent consumes all events while
     * it is set.
     */
    public boolean scaling = false;
    public boolean useTemplates = false;

    /**
     * Reference rectangle whose width each non-template image is scaled to fit; it is restored
     * from OriginMapViewBounds.
     */
    public final RectF originBounds;
    public float viewBoundsWidth = 0.0F;
    /**
     * Translation and rotation are applied to the canvas in draw; scale and flip are folded into
     * imageMatrix by updateMatrix.
     */
    public float translateX;
    public float translateY;
    public float scaleX;
    public float scaleY;
    public float degree;
    public MirrorMode fillMode;
    public float flipX;
    public float flipY;
    public float fillet;
    public boolean regular;
    /** Whether the layer is shown at full size; shape drawing halves a collapsed layer's bounds. */
    public boolean expanded;
    public boolean pendingLoad;
    public boolean dirty;
    /**
     * Snapshot of imageMatrix taken on each touch event outside a pinch; scaleBy starts again from
     * it.
     */
    public final Matrix savedMatrix;
    public float lastScaleX;
    public float lastScaleY;
    public float scaleImageHeight = 0.0F;
    /**
     * Position in the host's vertical stack; the offset of this layer is built from the heights of
     * the layers with a lower index.
     */
    public int index;
    public float paddingTop = 0.0F;
    /**
     * Ratio of origin width to bitmap width; for example, 1080 / 2160 gives 0.5.
     */
    public float previewScale = 1.0F;
    /**
     * Bitmap pixel size, kept so that presetMode stacking in other layers can compute this layer's
     * height without its bitmap.
     */
    public float bitmapWidth;
    public float bitmapHeight;
    public float topHeight = 0.0F;
    /**
     * Reference width for the border config paddings; while it is zero, updateMatrix does not
     * apply the paddings.
     */
    public float layoutWidth = 0.0F;
    public int borderColor;
    /**
     * SRC_IN keeps the source pixels only where the destination already has pixels, which is what
     * turns the drawn shape into a mask.
     */
    public PorterDuffXfermode xfermode;

    /**
     * Sets only the default transform values; host, resources, paints, pathShape and scaleDetector
     * stay null, and state stays 0.
     */
    public PhotoLayer() {
        originBounds = new RectF(Geometry.DEFAULT_BOUNDS);
        fillMode = MirrorMode.NONE;
        translateX = 0.0F;
        translateY = 0.0F;
        scaleX = 1.0F;
        scaleY = 1.0F;
        flipX = 1.0F;
        flipY = 1.0F;
        scaleImageHeight = 0.0F;
        paddingTop = 0.0F;
        previewScale = 1.0F;
        topHeight = 0.0F;
        layoutWidth = 0.0F;
        dirty = false;
        savedMatrix = new Matrix();
        this.fillet = 0.01F;
        this.regular = true;
        this.degree = 0.0F;
        new RectF();
        new RectF();
        new ArrayList<>();
        borderEnabled = false;
        cornerRadius = 0;
        borderWidth = 0;
        pendingLoad = false;
        lastScaleX = 1.0F;
        lastScaleY = 1.0F;
    }

    public PhotoLayer(EditorHost editorHost, PathShape template) {
        originBounds = new RectF(Geometry.DEFAULT_BOUNDS);
        fillMode = MirrorMode.NONE;
        translateX = 0.0F;
        translateY = 0.0F;
        scaleX = 1.0F;
        scaleY = 1.0F;
        flipX = 1.0F;
        flipY = 1.0F;
        scaleImageHeight = 0.0F;
        paddingTop = 0.0F;
        previewScale = 1.0F;
        topHeight = 0.0F;
        layoutWidth = 0.0F;
        dirty = false;
        savedMatrix = new Matrix();
        this.fillet = 0.01F;
        this.regular = true;
        this.degree = 0.0F;
        new RectF();
        new RectF();
        new ArrayList<>();
        borderEnabled = false;
        cornerRadius = 0;
        borderWidth = 0;
        pendingLoad = false;
        lastScaleX = 1.0F;
        lastScaleY = 1.0F;
        this.host = editorHost;
        this.resources = editorHost.context.getResources();
        this.pathShape = template;
        // Makes the shape report its events to this layer.
        template.listener = this;
        this.resources.getDimensionPixelSize(2131165512);
        this.owner = editorHost;
        this.fillPaint = new Paint(1);
        this.fillPaint.setStrokeCap(Paint.Cap.ROUND);
        this.fillPaint.setStrokeJoin(Paint.Join.ROUND);
        this.borderPaint = new Paint(1);
        this.borderPaint.setStrokeCap(Paint.Cap.ROUND);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, 3);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5.0F, 15.0F}, 0.0F);
        this.clipPaint = new Paint();
        this.clipPaint.setStrokeWidth(1.0F);
        this.clipPaint.setStyle(Paint.Style.FILL);
        this.clipPaint.setStrokeCap(Paint.Cap.ROUND);
        this.clipPaint.setAntiAlias(true);
        // Bit 32 starts out set, so drawOverlay draws no outline until the state is changed.
        this.state = 0x20;
        // Passes this layer as the listener, so pinches delivered through onTouchEvent reach
        // onScaleBegin, onScale and onScaleEnd.
        this.scaleDetector = new ScaleGestureDetector(editorHost.context, this);
        this.borderColor = resources.getColor(R.color.crop_normal);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public final void prepareDraw(Canvas canvas) {
        if (this.host != null) {
            int i = this.host.mode;
        }

    }

    /**
     * Draws the selection outline only when the host is in mode 8 and state bit 32 is clear; the
     * color follows setHighlighted.
     */
    @Override
    public final void drawOverlay(Canvas canvas) {
        int state = this.state;
        if (this.host != null && this.host.mode == 8 && (state & 32) != 32) {
            Paint paint = this.fillPaint;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(10.0F);
            paint.setColor(this.borderColor);
            if ((state & 8) == 8) {
                paint.setPathEffect(null);
            } else {
                paint.setPathEffect(null);
            }

            // Scales the template path about the clip center by (size - 5) / size so the 10 px
            // stroke sits slightly inward; a 200 px wide clip gives 0.975, pulling each side in by
            // 2.5 px.
            if (useTemplates) {
                Path path = this.clipPath;
                path.set(this.pathShape.getPath());
                Matrix matrix = this.tempMatrix;
                matrix.reset();
                matrix.setScale((clipBounds.width() - 5.0F) / clipBounds.width(), (clipBounds.height() - 5.0F) / clipBounds.height(), clipBounds.centerX(), clipBounds.centerY());
                path.transform(matrix);
                canvas.drawPath(path, paint);
            } else {
                // Outside template mode the outline is the clip rectangle itself.
                canvas.drawRect(clipBounds, paint);
            }

        }
    }

    @Override
    public final RectF getBounds2() {
        throw null;
    }

    @Override
    public final void setState(int state) {
        this.state = state;
    }

    @Override
    public final int getState() {
        return this.state;
    }

    /**
     * In template mode the clip comes from the shape; otherwise updateMatrix replaces it with the
     * placed image rectangle, but only when a bitmap is already loaded.
     */
    @Override
    public final void refreshLayout() {
        this.clipBounds = this.pathShape.getBounds();
        if (this.bitmap != null) {
            this.updateMatrix(true);
        }

    }

    /**
     * The result must be an ElementOutput or the cast throws; null passes the cast, and
     * setLoadedImage then ignores it.
     */
    @Override
    public final void bindItem(Object result) {
        this.setLoadedImage((ElementOutput) result);
    }

    @Override
    public final void onReset() {
    }

    /**
     * Null output is ignored without notifying the host. The layout work runs only when
     * pendingLoad is set; later calls just swap the bitmap and URI and then notify.
     */
    public final void setLoadedImage(ElementOutput output) {
        RectF target;
        if (output != null) {
            this.loadedImage = output;
            this.bitmap = output.bitmap;
            this.imageUri = output.uri;
            if (this.pendingLoad) {
                this.pendingLoad = false;
                target = this.originBounds;
                if (this.bitmap != null) {
                    // Templates and restored presets keep their saved sizes; only a fresh
                    // rectangle layout takes them from the bitmap. Example: origin width 1080 and
                    // a bitmap of 2160 x 1440 give a preview scale of 0.5 and a scaled height of
                    // 720.
                    if (!this.useTemplates && !this.presetMode) {
                        this.bitmapWidth = (float) this.bitmap.getWidth();
                        this.bitmapHeight = (float) this.bitmap.getHeight();
                        this.previewScale = target.width() / this.bitmapWidth;
                        this.scaleImageHeight = (float) this.bitmap.getHeight() * this.previewScale;
                    }

                    this.imageBounds = new RectF(0.0F, 0.0F, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight());
                    this.updateMatrix(true);
                }

                EditorHost pageOwner = this.owner;
                if (pageOwner != null && !this.useTemplates) {
                    float width = target.width();
                    // The counter is shared by all layers of the page and goes up on each pending
                    // load outside template mode; it is reset to zero once the task is posted, so
                    // the next batch counts from the start.
                    int loadedCount = ++pageOwner.loadedCount;
                    ArrayList images = pageOwner.uris;
                    // once every image of the page has loaded, hand the layout to the page controller
                    if ((images != null && loadedCount == images.size() && pageOwner.pageController != null && !pageOwner.suspended) || pageOwner.forceRefresh) {
                        float offsetY = pageOwner.computeOffsetY(images.size(), true);
                        EditorPageController controller = pageOwner.pageController;
                        RadioUpdateTask task = new RadioUpdateTask(controller, width, offsetY, pageOwner.elements);
                        // Posts the layout task to the activity's UI thread, passing the origin
                        // width and the offset computed for the full image count.
                        controller.activity.runOnUiThread(task);
                        pageOwner.loadedCount = 0;
                        pageOwner.loading = false;
                    }
                }

            }

            this.notifyOwner();
        }
    }

    /**
     * The untransformed case (no translation, scale 1, no rotation) draws through an offscreen
     * layer with a mask and an optional border; any transform switches to a plain canvas
     * transform, which clips to the path in template mode and does not clip a rectangle.
     */
    @Override
    public final void draw(final Canvas canvas) {
        final boolean translated = this.translateX != 0.0F || this.translateY != 0.0F;
        final boolean scaled = this.scaleX != 1.0F || this.scaleY != 1.0F;
        final Matrix imageMatrix = this.imageMatrix;
        final Paint paint = this.clipPaint;
        if (!translated && !scaled && this.degree == 0.0F) {
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                // draw the clip shape first, then the bitmap masked into it
                int layer = canvas.saveLayer(clipBounds, null, Canvas.ALL_SAVE_FLAG);
                if (!useTemplates) {
                    RectF rectF = clipBounds;
                    float cornerRadius = this.cornerRadius * 1.4F;
                    canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
                } else {
                    canvas.translate(this.translateX, this.translateY);
                    canvas.rotate(this.degree, this.clipBounds.centerX(), this.clipBounds.centerY());
                    canvas.drawPath(this.pathShape.getPath(), paint);
                }

                paint.setXfermode(xfermode);
                canvas.drawBitmap(this.bitmap, imageMatrix, paint);
                // Clears the transfer mode because clipPaint is reused for the mask on the next
                // draw.
                paint.setXfermode(null);
                RectF clipBounds;
                if (this.borderEnabled) {
                    clipBounds = this.clipBounds;
                    float bitmap = clipBounds.left;
                    // Integer division: a border width of 5 gives an offset of 2. The rectangle is
                    // inset by it on every side, so the stroke stays inside the clip.
                    float offset = this.borderWidth / 2;
                    float left = clipBounds.top;
                    float right = clipBounds.right - offset;
                    float bottom = clipBounds.bottom - offset;
                    float radius = this.cornerRadius;
                    canvas.drawRoundRect(bitmap + offset, left + offset, right, bottom, radius, radius, this.borderPaint);
                }

                // Restoring the layer composites the masked photo and its border onto the canvas.
                canvas.restoreToCount(layer);
            }
        } else if (this.bitmap != null && !this.bitmap.isRecycled()) {
            if (this.useTemplates) {
                int save = canvas.save();
                canvas.clipPath(this.pathShape.getPath());
                canvas.translate(this.translateX, this.translateY);
                canvas.rotate(this.degree, this.clipBounds.centerX(), this.clipBounds.centerY());
                canvas.drawBitmap(this.bitmap, imageMatrix, paint);
                canvas.restoreToCount(save);
            } else {
                int save = canvas.save();
                canvas.translate(this.translateX, this.translateY);
                canvas.rotate(this.degree, this.clipBounds.centerX(), this.clipBounds.centerY());
                canvas.drawBitmap(this.bitmap, imageMatrix, paint);
                canvas.restoreToCount(save);
            }
        }
    }

    /**
     * Picks a uniform scale that makes the image cover the clip: the side with the larger ratio
     * gets fitted, and the overflow on the other side becomes the offset dx or dy from
     * ValueHelper.computeScaledDelta. Example: an image of 400 x 300 and a clip of 200 x 200 give
     * 80000 > 60000, so the scale is 200 / 300 and dx is computed from the 266.7 px scaled width.
     */
    public final void updateMatrix(boolean force) {
        if (this.imageBounds != null && this.clipBounds != null) {
            float imageWidth = this.imageBounds.width();
            float imageHeight = this.imageBounds.height();
            float clipWidth = this.clipBounds.width();
            float clipHeight = this.clipBounds.height();
            float dx;
            float scale;
            float dy;
            // scale the image so that it covers the clip area
            if (imageWidth * clipHeight > clipWidth * imageHeight) {
                scale = clipHeight / imageHeight;
                dx = ValueHelper.computeScaledDelta(imageWidth, scale, clipWidth, 0.5F);
                dy = 0.0F;
            } else {
                scale = clipWidth / imageWidth;
                dy = ValueHelper.computeScaledDelta(imageHeight, scale, clipHeight, 0.5F);
                dx = 0.0F;
            }

            float halfWidth = clipWidth / 2.0F;
            float halfHeight = clipHeight / 2.0F;
            // centerX minus half the width is clipBounds.left, so left and top are the clip's
            // corner plus the computed offset.
            float left = this.clipBounds.centerX() - halfWidth + dx;
            float top = this.clipBounds.centerY() - halfHeight + dy;
            Matrix matrix = this.imageMatrix;
            matrix.reset();
            RectF origin = this.originBounds;
            if (this.useTemplates) {
                matrix.setScale(scale, scale);
                // Offsets are rounded to whole pixels before they are applied.
                matrix.postTranslate((float) Math.round(left), (float) Math.round(top));
            } else {
                float offsetY;
                // Restored layouts rebuild host.offsetY from scratch as the sum of the heights of
                // all layers with a lower index, each scaled to the origin width, plus their
                // scaled paddingTop. Example: origin 1080 and two earlier 2160 x 1440 layers with
                // no padding give 720 + 720 = 1440.
                if (this.presetMode) {
                    float originWidth = origin.width();
                    int currentIndex = this.index;
                    this.host.offsetY = 0.0F;
                    float headerHeight = 0.0F;
                    float layoutScale = 1.0F;
                    // stack the heights of all layers placed above this one
                    for (PhotoLayer layer : (ArrayList<PhotoLayer>) this.host.elements) {
                        if (headerHeight == 0.0F) {
                            // The header height comes from the first layer in the list whose
                            // topHeight is not zero, scaled from layout units to view width.
                            layoutScale = this.host.viewBounds.width() / this.host.layout.width;
                            headerHeight = layer.topHeight * layoutScale;
                        }

                        if (layer.index < currentIndex) {
                            float layerScale = originWidth / layer.bitmapWidth;
                            float layerPadding = layer.paddingTop * layoutScale;
                            this.host.offsetY = layer.bitmapHeight * layerScale + this.host.offsetY + layerPadding;
                        }
                    }

                    offsetY = this.host.offsetY + headerHeight;
                } else {
                    offsetY = this.host.computeOffsetY(this.index, false);
                }

                // Outside template mode the image fills the origin width and is shifted only
                // vertically, to its stacked offset.
                float fitScale = origin.width() / this.imageBounds.width();
                matrix.setScale(fitScale, fitScale);
                matrix.postTranslate(0.0F, (float) Math.round(offsetY));
            }

            RectF mapped = new RectF();
            matrix.mapRect(mapped, this.imageBounds);
            if (!this.useTemplates) {
                ImageElement config = this.borderConfig;
                // Narrows the clip horizontally using the paddings in layout units. Example:
                // layoutWidth 750, origin width 1080 and paddingLeft 20 put the left edge at 28.8.
                if (config != null && config.showTop && this.layoutWidth != 0.0F) {
                    float layoutScale = origin.width() / this.layoutWidth;
                    mapped.set(config.paddingLeft * layoutScale, mapped.top, mapped.right - config.paddingRight * layoutScale, mapped.bottom);
                }

                // Outside template mode the clip follows the placed image. In template mode,
                // clipBounds comes from the path shape in refreshLayout.
                this.clipBounds.set(mapped);
            }

            RectF fit = this.fitBounds;
            if (this.presetMode) {
                // Scales the restored translation by how much the newly placed image differs in
                // size from the saved fitBounds, and by the restored scale.
                if (Math.abs(this.translateX) > 0.0F || Math.abs(this.translateY) > 0.0F) {
                    float ratioX = mapped.width() / fit.width();
                    float ratioY = mapped.height() / fit.height();
                    this.translateX = this.translateX * ratioX * this.scaleX;
                    this.translateY = this.translateY * ratioY * this.scaleY;
                }
            } else {
                matrix.postScale(this.scaleX, this.scaleY, mapped.centerX(), mapped.centerY());
            }

            float centerX = mapped.centerX();
            float centerY = mapped.centerY();
            if (this.presetMode) {
                this.presetMode = false;
                // Preset restore applies the saved scale and flip together here, then clears
                // presetMode so later calls take the ordinary path.
                matrix.postScale(this.scaleX * this.flipX, this.scaleY * this.flipY, centerX, centerY);
            } else {
                // A flip value of -1 mirrors the image about its own center; 1 leaves it
                // unchanged.
                matrix.postScale(1.0F * this.flipX, 1.0F * this.flipY, centerX, centerY);
            }

            // Records where the finished matrix puts the image, for use by scaleBy and by the next
            // preset rescale.
            matrix.mapRect(fit, this.imageBounds);
        }

    }

    /**
     * Marks the layer as presetMode and builds one FilterRequest per PRESETS entry for the
     * top-level IMAGE. Params is optional; its IMAGE replaces imageUri only when it is not empty,
     * and each bounds array is applied only when it holds exactly four numbers.
     */
    public final DeserializedView parseJson(JSONObject json, DeserializeContext imageInfo) {
        this.presetMode = true;
        Uri uri = Uri.parse(json.getString("IMAGE"));
        this.imageUri = uri;
        DeserializedView view = new DeserializedView(imageInfo, uri);
        JSONArray presets = json.getJSONArray("PRESETS");
        int size = presets.size();

        for (int i = 0; i < size; ++i) {
            JSONObject preset = presets.getJSONObject(i);
            int processType = preset.getIntValue("ProcessType");
            FilterRequest request = new FilterRequest(imageInfo, processType);
            request.owner = this;
            request.cropEnabled = true;
            BaseCanvasLayer layer = this.host;
            if (layer != null) {
                Context context = layer.context;
                if (context != null) {
                    // Devices at level 1 or higher get a ratio of 2.0, others 1.0; without a host
                    // or context the request keeps its own default.
                    if (DeviceUtil.getDeviceLevel(context) >= 1) {
                        request.ratio = 2.0F;
                    } else {
                        request.ratio = 1.0F;
                    }
                }
            }

            request.sourceUri = uri;
            request.parsePresets(preset);
            view.addRequest(request);
        }

        JSONObject params = json.getJSONObject("Params");
        if (params != null) {
            this.translateX = params.getFloatValue("TranslateX");
            this.translateY = params.getFloatValue("TranslateY");
            this.scaleX = params.getFloatValue("ScaleX");
            this.scaleY = params.getFloatValue("ScaleY");
            this.flipX = params.getFloatValue("FlipX");
            this.flipY = params.getFloatValue("FlipY");
            this.degree = params.getFloatValue("Degree");
            this.fillet = params.getFloatValue("Fillet");
            this.regular = params.getBoolean("isRegular");
            this.scaleImageHeight = params.getFloatValue("ScaleImageHeight");
            this.index = params.getIntValue("Index");
            this.paddingTop = params.getFloatValue("PaddingTop");
            this.useTemplates = params.getBooleanValue("IsUseTemplates");
            this.viewBoundsWidth = params.getFloatValue("ViewBoundsWidth");
            this.previewScale = params.getFloatValue("PreviewScale");
            this.bitmapWidth = params.getFloatValue("BitmapWidth");
            this.bitmapHeight = params.getFloatValue("BitmapHeight");
            this.topHeight = params.getFloatValue("TopHeight");
            this.layoutWidth = params.getFloatValue("LayoutWidth");
            String image = params.getString("IMAGE");
            if (!TextUtils.isEmpty(image)) {
                this.imageUri = Uri.parse(image);
            }

            JSONArray bounds = params.getJSONArray("OriginMapViewBounds");
            if (bounds != null && bounds.size() == 4) {
                this.originBounds.set(bounds.getFloatValue(0), bounds.getFloatValue(1), bounds.getFloatValue(2), bounds.getFloatValue(3));
            }

            bounds = params.getJSONArray("FitBounds");
            if (bounds != null && bounds.size() == 4) {
                this.fitBounds.set(bounds.getFloatValue(0), bounds.getFloatValue(1), bounds.getFloatValue(2), bounds.getFloatValue(3));
            }

            bounds = params.getJSONArray("ClipBounds");
            if (bounds != null && bounds.size() == 4) {
                this.clipBounds.set(bounds.getFloatValue(0), bounds.getFloatValue(1), bounds.getFloatValue(2), bounds.getFloatValue(3));
            }
        }

        view.owner = this;
        return view;
    }

    /**
     * Asks the host to redraw; nothing happens when there is no host.
     */
    public final void notifyOwner() {
        BaseCanvasLayer owner = this.host;
        if (owner != null) {
            owner.onChanged();
        }

    }

    /**
     * Multiplies the stored scale, records the raw factors and marks the layer dirty, then lets
     * updateMatrix rebuild imageMatrix from the clamped scaleX and scaleY.
     */
    public final void scaleBy(float scale, float scaleFactorY) {
        // The gesture reports the factor since its previous event, so scaleX and scaleY are
        // multiplied by it. Example: scaleX 1.0 and a scale of 1.2 give 1.2.
        this.scaleX *= scale;
        this.scaleY *= scaleFactorY;
        Matrix matrix = this.imageMatrix;
        matrix.set(this.savedMatrix);
        RectF fit = this.fitBounds;
        matrix.mapRect(fit, this.imageBounds);
        matrix.postScale(scale, scaleFactorY, fit.centerX(), fit.centerY());
        matrix.mapRect(fit, this.imageBounds);
        this.lastScaleX = scale;
        this.lastScaleY = scaleFactorY;
        this.dirty = true;
        // The clamp tests only scaleX and then sets both axes to the limit. Example: scaleX 2.8
        // times 1.2 gives 3.36, which is clamped to 3.0.
        if (this.scaleX < 0.5F) {
            this.scaleY = 0.5F;
            this.scaleX = 0.5F;
        }

        if (this.scaleX > 3.0F) {
            this.scaleY = 3.0F;
            this.scaleX = 3.0F;
        }

        this.updateMatrix(true);
    }

    /**
     * Switches the outline color between the pressed and normal resources and asks for a redraw.
     */
    public final void setHighlighted(boolean isSelected) {
        Resources res = this.resources;
        if (isSelected) {
            this.borderColor = res.getColor(R.color.crop_pressed);
        } else {
            this.borderColor = res.getColor(R.color.crop_normal);
        }
        this.notifyOwner();
    }

    /**
     * Hit test against the template path, or against the clip rectangle outside template mode.
     */
    public final boolean containsPoint(float x, float y) {
        if (this.useTemplates) return this.pathShape.contains(x, y);

        return this.clipBounds.contains(x, y);
    }

    /**
     * Applies the same factor to both axes, so a pinch keeps the aspect ratio.
     */
    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        this.scaleBy(scaleFactor, scaleFactor);
        return true;
    }

    /**
     * Accepts a pinch only when state is exactly 8; otherwise scaling stays false and touches fall
     * through to the normal handling.
     */
    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        if (this.state == 8) {
            this.scaling = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        this.scaling = false;
    }

    /**
     * Feeds every event to the detector first so it can track pinches. Outside a pinch, it
     * snapshots the matrix for scaleBy; a touch-down is claimed always in state 8 and otherwise
     * only when it falls inside the layer.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        this.scaleDetector.onTouchEvent(event);
        if (this.scaling) {
            return true;
        } else {
            this.savedMatrix.set(this.imageMatrix);
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    boolean contains = this.containsPoint(x, y);
                    if (this.state != 8) return contains;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // A move is consumed only while a single finger is down.
                    return event.getPointerCount() == 1;
                case MotionEvent.ACTION_POINTER_UP:
                    event.getX(1);
                    event.getY(1);
                    return false;
                default:
                    return false;
            }
        }
    }

    /**
     * Turns the border off and sets the radius to zero when the paint, config or host is missing.
     * Otherwise it converts the dp sizes to pixels; Color.parseColor throws
     * IllegalArgumentException on a color string it cannot parse.
     */
    public final void applyBorderConfig(ImageElement config) {
        this.borderConfig = config;
        Paint paint = this.borderPaint;
        if (paint != null && config != null) {
            BaseCanvasLayer layer = this.host;
            if (layer != null) {
                this.borderEnabled = config.isShowBorder;
                if (this.borderEnabled) {
                    this.borderWidth = CollectionUtils.dpToPx(layer.context, config.imageBorderSize);
                    this.cornerRadius = CollectionUtils.dpToPx(layer.context, config.imageBorderRoundSize);
                    paint.setStrokeWidth((float) this.borderWidth);
                    paint.setColor(Color.parseColor(config.imageBorderColor));
                } else {
                    // A disabled border keeps its previous width, but the corners become square.
                    this.cornerRadius = 0;
                }
                return;
            }
        }

        this.borderEnabled = false;
        this.cornerRadius = 0;
    }

    /**
     * Writes IMAGE, then any image info the activity holds for the URI, then Params under the key
     * names parseJson reads; imageUri and the nested host must be set.
     */
    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("IMAGE");
        writer.value(this.imageUri.toString());
        ImageInfo output = this.host.host.activity.getImageInfo(this.imageUri);
        if (output != null) {
            output.serialize(writer);
        }

        writer.name("Params");
        writer.beginObject();
        writer.name("TranslateX");
        writer.value(this.translateX);
        writer.name("TranslateY");
        writer.value(this.translateY);
        writer.name("ScaleX");
        writer.value(this.scaleX);
        writer.name("ScaleY");
        writer.value(this.scaleY);
        writer.name("FlipX");
        writer.value(this.flipX);
        writer.name("FlipY");
        writer.value(this.flipY);
        writer.name("Fillet");
        writer.value(this.fillet);
        writer.name("Degree");
        writer.value(this.degree);
        writer.name("isRegular");
        writer.value(this.regular);
        writer.name("ScaleImageHeight");
        writer.value(this.scaleImageHeight);
        writer.name("Index");
        writer.value((long) this.index);
        writer.name("PaddingTop");
        writer.value(this.paddingTop);
        writer.name("IsUseTemplates");
        writer.value(this.useTemplates);
        writer.name("ViewBoundsWidth");
        writer.value(this.viewBoundsWidth);
        writer.name("PreviewScale");
        writer.value(this.previewScale);
        writer.name("BitmapWidth");
        writer.value(this.bitmapWidth);
        writer.name("BitmapHeight");
        writer.value(this.bitmapHeight);
        writer.name("TopHeight");
        writer.value(this.topHeight);
        writer.name("LayoutWidth");
        writer.value(this.layoutWidth);
        writer.name("OriginMapViewBounds");
        writer.beginArray();
        RectF orginMapViewBounds = this.originBounds;
        writer.value(orginMapViewBounds.left);
        writer.value(orginMapViewBounds.top);
        writer.value(orginMapViewBounds.right);
        writer.value(orginMapViewBounds.bottom);
        writer.endArray();
        writer.name("FitBounds");
        writer.beginArray();
        RectF fit = this.fitBounds;
        writer.value(fit.left);
        writer.value(fit.top);
        writer.value(fit.right);
        writer.value(fit.bottom);
        writer.endArray();
        writer.name("ClipBounds");
        writer.beginArray();
        RectF clip = this.clipBounds;
        writer.value(clip.left);
        writer.value(clip.top);
        writer.value(clip.right);
        writer.value(clip.bottom);
        writer.endArray();
        writer.endObject();
        writer.endObject();
    }
}
