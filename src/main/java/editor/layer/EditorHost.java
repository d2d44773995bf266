/*
 * Keeps a splicing page's images as PhotoLayers in elements and drives their layout, loading,
 * saving, touch and drawing. updateBounds lays every element out in the layer's bounds and answers
 * active, which createRenderer clears when it issues one preview load per element. computeOffsetY
 * stacks the images' fitted heights under the layout's header. Touch walks the elements in reverse
 * of the drawing order, so the image drawn on top is asked first.
 */
package editor.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;

import java.io.IOException;
import java.util.ArrayList;

import app.camera.gesture.DeserializeContext;
import app.camera.gesture.FilterRequest;
import app.camera.gesture.LayerElements;
import app.crop.PhotoLayer;
import elements.ElementItem;
import app.editor2.EditorDocument;
import app.editor2.EditorPageController;
import app.layout2.Layout2;

/**
 * The splicing layer (saved as "SplicingLayer"): one PhotoLayer per image, stacked down the page
 * in the order of the layout's path shapes.
 */
public final class EditorHost extends BaseCanvasLayer {
    public final ArrayList history = new ArrayList();
    /**
     * The image order; getLayoutState hands out a copy.
     */
    public final ArrayList uris = new ArrayList();
    public ArrayList elements = new ArrayList();
    public Layout2 layout;
    public boolean useTemplates;
    /**
     * Starts true and is cleared only by createRenderer.
     */
    public boolean active = true;
    public float lastTopPadding;
    public float lastBottomHeight;
    /** The activity's splicing listener. */
    public Object listener;
    public int mode;
    public int loadedCount;
    public EditorPageController pageController;
    public boolean suspended, forceRefresh, loading;
    public float offsetY;
    public final RectF viewBounds = new RectF();

    public EditorHost(Context context, EditorDocument document) {
        super(context, document);
    }

    public final void applyLayout(Layout2 layout, boolean keepElements) {
        this.layout = layout;
        if (!keepElements) {
            this.elements.clear();
        }
        onChanged();
    }

    /** The top of the image at index: the header plus the scaled heights of the images above it. */
    public final float computeOffsetY(int index, boolean all) {
        // Layout units map to view pixels by view width over layout width; a 1080-wide layout in a
        // 540-pixel view gives 0.5, and no layout or a zero width gives 1.
        float scale = (this.layout != null && this.layout.width > 0) ? this.viewBounds.width() / this.layout.width : 1.0F;
        float offset = this.layout != null ? this.layout.topHeight * scale : 0.0F;
        for (Object element : this.elements) {
            PhotoLayer layer = (PhotoLayer) element;
            // Each image is fitted to the view width: a 1000x2000 image in a 540 view adds 1080
            // plus its scaled top padding. Zero-width images are skipped, avoiding division by
            // zero; all sums every image.
            if ((all || layer.index < index) && layer.bitmapWidth > 0) {
                offset += layer.bitmapHeight * (this.viewBounds.width() / layer.bitmapWidth) + layer.paddingTop * scale;
            }
        }
        return offset;
    }

    public final void clearSelection() {
        for (Object element : this.elements) {
            ((PhotoLayer) element).setState(32);
        }
        onChanged();
    }

    /** The current layout and image order, to restore with the activity's applyLayoutState. */
    public final Object getLayoutState() {
        return new Object[]{this.layout, new ArrayList(this.uris)};
    }

    /** Lays each image's shape out in the bounds; the layer asks for its images until it has. */
    @Override
    public final boolean updateBounds(RectF bounds, RectF visibleBounds, RectF contentBounds, boolean enabled) {
        this.viewBounds.set(bounds);
        super.updateBounds(bounds, visibleBounds, contentBounds, enabled);
        for (Object element : this.elements) {
            PhotoLayer layer = (PhotoLayer) element;
            layer.originBounds.set(bounds);
            layer.pathShape.layout(bounds.left, bounds.top, bounds.right, bounds.bottom, null);
            layer.refreshLayout();
        }
        // The super call's answer is dropped: the result stays true until createRenderer has run.
        return this.active;
    }

    /** One load of each image, handed to its PhotoLayer. */
    @Override
    public final ElementItem createRenderer() {
        // Cleared before the loop, so even an empty elements list ends the requests and yields an
        // empty request set.
        this.active = false;
        LayerElements requests = new LayerElements(DeserializeContext.Preview);
        for (Object element : this.elements) {
            PhotoLayer layer = (PhotoLayer) element;
            layer.pendingLoad = true;
            FilterRequest request = new FilterRequest(DeserializeContext.Preview, 1);
            request.sourceUri = layer.imageUri;
            request.owner = layer;
            requests.add(request);
        }
        return requests;
    }

    /** Written as EditorDocument's rebuild reads a "SplicingLayer". */
    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("LAYER").value("SplicingLayer");
        // Needs a layout from applyLayout; it is written ahead of the element array.
        writer.name("Width").value(this.layout.width);
        writer.name("Height").value(this.layout.height);
        writer.name("isUseTemplates").value(this.useTemplates);
        this.layout.serialize(writer);
        writer.name("SplicingElement").beginArray();
        for (Object element : this.elements) {
            ((PhotoLayer) element).serialize(writer);
        }
        writer.endArray();
        writer.endObject();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Runs from the last element down and stops at the first that handles the event.
        for (int i = this.elements.size() - 1; i >= 0 && !handled; i--) {
            handled = ((PhotoLayer) this.elements.get(i)).onTouchEvent(event);
        }
        return handled;
    }

    @Override
    public final void draw(Canvas canvas) {
        for (Object element : this.elements) {
            ((PhotoLayer) element).draw(canvas);
        }
    }
}
