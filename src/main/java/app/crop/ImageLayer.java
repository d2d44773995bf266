/*
 * Shows one image through its own bitmap-to-layer matrix, placed from an ImageInfo and optionally
 * mirrored, and moves it to and from JSON. bindItem copies the incoming bitmap, into a pooled one
 * when the ElementOutput has an adapter. On its first call with placement info and no bounds yet,
 * it sets bounds and transform from the image size and the placement scale. parseParams marks the
 * layer as restored and reads the mirror code, so the later bindItem reapplies the mirror through
 * setMirrorMode instead of resetting the gesture state. serialize writes the URI, placement
 * fields, index and mirror back.
 */
package app.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;

import app.camera.gesture.DeserializeContext;
import app.camera.gesture.DeserializedView;
import app.camera.gesture.FilterRequest;
import app.camera.gesture.JsonLayer;
import app.editor2.EditorDocument;
import app.adapter.MultiAdapter;
import app.edit.ElementOutput;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import editor.layer.LayerGroup;
import gallery.transform.MirrorMode;
import java.io.IOException;
import splicing.ImageInfo;

public final class ImageLayer extends TransformableView implements JsonLayer {
    public Bitmap bitmap;
    public RectF bounds;
    /**
     * Set by parseParams; stops bindItem from clearing the translation, rotation and scale that
     * were restored.
     */
    public boolean fromJson;
    public Uri imageUri;
    public int index;
    public ElementOutput loadedImage;
    public MirrorMode mirrorMode;
    /**
     * ±1 factors taken from mirrorMode and multiplied into the transform's scale.
     */
    public float mirrorX;
    public float mirrorY;
    public final Paint paint;
    /**
     * Cleared by the first bindItem that gets a bitmap, so placement is computed once even if more
     * bitmaps arrive.
     */
    public boolean needsLoad;
    /**
     * Extra factor multiplied with the placement scale in bindItem; 1 leaves that scale unchanged.
     */
    public float initialScale;
    /**
     * When set, the next first-time placement drops the mirror mode back to NONE.
     */
    public boolean resetMirror;
    /** Whether the layer is clipped to a shape; a new free-layout image is not. */
    public boolean hasClip;
    public ImageInfo stickerInfo;
    /**
     * Maps bitmap pixels into bounds; drawContent draws through it.
     */
    public final Matrix transform;

    public ImageLayer(LayerGroup layerGroup, ImageInfo placementInfo) {
        super(layerGroup);
        this.fromJson = false;
        this.mirrorMode = MirrorMode.NONE;
        this.mirrorX = 1.0f;
        this.mirrorY = 1.0f;
        this.transform = new Matrix();
        this.index = 0;
        this.resetMirror = false;
        this.needsLoad = true;
        this.initialScale = 1.0f;
        this.stickerInfo = placementInfo;
        CornerPathEffect cornerPathEffect = new CornerPathEffect(2.0f);
        Paint paint = new Paint(1);
        this.paint = paint;
        paint.setAntiAlias(true);
        paint.setPathEffect(cornerPathEffect);
        this.drawFrame = true;
        this.showRotateHandle = false;
        this.touchMode = 4;
    }

    @Override
    public final void prepareDraw(Canvas canvas) {
        // Both flags are forced on every draw, so the rotate handle stays hidden whatever they
        // were set to elsewhere.
        this.hideRotate = true;
        this.showRotateHandle = false;
        super.prepareDraw(canvas);
    }

    @Override
    public final RectF getBounds2() {
        return this.bounds;
    }

    @Override
    public final void drawContent(Canvas canvas) {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, this.transform, this.paint);
        }
    }

    @Override
    public final void serializeExtra(JsonWriter jsonWriter) {
    }

    public final void setMirrorMode(MirrorMode mirrorMode) {
        if (mirrorMode != null) {
            Matrix matrix = this.transform;
            // With no transform, bounds or placement info, or with a null mode, the mode is not
            // stored and only a redraw happens.
            if (!(matrix == null || this.bounds == null || this.stickerInfo == null)) {
                this.mirrorMode = mirrorMode;
                switch (mirrorMode) {
                    case NONE:
                        this.mirrorX = 1.0f;
                        this.mirrorY = 1.0f;
                        break;
                    case HORIZONTAL:
                        this.mirrorX = -1.0f;
                        this.mirrorY = 1.0f;
                        break;
                    case VERTICAL:
                        this.mirrorX = 1.0f;
                        this.mirrorY = -1.0f;
                        break;
                    case BOTH:
                        this.mirrorX = -1.0f;
                        this.mirrorY = -1.0f;
                        break;
                    default:
                        break;
                }
                float scale = this.stickerInfo.scale;
                // setScale replaces the whole transform. Example: placement scale 0.5 with
                // HORIZONTAL gives scales −0.5 and 0.5 about bounds' centre; bindItem scaled the
                // image about its own centre, which is that same point, so the flipped image stays
                // where it was.
                matrix.setScale(this.mirrorX * scale, scale * this.mirrorY, this.bounds.centerX(), this.bounds.centerY());
            }
        }
        invalidateAll();
    }

    @Override
    public final void drawFrame(Canvas canvas) {
    }

    @Override
    public final void bindItem(Object obj) {
        ElementOutput elementOutput = (ElementOutput) obj;
        this.loadedImage = elementOutput;
        Bitmap source = elementOutput.bitmap;
        Bitmap bitmap = null;
        // A null source leaves this.bitmap null, so drawContent draws nothing.
        if (source != null) {
            MultiAdapter multiAdapter = elementOutput.adapter;
            if (multiAdapter != null) {
                // copy into a pooled bitmap; if drawing fails the source itself is kept
                copy:
                {
                    // Synchronizing on the adapter keeps other code that locks the same adapter
                    // from interleaving with the pool request and the pixel copy.
                    synchronized (multiAdapter) {
                        Bitmap pooled = multiAdapter.obtainBitmap(source.getWidth(), source.getHeight());
                        try {
                            new Canvas(pooled).drawBitmap(source, 0.0f, 0.0f, null);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            break copy;
                        }
                        source = pooled;
                    }
                }
                bitmap = source;
            }
            // Without an adapter, the layer gets its own bitmap created from the source.
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(elementOutput.bitmap);
            }
        }
        // Stored before the try, so the bitmap stays set even if the placement below runs out of
        // memory.
        this.bitmap = bitmap;
        try {
            if (bitmap != null && this.needsLoad) {
                this.needsLoad = false;
                Bitmap loaded = this.bitmap;
                RectF imageRect = new RectF(0.0f, 0.0f, loaded.getWidth(), loaded.getHeight());
                ImageInfo placementInfo = this.stickerInfo;
                // Placement needs an ImageInfo and runs only while bounds are unset; otherwise the
                // layer just redraws with the new bitmap.
                if (placementInfo == null || this.bounds != null) {
                    invalidateAll();
                    return;
                }
                // A fresh layer starts with no translation, rotation or scale; one read from JSON
                // keeps what parseParams restored.
                if (!this.fromJson) {
                    this.translateX = 0.0f;
                    this.translateY = 0.0f;
                    this.degree = 0.0f;
                    this.boundsRect.set(0.0f, 0.0f, 0.0f, 0.0f);
                    this.matrix.reset();
                    this.scaleX = 1.0f;
                    this.scaleY = 1.0f;
                }
                Matrix matrix = new Matrix();
                RectF scaledRect = new RectF();
                this.bounds = scaledRect;
                float scale = placementInfo.scale * this.initialScale;
                // Example: an 800×600 image with placement scale 0.5 and initialScale 1 gives
                // bounds (200,150,600,450), centred where the full image was.
                matrix.postScale(scale, scale, imageRect.centerX(), imageRect.centerY());
                matrix.mapRect(this.bounds, imageRect);
                this.pendingParams = placementInfo;
                this.transform.reset();
                this.transform.set(matrix);
                ensureTransformReady();
                if (this.resetMirror) {
                    this.mirrorMode = MirrorMode.NONE;
                    this.resetMirror = false;
                }
                // A restored layer reapplies its parsed mirror, which rebuilds transform in
                // setMirrorMode; a fresh one keeps the plain scale.
                if (this.fromJson) {
                    setMirrorMode(this.mirrorMode);
                } else {
                    invalidateAll();
                }
            } else {
                invalidateAll();
            }
        } catch (OutOfMemoryError ignored) {
        }
    }

    @Override
    public final void release() {
    }

    @Override
    public final DeserializedView parseParams(JSONObject jsonObject, DeserializeContext deserializeContext) {
        super.parseParams(jsonObject, deserializeContext);
        this.fromJson = true;
        this.imageUri = Uri.parse(jsonObject.getString("IMAGE"));
        this.stickerInfo = ImageInfo.parse(jsonObject);
        DeserializedView deserializedView = new DeserializedView(deserializeContext, this.imageUri);
        char mirrorChar = (char) jsonObject.getIntValue("FreeMirror");
        // The value is read as a character code: 'B', 'H', 'N' and 'V' choose BOTH, HORIZONTAL,
        // NONE and VERTICAL. Any other value leaves mirrorMode null, which setMirrorMode ignores
        // and serialize skips.
        this.mirrorMode = mirrorChar != 'B' ? mirrorChar != 'H' ? mirrorChar != 'N' ? mirrorChar != 'V' ? null : MirrorMode.VERTICAL : MirrorMode.NONE : MirrorMode.HORIZONTAL : MirrorMode.BOTH;
        JSONArray presets = jsonObject.getJSONArray("PRESETS");
        if (presets != null) {
            int size = presets.size();
            // Each PRESETS entry becomes a FilterRequest on this image's URI, owned by this layer
            // with crop enabled and queued on the returned view.
            for (int i = 0; i < size; i++) {
                JSONObject preset = presets.getJSONObject(i);
                int processType = preset.getIntValue("ProcessType");
                FilterRequest filterRequest = new FilterRequest(deserializeContext, processType);
                filterRequest.sourceUri = this.imageUri;
                filterRequest.owner = this;
                filterRequest.cropEnabled = true;
                filterRequest.parsePresets(preset);
                deserializedView.addRequest(filterRequest);
            }
        }
        deserializedView.owner = this;
        return deserializedView;
    }

    @Override
    public final void serialize(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        super.serialize(jsonWriter);
        jsonWriter.name("IMAGE");
        jsonWriter.value(this.imageUri.toString());
        // The callback's parent must be an EditorDocument; its activity supplies extra image info
        // for this URI when it has any.
        EditorDocument editor = (EditorDocument) this.callback.parent;
        app.edit.ImageInfo imageInfo = editor.activity.getImageInfo(this.imageUri);
        if (imageInfo != null) {
            imageInfo.serialize(jsonWriter);
        }
        jsonWriter.name("Id");
        // Placement is written from stickerInfo as stored, so imageUri and stickerInfo must both
        // be set before saving.
        jsonWriter.value(this.stickerInfo.id);
        jsonWriter.name("X");
        jsonWriter.value(this.stickerInfo.x);
        jsonWriter.name("Y");
        jsonWriter.value(this.stickerInfo.y);
        jsonWriter.name("Rotate");
        jsonWriter.value(this.stickerInfo.rotate);
        jsonWriter.name("Width");
        jsonWriter.value(this.stickerInfo.width);
        jsonWriter.name("Height");
        jsonWriter.value(this.stickerInfo.height);
        jsonWriter.name("Scale");
        jsonWriter.value(this.stickerInfo.scale);
        jsonWriter.name("index");
        jsonWriter.value(this.index);
        // FreeMirror is left out when no mode was parsed or set.
        if (this.mirrorMode != null) {
            jsonWriter.name("FreeMirror");
            jsonWriter.value(this.mirrorMode.value());
        }
        jsonWriter.endObject();
    }
}
