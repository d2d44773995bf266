/*
 * Turns a saved editor document into live layers and back again, and draws those layers.
 * deserialize reads a JSON root with a "Bounds" object and a "Layers" array. For each entry it
 * picks a layer class by the "LAYER" name, fills it from that entry's keys and appends it to the
 * inherited filterList in array order. Image loading is not done during parsing: the pending loads
 * are gathered into the LayerElements value that deserialize returns. serialize writes the same
 * "Bounds" and "Layers" shape, and each layer writes its own entry. setRects and refreshLayer push
 * the shared rects into the layers and hand any resulting items to the activity; drawLayers paints
 * the layers on a canvas.
 */
package app.editor2;

import app.adapters.TemplateUtils;

import app.camera.gesture.BaseLayer;
import app.camera.gesture.DeserializeContext;
import app.camera.gesture.DeserializedView;
import app.camera.gesture.FilterRequest;
import app.camera.gesture.Layer;
import app.camera.gesture.LayerElements;
import app.camera.gesture.LayerList;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonWriter;
import android.view.InflateException;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.google.android.gms.internal.measurement.g2_2;

import geometry.Geometry;
import drawable.BitmapHolderDrawable;
import elements.ElementItem;
import util.ranges.CollectionUtils;
import editor.layer.BackgroundLayer;
import editor.layer.BackgroundLayer2;
import editor.layer.BrushLayerGroup;
import editor.layer.CollageLayer;
import editor.layer.DualExposureLayer;
import editor.layer.EditorHost;
import editor.layer.FreeBackgroundLayer;
import editor.layer.FreeEffectSplicingLayer;
import editor.layer.LayerManager;
import editor.layer.PosterBackgroundLayer;
import editor.layer.PosterLayer;
import editor.layer.SingleImageLayer;
import editor.layer.SplicingCoverLayer;
import editor.layer.StickerLayer;
import editor.loader.ImageLoadTask;
import app.crop.CropImageView;
import app.crop.ImageLayer;
import app.crop.ImageLayerView;
import app.crop.PhotoLayer;
import app.crop.StickerElement;
import app.crop.StickerView;
import app.crop.TextElement;
import app.layout2.ImageElement;
import app.layout2.Layout2;
import app.layout2.PathShape;
import app.shape.CollageData;
import app.shape.Shape;
import app.shape.ShapeKind;
import brush.view.BrushView;
import background.BackgroundLoader;
import host.EditMode;
import splicing.ImageInfo;
import element.CoverImage;
import poster.PosterImageInfo;
import poster.PosterPath;
import sticker.StickerDrawable;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Root layer of the editor that owns the ordered layer list (filterList) and the three rects it
 * passes to every layer. It is the parent passed to each layer built in deserialize.
 */
public final class EditorDocument extends BaseLayer {
    /**
     * The three rects start as copies of Geometry.defaultBounds and are later overwritten in place
     * by setRects, so each field keeps its own RectF instance for the object's whole life.
     */
    public final RectF outerRect = new RectF(Geometry.defaultBounds);
    public final RectF layerRect = new RectF(Geometry.defaultBounds);
    public final RectF innerRect = new RectF(Geometry.defaultBounds);
    /**
     * Document bounds read from the "Bounds" object in deserialize and written back unchanged by
     * serialize; no other code in this class reads them.
     */
    public float boundsLeft;
    public float boundsRight;
    public float boundsTop;
    public float boundsBottom;
    /**
     * May be null; every call made through it in this class is guarded by a null check, so a
     * document built without an activity still loads and lays out.
     */
    public PhotoEditorActivity activity;
    /** Told when a layer was refreshed and, for a single image, of its bitmap and crop rects. */
    public app.camera.gesture.ChangeListener changeListener;
    /**
     * Becomes true once setRects has taken new rects; refreshLayer only does work while this is
     * true.
     */
    public boolean dirty;
    /**
     * Copied from activity.editMode in the constructor, and stays null when no activity is given.
     */
    public EditMode editorConfig;
    /**
     * Set at the very start of deserialize, so it is already true if parsing later throws an
     * InflateException.
     */
    public boolean loaded;
    /** Set by EditorActionHandler.resetDrawingLayers when the drawing layers are reset. */
    public boolean resetPending;

    /**
     * Starts clean and unloaded; the rects keep their default bounds until setRects is called.
     */
    public EditorDocument(ContextWrapper contextWrapper, PhotoEditorActivity activity) {
        super(contextWrapper);

        this.activity = activity;
        this.dirty = false;
        // editorConfig is only taken from a non-null activity; with a null activity it keeps its
        // default null.
        if (activity != null)
            this.editorConfig = activity.editMode;
        this.loaded = false;
    }

    /**
     * Does nothing here; layer geometry reaches the layers through setRects and refreshLayer.
     */
    @Override
    public final void onSizeChanged(int w, int h) {

    }

    /**
     * Stores new layer, inner and outer rects and lets each layer update its bounds from them. A
     * layer whose updateBounds returns true produces an item through createItem, and that item is
     * sent to the activity's submitProcessing.
     */
    @Override
    public final void setRects(RectF layerRect, RectF innerRect, RectF outerRect, boolean b) {
        // Only layerRect and outerRect are compared. When both equal the stored values the call
        // returns at once, and innerRect is not copied even if it differs.
        if (this.layerRect.equals(layerRect) && this.outerRect.equals(outerRect)) {
            return;
        }
        // Marking dirty before the layers update is what allows later refreshLayer calls to do
        // their work.
        this.dirty = true;
        // set copies the values, so the caller's RectF objects are not kept and may be reused
        // afterwards.
        this.layerRect.set(layerRect);
        this.innerRect.set(innerRect);
        this.outerRect.set(outerRect);
        // Layers are visited in list order, which matches the order entries were added in
        // deserialize.
        for (Layer element : filterList.elements) {
            // updateBounds reports whether the layer needs new output; layers that return false
            // are skipped without creating an item.
            if (!element.updateBounds(layerRect, innerRect, outerRect, b)) {
                continue;
            }
            ElementItem element1 = element.createItem();
            // createItem is called even when there is no activity, but the item is only submitted
            // when an activity exists.
            if (activity != null) activity.submitProcessing(element1);
        }
    }


    /**
     * Brings one layer, by its index in filterList, up to date with the stored rects. This is used
     * for a single layer without running through the whole list as setRects does.
     */
    @Override
    public final void refreshLayer(int index) {
        // Before any setRects call has changed the rects, nothing happens, not even the listener
        // notification.
        if (dirty) {
            Layer layer = filterList.getLayer(index);
            // The final argument is always false here, whereas setRects forwards its caller's
            // flag.
            if (layer.updateBounds(layerRect, innerRect, outerRect, false)) {
                ElementItem element1 = layer.createItem();
                if (activity != null) activity.submitProcessing(element1);
            }
            // The listener is notified whenever dirty is set, even when updateBounds returned
            // false and no item was submitted.
            if (changeListener != null) changeListener.onChanged();
        }

    }

    /**
     * Selecting a layer has no effect at this level.
     */
    @Override
    public final void onLayerSelected(int index) {

    }

    /**
     * Paints in two passes so that every layer's overlay lands above all layer content. With
     * layers A then B, the order is A.draw, B.draw, A.drawOverlay, B.drawOverlay.
     */
    @Override
    public final void drawLayers(Canvas canvas) {
        LayerList layerList = filterList;
        // The first pass draws layer bodies in list order, so later layers paint over earlier
        // ones.
        for (Layer layer : layerList.elements) {
            layer.draw(canvas);
        }

        // The second pass draws the overlays in the same list order.
        for (Layer layer : layerList.elements) {
            layer.drawOverlay(canvas);
        }
    }

    /**
     * Builds layers from a saved JSON root and returns a LayerElements holding the image loads
     * still to run. Layer entries whose "LAYER" name matches no branch are skipped silently.
     * Structural problems in collage, poster and splicing entries throw InflateException, which
     * leaves the layers parsed so far already in filterList.
     */
    public final Object deserialize(JSONObject rootWrapper, DeserializeContext context) {
        this.loaded = true;
        // "Bounds" is required: if it is missing, the following getFloatValue calls run on null.
        JSONObject boundsWrapper = rootWrapper.getJSONObject("Bounds");

        this.boundsLeft = boundsWrapper.getFloatValue("Left");
        this.boundsRight = boundsWrapper.getFloatValue("Right");
        this.boundsTop = boundsWrapper.getFloatValue("Top");
        this.boundsBottom = boundsWrapper.getFloatValue("Bottom");

        // A missing "Layers" array is allowed; the method then returns an empty LayerElements and
        // adds no layers.
        JSONArray layersArray = rootWrapper.getJSONArray("Layers");
        // Built from the given context; collage, free-effect, poster and splicing layers pass
        // their view lists to it with setViews, and a single-image layer adds its one view with
        // addView.
        LayerElements incompletedElements = new LayerElements(context);

        if (layersArray != null) {
            LayerList layerList = this.filterList;
            // Set before any entry is read, so it is true even when the array is empty.
            layerList.hasLayers = true;
            int layerCount = layersArray.size();
            int loadCount = 0;
            // shared view collecting the image loads of background, sticker and overlay layers
            DeserializedView lastActiveView = null;

            // Walks the entries in array order. Each branch appends its layer at the end of
            // filterList, so drawing and serialization keep the saved order.
            while (loadCount < layerCount) {
                JSONObject layerObjectWrapper = layersArray.getJSONObject(loadCount);
                String layerName = layerObjectWrapper.getString("LAYER");
                // Read once per entry; the sticker, text and brush branches read this same key
                // again and apply it a second time after setting visibility.
                int showState = layerObjectWrapper.getIntValue("SHOW_STATE");
                JSONObject paramsWrapper;

                boolean isBackground = "BACKGROUND".equals(layerName);
                // The cast relies on the inherited context being the ContextWrapper passed to the
                // constructor.
                ContextWrapper contextWrapper = (ContextWrapper) this.context;

                if (isBackground) {
                    BackgroundLayer backgroundLayer = new BackgroundLayer(contextWrapper, this);
                    // Without "PARAMS" the background layer is added with only its defaults, and
                    // no image is loaded for it.
                    paramsWrapper = layerObjectWrapper.getJSONObject("PARAMS");
                    if (paramsWrapper != null) {
                        // A restored background loads its drawable right here, synchronously
                        // through BackgroundLoader.load, instead of queuing it on the shared view
                        // as the other background kinds do.
                        backgroundLayer.restored = true;
                        backgroundLayer.showColor = paramsWrapper.getBoolean("SHOW_COLOR");
                        backgroundLayer.imageType = paramsWrapper.getString("IMAGE_TYPE");
                        backgroundLayer.path = paramsWrapper.getString("PATH");
                        backgroundLayer.color = paramsWrapper.getIntValue("COLOR");
                        backgroundLayer.customImage = paramsWrapper.getBoolean("CUSTOM_IMAGE");
                        backgroundLayer.scale = paramsWrapper.getFloatValue("SCALE");
                        backgroundLayer.blurRadius = paramsWrapper.getInteger("BLUR_RADIUS");
                        backgroundLayer.transparent = paramsWrapper.getBoolean("isTransparent");

                        //getDrawable
                        Context layerContext = backgroundLayer.context;
                        String imageType = backgroundLayer.imageType;
                        String path = backgroundLayer.path;
                        int radius = backgroundLayer.blurRadius;
                        boolean custom = backgroundLayer.customImage;
                        // The loader takes the image type, path, blur radius and custom flag just
                        // read from PARAMS; the result may be null.
                        Drawable d = new BackgroundLoader(layerContext, imageType, path, radius, custom).load();
                        backgroundLayer.drawable = d;

                        // A null drawable leaves imageBounds untouched, but onChanged below still
                        // runs.
                        if (d != null) {
                            // A plain bitmap drawable takes its bounds from the intrinsic size,
                            // and SCALE is not applied in this case.
                            if (d instanceof BitmapDrawable) {
                                float width = backgroundLayer.drawable.getIntrinsicWidth();
                                float height = backgroundLayer.drawable.getIntrinsicHeight();
                                backgroundLayer.imageBounds = new RectF(0.0f, 0.0f, width, height);
                            } else if (d instanceof BitmapHolderDrawable) {

                                // A holder drawable takes its size from the saved WIDTH and
                                // HEIGHT, scaled by SCALE. For example, WIDTH 400, HEIGHT 300 and
                                // SCALE 1.5 map (0,0,400,300) to imageBounds (0,0,600,450).
                                BitmapHolderDrawable bm_holder_drawable = (BitmapHolderDrawable) backgroundLayer.drawable;
                                float width = paramsWrapper.getFloatValue("WIDTH");
                                float height = paramsWrapper.getFloatValue("HEIGHT");

                                // When the holder has no bitmap yet, imageBounds is left as it
                                // was.
                                if (bm_holder_drawable.getBitmap() != null) {
                                    backgroundLayer.imageBounds = new RectF();
                                    Matrix matrix = new Matrix();
                                    float scale = backgroundLayer.scale;
                                    matrix.postScale(scale, scale);
                                    RectF rectF = new RectF(0, 0, width, height);
                                    matrix.mapRect(backgroundLayer.imageBounds, rectF);
                                }
                            }

                        }

                        // Called after the drawable and bounds are set, so the layer reacts to the
                        // restored state.
                        backgroundLayer.onChanged();
                    }

                    layerList.add(backgroundLayer);

                } else if ("COLLAGE".equals(layerName)) {
                    // A collage lays one image view over each shape of its layout. The shapes and
                    // the saved elements are paired by index, so their counts must match.
                    CollageLayer collageLayer = new CollageLayer(contextWrapper, this);

                    // These flags are set before PARAMS is read and apply even when PARAMS is
                    // missing.
                    collageLayer.dirty2 = false;
                    collageLayer.pendingResize = true;

                    // Missing PARAMS keeps the default sizes and border widths; the layout and
                    // elements below are still required.
                    paramsWrapper = layerObjectWrapper.getJSONObject("PARAMS");
                    if (paramsWrapper != null) {
                        collageLayer.layerWidth = paramsWrapper.getFloatValue("LayerWidth");
                        collageLayer.layerHeight = paramsWrapper.getFloatValue("LayerHeight");
                        collageLayer.innerBorder = paramsWrapper.getIntValue("InnerBorderWidth");
                        collageLayer.outerBorder = paramsWrapper.getIntValue("OuterBorderWidth");
                        collageLayer.shapeBorder = paramsWrapper.getIntValue("FilletBorderWidth");
                    }

                    // A collage entry without "Layout" cannot be rebuilt and aborts the whole
                    // deserialize call.
                    JSONObject layoutWrapper = layerObjectWrapper.getJSONObject("Layout");
                    if (layoutWrapper == null) throw new InflateException("deSerialize CollageLayer failed by no layout.");
                    // "Quadrangle" is checked before "PathShape", so a layout holding both keys is
                    // parsed as a quadrangle layout. With neither key, layerData is not assigned
                    // here.
                    if (layoutWrapper.containsKey("Quadrangle")) {
                        CollageData collageData = new CollageData(layoutWrapper.getIntValue("Id"),
                                ShapeKind.QUADRANGLE);
                        collageData.parseLayout(layoutWrapper, contextWrapper);
                        collageLayer.layerData = collageData;
                    } else if (layoutWrapper.containsKey("PathShape")) {
                        CollageData collageData = new CollageData(layoutWrapper.getIntValue("Id"),
                                ShapeKind.PATH);
                        collageData.parseLayout(layoutWrapper, contextWrapper);
                        collageLayer.layerData = collageData;
                    }

                    // "ShapeElement" holds the per-shape saved image state; its absence, or a
                    // missing layerData, throws below.
                    JSONArray elementArray = layerObjectWrapper.getJSONArray("ShapeElement");
                    CollageData layerData = collageLayer.layerData;
                    if (layerData == null || elementArray == null)
                        throw new InflateException("deSerialize CollageLayer failed!");

                    ArrayList<Shape> shapes = layerData.shapes;
                    int size = elementArray.size();
                    // For example, a layout with 3 shapes needs exactly 3 saved elements; 2 or 4
                    // throws instead of leaving shapes without an image or elements without a
                    // shape.
                    if (shapes.size() != size) {
                        throw new InflateException("deSerialize CollageLayer failed:[Shape.size != " +
                                "element.Size]");
                    }
                    // Collects one pending load per element, in shape order, for
                    // incompletedElements.
                    ArrayList<DeserializedView> deserializedViewList = new ArrayList<>();

                    //collage layer view
                    int i2 = 0;
                    while (i2 < size) {
                        JSONObject jsonObject1 = elementArray.getJSONObject(i2);
                        Shape shape = shapes.get(i2);
                        // Element i is bound to shape i, and both flags make the view re-fit on
                        // its first draw.
                        ImageLayerView imageLayerView = new ImageLayerView(collageLayer, shape);
                        imageLayerView.firstDraw = true;
                        imageLayerView.pendingScaleReset = true;
                        // The element's "IMAGE" string becomes the URI that both the pending load
                        // and every filter request use.
                        Uri uri = Uri.parse(jsonObject1.getString("IMAGE"));
                        DeserializedView deserializedView = new DeserializedView(context, uri);
                        // "PRESETS" must be present on every element because its size is read
                        // directly; an empty array means no filter requests for that image.
                        JSONArray presetArrayWrapper = jsonObject1.getJSONArray("PRESETS");
                        int presetWrapperSize = presetArrayWrapper.size();
                        // Each preset becomes one FilterRequest owned by this view, with cropping
                        // enabled, and is queued on the element's pending load in array order.
                        for (int i3 = 0; i3 < presetWrapperSize; i3++) {
                            JSONObject presetWrapper = presetArrayWrapper.getJSONObject(i3);
                            int getIntValue = presetWrapper.getIntValue("ProcessType");
                            FilterRequest filterRequest = new FilterRequest(context, getIntValue);
                            filterRequest.owner = imageLayerView;
                            filterRequest.cropEnabled = true;
                            filterRequest.sourceUri = uri;
                            filterRequest.parsePresets(presetWrapper);
                            deserializedView.addRequest(filterRequest);
                        }

                        // Without "Params" the view keeps its default transform; the URI and
                        // presets still apply.
                        JSONObject paramsWrapper1 = jsonObject1.getJSONObject("Params");
                        if (paramsWrapper1 != null) {
                            imageLayerView.translateX = paramsWrapper1.getFloatValue("TranslateX");
                            imageLayerView.translateY = paramsWrapper1.getFloatValue("TranslateY");
                            imageLayerView.scaleX = paramsWrapper1.getFloatValue("ScaleX");
                            imageLayerView.scaleY = paramsWrapper1.getFloatValue("ScaleY");
                            imageLayerView.flipX = paramsWrapper1.getFloatValue("FlipX");
                            imageLayerView.flipY = paramsWrapper1.getFloatValue("FlipY");
                            imageLayerView.rotation = paramsWrapper1.getFloatValue("Degree");
                            imageLayerView.fillet = paramsWrapper1.getFloatValue("Fillet");
                            imageLayerView.isRegular = paramsWrapper1.getBoolean("isRegular");
                            JSONArray jSONArray2 = paramsWrapper1.getJSONArray(
                                    "OriginMapViewBounds");

                            // Bounds arrays are read as left, top, right, bottom, and are used
                            // only when they hold exactly 4 values. A 3-value array leaves
                            // originBounds as it was.
                            if (jSONArray2 != null && jSONArray2.size() == 4) {
                                float left = jSONArray2.getFloatValue(0);
                                float top = jSONArray2.getFloatValue(1);
                                float right = jSONArray2.getFloatValue(2);
                                float bottom = jSONArray2.getFloatValue(3);
                                imageLayerView.originBounds.set(left, top, right, bottom);
                            }

                            // Same 4-value rule for FitBounds: any other length, or a missing key,
                            // keeps the current fitBounds.
                            JSONArray jSONArray3 = paramsWrapper1.getJSONArray("FitBounds");
                            if (jSONArray3 != null && jSONArray3.size() == 4) {
                                imageLayerView.fitBounds.set(
                                        jSONArray3.getFloatValue(0),
                                        jSONArray3.getFloatValue(1),
                                        jSONArray3.getFloatValue(2),
                                        jSONArray3.getFloatValue(3));
                            }
                        }

                        // The owner tells the later load which view receives the decoded image.
                        deserializedView.owner = imageLayerView;
                        deserializedViewList.add(deserializedView);
                        // paths and elements stay aligned with the shapes: index i in each refers
                        // to shape i.
                        collageLayer.paths.add(imageLayerView.imageUri);
                        collageLayer.elements.add(imageLayerView);
                        ++i2;

                    }

                    // All of this collage's pending loads go to incompletedElements at once, after
                    // every element has been parsed.
                    incompletedElements.setViews(deserializedViewList);

                    layerList.add(collageLayer);

                } else if ("SingeImage".equals(layerName)) {
                    // One image layer whose pending load carries its own URI and presets. Unlike
                    // the collage, it is added with addView.
                    SingleImageLayer singeImageLayer = new SingleImageLayer(contextWrapper, this);
                    singeImageLayer.canChange = false;
                    singeImageLayer.hasPreview = true;
                    // These size keys are read from the layer entry itself, not from a PARAMS
                    // object.
                    singeImageLayer.maxHeight = layerObjectWrapper.getInteger("maxHeight");
                    singeImageLayer.maxWidth = layerObjectWrapper.getInteger("maxWidth");
                    singeImageLayer.singleWidth = layerObjectWrapper.getInteger("singleWidth");
                    singeImageLayer.singleHeight = layerObjectWrapper.getInteger("singleHeight");
                    singeImageLayer.operateMode = layerObjectWrapper.getBoolean("isOperateMode");

                    // "IMAGE" and "PRESETS" are required here as well; a missing PRESETS array
                    // fails on the size call.
                    Uri uri = Uri.parse(layerObjectWrapper.getString("IMAGE"));
                    DeserializedView deserializedView = new DeserializedView(context, uri);
                    JSONArray presetArrayWrapper = layerObjectWrapper.getJSONArray("PRESETS");
                    int presetWrapperSize = presetArrayWrapper.size();

                    for (int i2 = 0; i2 < presetWrapperSize; i2++) {
                        JSONObject jSONObject2 = presetArrayWrapper.getJSONObject(i2);
                        int getIntValue2 = jSONObject2.getIntValue("ProcessType");
                        FilterRequest filterRequest = new FilterRequest(context,
                                getIntValue2);
                        // Each filter request is capped by singleWidth and singleHeight, not by
                        // the layer's maxWidth and maxHeight.
                        int maxWidth = singeImageLayer.singleWidth;
                        int maxHeight = singeImageLayer.singleHeight;
                        filterRequest.maxWidth = maxWidth;
                        filterRequest.maxHeight = maxHeight;
                        filterRequest.owner = singeImageLayer;
                        filterRequest.sourceUri = uri;
                        filterRequest.usePreset = true;
                        filterRequest.parsePresets(jSONObject2);
                        deserializedView.addRequest(filterRequest);
                    }

                    // The layer itself owns the load, so the decoded image is delivered to the
                    // layer directly.
                    deserializedView.owner = singeImageLayer;
                    incompletedElements.addView(deserializedView);
                    layerList.add(singeImageLayer);

                } else if ("StickerLayer".equals(layerName)) {
                    // Sticker images are not loaded per layer: their drawables are queued on the
                    // one shared view collected across layers.
                    StickerLayer stickerLayerView = new StickerLayer(contextWrapper, this);
                    stickerLayerView.setState(showState);
                    stickerLayerView.initialized = false;
                    JSONArray stickerArrayWrapper = layerObjectWrapper.getJSONArray(
                            "StickerElement");

                    // Visibility is applied between the two setState calls, and the state read
                    // here comes from the same SHOW_STATE key as before.
                    int stickerState = layerObjectWrapper.getIntValue("SHOW_STATE");
                    stickerLayerView.visible = layerObjectWrapper.getBooleanValue("isShowLayer");
                    stickerLayerView.setState(stickerState);

                    // Stays null when "StickerElement" is missing, and that null is still passed
                    // to setItems below.
                    ArrayList<ElementItem> items = null;
                    if (stickerArrayWrapper != null) {
                        items = new ArrayList<>();
                        int wrapperSize = stickerArrayWrapper.size();
                        int i2 = 0;
                        while (i2 < wrapperSize) {
                            JSONObject stickerJsonObject = stickerArrayWrapper.getJSONObject(i2);
                            StickerElement e = StickerElement.fromJson(stickerLayerView,
                                    stickerJsonObject);
                            stickerLayerView.children.add(e);
                            // Each sticker element becomes a child of the layer and the owner of
                            // the drawable that will load its data.
                            ElementItem item = new StickerDrawable(stickerLayerView.context, e.data);
                            item.owner = e;
                            items.add(item);
                            ++i2;
                        }
                    }
                    // The shared view is created on the first layer that needs it, with
                    // DeserializeContext.Extend and no URI, and is reused by every later such
                    // layer.
                    if (lastActiveView == null) {
                        lastActiveView = new DeserializedView(DeserializeContext.Extend,
                                null);
                    }
                    // Hands this layer's items to the shared view, which is only added to
                    // incompletedElements after the loop.
                    lastActiveView.setItems(items);
                    layerList.add(stickerLayerView);

                } else if ("Text".equals(layerName)) {
                    // A text layer is rebuilt fully in place: its elements parse their own
                    // parameters and no image loads are queued.
                    LayerManager textLayer = new LayerManager(contextWrapper, this);
                    textLayer.setState(showState);
                    int showState1 = layerObjectWrapper.getIntValue("SHOW_STATE");
                    textLayer.visible = layerObjectWrapper.getBooleanValue("isShowLayer");
                    textLayer.setState(showState1);

                    // A missing "TextElement" array leaves the text layer with no children.
                    JSONArray textArrayWrapper = layerObjectWrapper.getJSONArray(
                            "TextElement");
                    if (textArrayWrapper != null) {
                        int arraySize = textArrayWrapper.size();
                        int i2 = 0;
                        while (i2 < arraySize) {
                            JSONObject textObject = textArrayWrapper.getJSONObject(i2);
                            TextElement textElement = new TextElement(textLayer);
                            textElement.parseParams(textObject, context);
                            textLayer.children.add(textElement);
                            ++i2;
                        }
                    }

                    layerList.add(textLayer);

                } else if ("BrushNewLayer".equals(layerName)) {
                    // A brush layer group holds at most one BrushView restored from the saved
                    // data, and queues no loads.
                    BrushLayerGroup brushLayerGroup = new BrushLayerGroup(contextWrapper, this);
                    brushLayerGroup.setState(showState);

                    int brushState = layerObjectWrapper.getIntValue("SHOW_STATE");
                    brushLayerGroup.visible = layerObjectWrapper.getBooleanValue("isShowLayer");
                    brushLayerGroup.setState(brushState);
                    // A missing "BrushNewElement" array adds the group with no brush view.
                    JSONArray brushArrayWrapper = layerObjectWrapper.getJSONArray("BrushNewElement");

                    if (brushArrayWrapper != null) {
                        // Only the first entry of the array is read, and any further entries are
                        // ignored. When the array is present it must hold at least one entry, and
                        // that entry must have "Params".
                        JSONObject brushObjectWrapper = brushArrayWrapper.getJSONObject(0);
                        JSONObject paramsObjectWrapper = brushObjectWrapper.getJSONObject("Params");
                        int shapeType = paramsObjectWrapper.getIntValue("shapeType");
                        int brushLayerIndex = paramsObjectWrapper.getIntValue("brushLayerIndex");
                        brushLayerGroup.layerIndex = brushLayerIndex;
                        // The brushLayerIndex is stored both on the group and on the new view.
                        BrushView brushView = new BrushView(brushLayerGroup, brushLayerIndex);
                        brushView.parseParams(brushObjectWrapper, context);
                        brushLayerGroup.children.add(brushView);
                    }

                    layerList.add(brushLayerGroup);

                }
                else if ("DualExposureLayer".equals(layerName)) {
                    // Each dual-exposure element is a sticker view whose image is loaded through
                    // an ImageLoadTask placed on the shared view.
                    DualExposureLayer dualExposureLayer = new DualExposureLayer(contextWrapper, this);
                    dualExposureLayer.active = false;
                    JSONArray dualArrayWrapper = layerObjectWrapper.getJSONArray
                            ("DualExposureElement");
                    // Remains null when "DualExposureElement" is missing, and is then passed to
                    // setItems as null.
                    ArrayList<ElementItem> items = null;

                    if (dualArrayWrapper != null) {
                        items = new ArrayList<>();
                        int arraySize = dualArrayWrapper.size();
                        int i2 = 0;

                        while (i2 < arraySize) {
                            JSONObject jsonObject = dualArrayWrapper.getJSONObject(i2);
                            // StickerView.fromJson builds each element; the element also owns its
                            // load task, so the image returns to it.
                            StickerView stickerView = StickerView.fromJson(dualExposureLayer, jsonObject);
                            dualExposureLayer.children.add(stickerView);
                            ImageLoadTask imageLoadTask = new ImageLoadTask(dualExposureLayer.context,
                                    stickerView.data, 3);
                            imageLoadTask.owner = stickerView;
                            items.add(imageLoadTask);
                            ++i2;
                        }
                    }

                    // Joins the same lazily created shared view used by sticker and background
                    // layers.
                    if (lastActiveView == null) {
                        lastActiveView = new DeserializedView(DeserializeContext.Extend, null);
                    }

                    lastActiveView.setItems(items);
                    layerList.add(dualExposureLayer);

                } else if ("FreeEffectSplicingLayer".equals(layerName)) {
                    // A free-effect layer holds image layers placed by ImageInfo rather than by
                    // layout shapes. Each layer parses its own params into a pending load.
                    FreeEffectSplicingLayer freeEffectSplicingLayer = new FreeEffectSplicingLayer(contextWrapper, this);
                    freeEffectSplicingLayer.needsPreview = false;
                    // "FreeElement" is required; its absence throws before any image layer is
                    // created.
                    JSONArray freeElementArray = layerObjectWrapper.getJSONArray("FreeElement");
                    if (freeElementArray == null) throw new InflateException("deSerialize CollageLayer failed!");
                    int size = freeElementArray.size();
                    ArrayList<DeserializedView> deserializedViewList = new ArrayList<>();

                    for (int i = 0; i < size; i++) {
                        JSONObject freeJsonObject = freeElementArray.getJSONObject(i);
                        ImageInfo imageInfo = null;
                        if (freeJsonObject != null) {
                            // ImageInfo.parse reads the placement, and "index" is then set from
                            // the same element object.
                            imageInfo = ImageInfo.parse(freeJsonObject);
                            imageInfo.index = freeJsonObject.getIntValue("index");
                        }

                        // Each element's IMAGE URI is recorded in elementIds in array order, and
                        // the image layer is added to both elements and the group's children.
                        Uri uri = Uri.parse(freeJsonObject.getString("IMAGE"));
                        ImageLayer imageLayer = new ImageLayer(freeEffectSplicingLayer, imageInfo);
                        imageLayer.imageUri = uri;
                        imageLayer.needsLoad = true;
                        // parseParams both fills the image layer and returns its pending load,
                        // which is collected for incompletedElements.
                        DeserializedView deserializedView = imageLayer.parseParams(freeJsonObject, context);
                        deserializedViewList.add(deserializedView);
                        freeEffectSplicingLayer.elementIds.add(uri);
                        freeEffectSplicingLayer.elements.add(imageLayer);
                        freeEffectSplicingLayer.children.add(imageLayer);
                    }

                    // As with collages, the free layer's loads are handed over together after its
                    // loop.
                    incompletedElements.setViews(deserializedViewList);

                    layerList.add(freeEffectSplicingLayer);

                } else if ("FREE_BACKGROUND".equals(layerName)) {
                    // A free background picks either its own file path or a URI as the image
                    // source, and queues that load on the shared view.
                    FreeBackgroundLayer freeBackgroundLayer = new FreeBackgroundLayer(contextWrapper, this);
                    JSONObject paramsObject = layerObjectWrapper.getJSONObject("PARAMS");

                    // Stays null when PARAMS is missing, so the layer still joins the shared view
                    // but contributes no load.
                    ArrayList<ElementItem> items = null;
                    if (paramsObject != null) {
                        freeBackgroundLayer.showColor = paramsObject.getBoolean("SHOW_COLOR");
                        freeBackgroundLayer.path = paramsObject.getString("PATH");
                        freeBackgroundLayer.color = paramsObject.getIntValue("COLOR");
                        freeBackgroundLayer.customImage = paramsObject.getBoolean("CUSTOM_IMAGE");
                        freeBackgroundLayer.scale = paramsObject.getFloatValue("SCALE");
                        freeBackgroundLayer.uri = paramsObject.getString("URI");
                        freeBackgroundLayer.radius = paramsObject.getInteger("RADIUS");

                        String path;
                        // CUSTOM_IMAGE true selects PATH, and false selects URI. For example,
                        // CUSTOM_IMAGE false with URI "u" loads "u" and ignores PATH.
                        if (freeBackgroundLayer.customImage) {
                            path = freeBackgroundLayer.path;
                        } else {
                            path = freeBackgroundLayer.uri;
                        }
                        items = new ArrayList<>();

                        // A null source leaves items empty but not null, so the layer adds nothing
                        // to load.
                        if (path != null) {
                            BackgroundLoader filterRequest = freeBackgroundLayer.createPathRequest(path);
                            items.add(filterRequest);
                        }
                    }
                    if (lastActiveView == null) {
                        lastActiveView = new DeserializedView(DeserializeContext.Extend, null);
                    }

                    lastActiveView.setItems(items);
                    layerList.add(freeBackgroundLayer);

                } else if ("PosterLayer".equals(layerName)) {
                    // A poster places one crop view on each path shape of its layout. The shapes
                    // and saved elements are paired by index, in the same way as a collage.
                    PosterLayer posterLayer = new PosterLayer(contextWrapper, this);
                    posterLayer.active = false;
                    // The layer's Width and Height become the size that every PosterPath is built
                    // against.
                    int width = layerObjectWrapper.getIntValue("Width");
                    int height = layerObjectWrapper.getIntValue("Height");

                    // A poster entry without "Layout" aborts deserialize.
                    JSONObject layoutObject = layerObjectWrapper.getJSONObject("Layout");
                    if (layoutObject == null) {
                        throw new InflateException("deSerialize PosterLayer failed by no layout.");
                    }

                    // The layout Id names the poster info; the loop below reuses the variable for
                    // each path's own Id.
                    int id = layoutObject.getIntValue("Id");
                    String icon = layoutObject.getString("Icon");
                    // "PathShape" and "Image" are required inside the layout, since their sizes
                    // are read without a null check.
                    JSONArray shapeArray = layoutObject.getJSONArray("PathShape");

                    PosterImageInfo posterImageInfo = new PosterImageInfo(id);
                    posterImageInfo.width = width;
                    posterImageInfo.height = height;
                    posterImageInfo.icon = icon;
                    // shapeCount is stored as text, for example "3" for three path shapes.
                    posterImageInfo.shapeCount = shapeArray.size() + "";

                    for (int i = 0; i < shapeArray.size(); i++) {
                        JSONObject pathObject = shapeArray.getJSONObject(i);
                        id = pathObject.getIntValue("Id");
                        String d = pathObject.getString("Path");
                        // Each path is kept in the ordered paths list and also registered under
                        // its Id.
                        PosterPath posterPath = new PosterPath(d, id, width, height);
                        posterImageInfo.paths.add(posterPath);
                        posterImageInfo.register(id, posterPath);
                    }

                    JSONArray imageArray = layoutObject.getJSONArray("Image");
                    for (int i = 0; i < imageArray.size(); i++) {
                        JSONObject imageObject = imageArray.getJSONObject(i);
                        // Cover images are listed and registered under their own ids in the same
                        // table as the paths.
                        CoverImage coverImage = g2_2.b(imageObject);
                        posterImageInfo.images.add(coverImage);
                        posterImageInfo.register(coverImage.id, coverImage);
                    }

                    posterLayer.shape = posterImageInfo;

                    // "PosterElement" holds one saved image per path; its absence throws below.
                    JSONArray elementArray = layerObjectWrapper.getJSONArray("PosterElement");
                    PosterImageInfo posterShape = posterLayer.shape;

                    if (posterShape == null || elementArray == null)
                        throw new InflateException("deSerialize PosterLayer failed!");
                    ArrayList<PosterPath> paths = posterShape.paths;
                    int size = elementArray.size();
                    // For example, 4 paths with 3 elements throws, so element i always has path i.
                    if (paths.size() != size)
                        throw new InflateException("deSerialize PosterLayer failed:[Shape.size != " +
                                "element.Size]");
                    ArrayList<DeserializedView> deserializedViewList = new ArrayList<>();

                    for (int i = 0; i < size; i++) {
                        JSONObject jsonObject = elementArray.getJSONObject(i);
                        PosterPath shape = paths.get(i);
                        // Element i gets a crop view on path i, marked as changed and transformed.
                        CropImageView imageLayerView = new CropImageView(posterLayer, shape);
                        imageLayerView.changed = true;
                        imageLayerView.transformed = true;
                        // "IMAGE" and "PRESETS" are required per element, as in the collage
                        // branch.
                        Uri uri = Uri.parse(jsonObject.getString("IMAGE"));
                        DeserializedView deserializedView = new DeserializedView(context, uri);
                        JSONArray presetArrayWrapper = jsonObject.getJSONArray("PRESETS");
                        int presetWrapperSize = presetArrayWrapper.size();

                        for (int i2 = 0; i2 < presetWrapperSize; i2++) {
                            JSONObject presetWrapper = presetArrayWrapper.getJSONObject(i2);
                            int getIntValue = presetWrapper.getIntValue("ProcessType");
                            FilterRequest filterRequest = new FilterRequest(context,
                                    getIntValue);
                            filterRequest.owner = imageLayerView;
                            filterRequest.cropEnabled = true;
                            filterRequest.sourceUri = uri;
                            filterRequest.parsePresets(presetWrapper);
                            deserializedView.addRequest(filterRequest);
                        }

                        // Without "Params" the crop view keeps its default offset, scale, flip and
                        // rotation.
                        JSONObject paramsWrapper1 = jsonObject.getJSONObject("Params");
                        if (paramsWrapper1 != null) {
                            // TranslateX and TranslateY are restored into offsetX and offsetY on
                            // this view type.
                            imageLayerView.offsetX = paramsWrapper1.getFloatValue("TranslateX");
                            imageLayerView.offsetY = paramsWrapper1.getFloatValue("TranslateY");
                            imageLayerView.scaleX = paramsWrapper1.getFloatValue("ScaleX");
                            imageLayerView.scaleY = paramsWrapper1.getFloatValue("ScaleY");
                            imageLayerView.flipX = paramsWrapper1.getFloatValue("FlipX");
                            imageLayerView.flipY = paramsWrapper1.getFloatValue("FlipY");
                            imageLayerView.rotation = paramsWrapper1.getFloatValue("Degree");
                            imageLayerView.fillet = paramsWrapper1.getFloatValue("Fillet");
                            imageLayerView.isRegular = paramsWrapper1.getBoolean("isRegular");

                            JSONArray jSONArray2 = paramsWrapper1.getJSONArray(
                                    "OriginMapViewBounds");
                            // Only a 4-value array, in left, top, right, bottom order, replaces
                            // originBounds.
                            if (jSONArray2 != null && jSONArray2.size() == 4) {
                                float left = jSONArray2.getFloatValue(0);
                                float top = jSONArray2.getFloatValue(1);
                                float right = jSONArray2.getFloatValue(2);
                                float bottom = jSONArray2.getFloatValue(3);
                                imageLayerView.originBounds.set(left, top, right, bottom);
                            }
                            // The same 4-value rule applies to FitBounds.
                            JSONArray fitBounds = paramsWrapper1.getJSONArray("FitBounds");
                            if (fitBounds != null && fitBounds.size() == 4) {
                                float left = fitBounds.getFloatValue(0);
                                float top = fitBounds.getFloatValue(1);
                                float right = fitBounds.getFloatValue(2);
                                float bottom = fitBounds.getFloatValue(3);
                                imageLayerView.fitBounds.set(
                                        left,
                                        top,
                                        right,
                                        bottom);
                            }
                        }

                        // Each crop view owns its pending load, and uris and elements stay in path
                        // order.
                        deserializedView.owner = imageLayerView;
                        deserializedViewList.add(deserializedView);
                        posterLayer.uris.add(imageLayerView.imageUri);
                        posterLayer.elements.add(imageLayerView);
                    }

                    // The poster's loads go to incompletedElements together once all elements are
                    // parsed.
                    incompletedElements.setViews(deserializedViewList);

                    layerList.add(posterLayer);

                } else if ("POSTER_BACKGROUND".equals(layerName)) {
                    // The poster background loads its image through the shared view and may carry
                    // cover texts for the poster.
                    PosterBackgroundLayer posterBackgroundLayer = new PosterBackgroundLayer(
                            contextWrapper, this
                    );
                    JSONObject paramsObject = layerObjectWrapper.getJSONObject("PARAMS");
                    ArrayList<ElementItem> items = null;

                    // showEmptyFrame and every field below are set only when PARAMS is present.
                    if (paramsObject != null) {
                        posterBackgroundLayer.showEmptyFrame = true;
                        posterBackgroundLayer.path = paramsObject.getString("PATH");
                        posterBackgroundLayer.customImage = paramsObject.getBoolean("CUSTOM_IMAGE");
                        posterBackgroundLayer.scale = paramsObject.getFloatValue("SCALE");
                        posterBackgroundLayer.uri = paramsObject.getString("URI");
                        paramsObject.getIntValue("origin_height");
                        int origin_width = paramsObject.getIntValue("ORIGIN_WIDTH");
                        int origin_height = paramsObject.getIntValue("ORIGIN_HEIGHT");
                        // originSize becomes (0, 0, ORIGIN_WIDTH, ORIGIN_HEIGHT); missing keys
                        // read as 0.
                        posterBackgroundLayer.originSize.set(0, 0, origin_width, origin_height);

                        // Cover texts are optional; posterData is only created when
                        // "postCoverText" exists.
                        JSONArray textArray = paramsObject.getJSONArray("postCoverText");
                        if (textArray != null) {
                            // The texts are registered under the saved posterLayoutId, and each is
                            // stored both in the texts list and by its id.
                            int posterLayoutId = paramsObject.getIntValue("posterLayoutId");
                            PosterImageInfo posterInfo = new PosterImageInfo(posterLayoutId);
                            int i = 0;
                            while (i < textArray.size()) {
                                JSONObject coverObject = textArray.getJSONObject(i);
                                CoverImage coverImage = g2_2.d(coverObject);
                                posterInfo.texts.add(coverImage);
                                posterInfo.register(coverImage.id, coverImage);
                                ++i;
                            }
                            posterBackgroundLayer.posterData = posterInfo;
                        }

                        // The same choice as the free background: CUSTOM_IMAGE selects PATH, and
                        // otherwise URI is used.
                        String path;
                        if (posterBackgroundLayer.customImage) {

                            path = posterBackgroundLayer.path;
                        } else {
                            path = posterBackgroundLayer.uri;
                        }
                        items = new ArrayList<>();

                        // The load item comes from the layer's own createTextLayer and joins the
                        // shared view.
                        if (path != null) {
                            ElementItem textLayer = posterBackgroundLayer.createTextLayer(path);
                            items.add(textLayer);
                        }

                    }

                    if (lastActiveView == null) {
                        lastActiveView = new DeserializedView(DeserializeContext.Extend, null);
                    }
                    lastActiveView.setItems(items);
                    layerList.add(posterBackgroundLayer);

                } else if ("SplicingLayer".equals(layerName)) {
                    // A splicing layer places one photo layer on each path shape of a Layout2.
                    // When templates are off, it also applies each cell's border settings from the
                    // layout's images.
                    EditorHost editorHost = new EditorHost(contextWrapper, this);
                    editorHost.active = false;
                    int width = layerObjectWrapper.getIntValue("Width");
                    int height = layerObjectWrapper.getIntValue("Height");
                    // isUseTemplates controls both the layout's visibility and whether per-image
                    // border settings are applied below.
                    editorHost.useTemplates = layerObjectWrapper.getBooleanValue("isUseTemplates");
                    JSONObject layoutObject = layerObjectWrapper.getJSONObject("Layout");

                    if (layoutObject == null) {
                        throw new InflateException("deSerialize SplicingLayer failed by no layout.");
                    }

                    // A layout is required; its Id and Icon become the Layout2's id and label.
                    int id = layoutObject.getIntValue("Id");
                    String icon = layoutObject.getString("Icon");
                    JSONArray pathShapesArray = layoutObject.getJSONArray("PathShape");
                    Layout2 layout2 = new Layout2(id);
                    layout2.width = width;
                    layout2.height = height;
                    layout2.label = icon;
                    layout2.visible = editorHost.useTemplates;

                    // Unlike the poster branch, "PathShape" may be missing here. The element array
                    // must then be empty to pass the count check.
                    if (pathShapesArray != null) {
                        pathShapesArray.size();

                        for (int i = 0; i < pathShapesArray.size(); i++) {
                            JSONObject pathShapeObject = pathShapesArray.getJSONObject(i);
                            id = pathShapeObject.getIntValue("Id");
                            String path = pathShapeObject.getString("Path");
                            // Each path shape is sized to the layer's Width and Height, then kept
                            // in order and registered by Id.
                            PathShape pathShape = new PathShape(path, id, width, height);
                            layout2.pathShapes.add(pathShape);
                            layout2.addItem(id, pathShape);
                        }
                    }

                    // "Image" is optional; a missing array leaves layout2.images as constructed.
                    JSONArray imageArray = layoutObject.getJSONArray("Image");
                    if (imageArray != null) {

                        for (int i = 0; i < imageArray.size(); i++) {
                            JSONObject imageObject = imageArray.getJSONObject(i);
                            // Each image layout is listed in order and registered under its id.
                            CoverImage imageLayout = TemplateUtils.parseImageLayout(imageObject);
                            layout2.images.add(imageLayout);
                            layout2.addItem(imageLayout.id, imageLayout);
                        }
                    }

                    editorHost.layout = layout2;
                    JSONArray splicingElementArray = layerObjectWrapper.getJSONArray("SplicingElement");
                    Layout2 shape = editorHost.layout;
                    // "SplicingElement" is required, as is a layout, which was just assigned.
                    if (shape == null || splicingElementArray == null)
                        throw new InflateException("deSerialize SplicingLayer failed!");
                    ArrayList<PathShape> pathShapes = shape.pathShapes;
                    int size = splicingElementArray.size();
                    // For example, 2 path shapes with 3 elements throws, so element i always lands
                    // on path shape i.
                    if (pathShapes.size() != size)
                        throw new InflateException("deSerialize SplicingLayer failed:[Shape.size != " +
                                "element.Size]");
                    ArrayList<DeserializedView> deserializedViews = new ArrayList<>();

                    for (int i = 0; i < size; i++) {
                        JSONObject elementObject = splicingElementArray.getJSONObject(i);
                        PathShape pathShape = pathShapes.get(i);
                        // pendingLoad marks the photo layer for image loading once the pending
                        // load completes.
                        PhotoLayer photoLayer = new PhotoLayer(editorHost, pathShape);
                        photoLayer.pendingLoad = true;
                        ArrayList<ImageElement> images = editorHost.layout.images;
                        // Without templates, image i supplies the border config for photo i, so
                        // the layout needs at least as many images as elements.
                        if (images != null && !editorHost.useTemplates) {
                            ImageElement imageElement = images.get(i);
                            photoLayer.applyBorderConfig(imageElement);
                        }

                        // parseJson fills the photo layer and returns its pending load; uris and
                        // elements keep path order.
                        DeserializedView deserializedView = photoLayer.parseJson(elementObject, context);
                        deserializedViews.add(deserializedView);
                        editorHost.uris.add(photoLayer.imageUri);
                        editorHost.elements.add(photoLayer);

                    }

                    // The splicing layer's loads go to incompletedElements together, after its
                    // loop.
                    incompletedElements.setViews(deserializedViews);

                    layerList.add(editorHost);

                } else if ("SPLICING_COVER".equals(layerName)) {
                    // A splicing cover keeps photo cells and cover texts in its own Layout2 and
                    // queues one image load on the shared view.
                    SplicingCoverLayer splicingCoverLayer = new SplicingCoverLayer(contextWrapper, this);
                    JSONObject paramsObject = layerObjectWrapper.getJSONObject("PARAMS");
                    ArrayList<ElementItem> items = null;
                    // All of this branch needs PARAMS; without it the layer is added bare and
                    // contributes a null item list.
                    if (paramsObject != null) {
                        splicingCoverLayer.scaleByOrigin = true;
                        splicingCoverLayer.imagePath = paramsObject.getString("PATH");
                        splicingCoverLayer.customImage = paramsObject.getBoolean("CUSTOM_IMAGE");
                        splicingCoverLayer.scale = paramsObject.getFloatValue("SCALE");
                        splicingCoverLayer.imageUri = paramsObject.getString("URI");
                        paramsObject.getIntValue("origin_height");
                        int originWidth = paramsObject.getIntValue("ORIGIN_WIDTH");
                        int originHeight = paramsObject.getIntValue("ORIGIN_HEIGHT");
                        // originBounds becomes (0, 0, ORIGIN_WIDTH, ORIGIN_HEIGHT).
                        splicingCoverLayer.originBounds.set(0, 0, originWidth, originHeight);
                        splicingCoverLayer.useTemplates = paramsObject.getBooleanValue("IsUseTemplates");
                        int layoutWidth = paramsObject.getIntValue("layoutWidth");
                        splicingCoverLayer.maxHeight = paramsObject.getIntValue("MaxHeight");
                        // The layout here gets only a width from layoutWidth, and no height is set
                        // from this entry.
                        JSONArray textArrayWrapper = paramsObject.getJSONArray("splicingCoverText");
                        int splicingLayoutId = paramsObject.getIntValue("splicingLayoutId");
                        // The layout is filled with texts and images, each listed in order and
                        // registered by id.
                        Layout2 layout2 = new Layout2(splicingLayoutId);

                        layout2.width = layoutWidth;
                        if (textArrayWrapper != null) {

                            for (int i = 0; i < textArrayWrapper.size(); i++) {
                                JSONObject textObject = textArrayWrapper.getJSONObject(i);
                                CoverImage coverImage = TemplateUtils.parseTextElement(textObject);
                                layout2.texts.add(coverImage);
                                layout2.addItem(coverImage.id, coverImage);
                            }
                        }

                        JSONArray imageArrayWrapper = paramsObject.getJSONArray("splicingCoverImage");

                        if (imageArrayWrapper != null) {
                            for (int i = 0; i < imageArrayWrapper.size(); i++) {
                                JSONObject imageObject = imageArrayWrapper.getJSONObject(i);
                                CoverImage imageElement = TemplateUtils.parseImageLayout(imageObject);
                                layout2.images.add(imageElement);
                                layout2.addItem(imageElement.id, imageElement);
                            }
                        }

                        splicingCoverLayer.layout = layout2;
                        // Cover cells are optional, and each one is appended to cells in saved
                        // order.
                        JSONArray splicingCoverArray = paramsObject.getJSONArray("splicingCoverElement");
                        if (splicingCoverArray != null) {
                            int arraySize = splicingCoverArray.size();
                            for (int i = 0; i < arraySize; i++) {
                                JSONObject coverElementObject = splicingCoverArray.getJSONObject(i);
                                // Cover cells use the no-argument constructor, and the load
                                // returned by parseJson is not collected. So no per-cell image
                                // load is added to incompletedElements here.
                                PhotoLayer photoLayer = new PhotoLayer();
                                ArrayList<ImageElement> images = splicingCoverLayer.layout.images;
                                // As in the splicing layer, image i supplies the border config for
                                // cell i when templates are off.
                                if (images != null && !splicingCoverLayer.useTemplates) {
                                    ImageElement imageElement = images.get(i);
                                    photoLayer.applyBorderConfig(imageElement);
                                }
                                photoLayer.parseJson(coverElementObject, context);
                                splicingCoverLayer.cells.add(photoLayer);
                            }
                        }

                        // CUSTOM_IMAGE selects imagePath, and otherwise imageUri is used as the
                        // source of the single queued load.
                        String path;
                        if (splicingCoverLayer.customImage) {
                            path = splicingCoverLayer.imagePath;
                        } else {
                            path = splicingCoverLayer.imageUri;
                        }
                        items = new ArrayList<>();

                        // newTextLayer builds that load item, which joins the shared view.
                        if (path != null) {
                            ElementItem textLayer = splicingCoverLayer.newTextLayer(path);
                            items.add(textLayer);
                        }
                    }

                    if (lastActiveView == null) {
                        lastActiveView = new DeserializedView(DeserializeContext.Extend, null);
                    }
                    lastActiveView.setItems(items);
                    layerList.add(splicingCoverLayer);

                } else if ("SPLICING_BACKGROUND".equals(layerName)) {
                    // The splicing background may load an asset image immediately and also queues
                    // a main image load on the shared view.
                    BackgroundLayer2 backgroundLayer2 = new BackgroundLayer2(contextWrapper, this);
                    JSONObject paramsObject = layerObjectWrapper.getJSONObject("PARAMS");
                    ArrayList<ElementItem> items = null;

                    // cropBottom and every field below are set only when PARAMS is present.
                    if (paramsObject != null) {
                        backgroundLayer2.cropBottom = true;
                        backgroundLayer2.showColor = paramsObject.getBooleanValue("SHOW_COLOR");
                        backgroundLayer2.filePath = paramsObject.getString("PATH");
                        backgroundLayer2.color = paramsObject.getIntValue("COLOR");
                        backgroundLayer2.customImage = paramsObject.getBooleanValue("CUSTOM_IMAGE");
                        backgroundLayer2.scale = paramsObject.getFloatValue("SCALE");
                        backgroundLayer2.uri = paramsObject.getString("URI");
                        backgroundLayer2.useTemplates = paramsObject.getBooleanValue("IsUseTemplates");
                        backgroundLayer2.imageSize = paramsObject.getIntValue("ImageSize");
                        backgroundLayer2.bottomHeight = paramsObject.getFloatValue("BottomHeight");
                        // The asset named by BackgroundPath is loaded synchronously from the
                        // layer's assets, and an empty or missing value skips it.
                        String backgroundPath = paramsObject.getString("BackgroundPath");
                        backgroundLayer2.backgroundPath = backgroundPath;
                        if (!TextUtils.isEmpty(backgroundPath)) {
                            backgroundLayer2.bitmap = CollectionUtils.loadAsset(backgroundLayer2.assets, backgroundPath);
                        }

                        // onChanged runs after the asset bitmap is set but before paddingTop is
                        // read below.
                        backgroundLayer2.onChanged();

                        // CUSTOM_IMAGE selects PATH into filePath, and otherwise URI is used.
                        String path;
                        if (backgroundLayer2.customImage) {
                            path = backgroundLayer2.filePath;
                        } else {
                            path = backgroundLayer2.uri;
                        }
                        backgroundLayer2.paddingTop = paramsObject.getFloatValue("PaddingTop");
                        items = new ArrayList<>();

                        // The load task is owned by the layer, so the decoded image is delivered
                        // to the background itself.
                        if (path != null) {
                            ElementItem imageLoadTask = new ImageLoadTask(backgroundLayer2.context,
                                    path, 2);
                            imageLoadTask.owner = backgroundLayer2;
                            items.add(imageLoadTask);
                        }
                    }

                    if (lastActiveView == null) {
                        lastActiveView = new DeserializedView(DeserializeContext.Extend, null);
                    }

                    lastActiveView.setItems(items);
                    layerList.add(backgroundLayer2);
                }

                // Advances for every entry, including entries whose name matched no branch.
                ++loadCount;
            }

            // The shared view is added once, after all layer-specific views, and only if some
            // layer created it.
            if (lastActiveView != null) {
                incompletedElements.addView(lastActiveView);
            }
        }
        // The caller runs these pending loads; the layers already in filterList receive images
        // through the owners set above.
        return incompletedElements;
    }

    /**
     * Writes the document in the form deserialize reads: a "Bounds" object with Left, Right, Top
     * and Bottom, then a "Layers" array.
     */
    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        // The key names match the ones deserialize reads, so a written document can be loaded
        // back.
        writer.beginObject();
        writer.name("Bounds");
        writer.beginObject();
        writer.name("Left");
        writer.value(this.boundsLeft);
        writer.name("Right");
        writer.value(this.boundsRight);
        writer.name("Top");
        writer.value(this.boundsTop);
        writer.name("Bottom");
        writer.value(this.boundsBottom);
        writer.endObject();
        // Each layer writes its own array entry, which must carry the "LAYER" name and keys its
        // deserialize branch expects.
        writer.name("Layers");
        writer.beginArray();

        // Layers are written in list order, which deserialize restores by appending in array
        // order.
        for (Layer layer : filterList.elements) {
            layer.serialize(writer);
        }
        // The array and the root object are closed in the reverse order they were opened, as
        // JsonWriter requires.
        writer.endArray();
        writer.endObject();
    }

}
