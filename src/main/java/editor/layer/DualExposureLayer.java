/*
 * Groups sticker children so they can be handed to a renderer as one set of image loads and
 * written out as one JSON object. The initialized and active flags gate layout and updateBounds:
 * after construction or reset, the first of those two calls returns true if the group has children
 * and no renderer has been built since, and every later call returns false until reset runs again.
 * createRenderer clears active and adds one ImageLoadTask per child, sized to the group's bounds.
 * Hover events are passed on to each child that is a TransformableView.
 */
package editor.layer;

import app.camera.gesture.DeserializeContext;
import app.camera.gesture.DeserializedView;
import app.camera.gesture.BaseLayer;
import app.crop.LayerCallbacks;
import app.crop.StickerView;
import app.crop.TransformableView;
import editor.loader.ImageLoadTask;
import elements.ElementItem;
import model.LayerData;
import input.GestureEvent;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class DualExposureLayer
        extends LayerGroup {

    public final ArrayList items =
            new ArrayList();
    /**
     * Set by the first layout or updateBounds call after construction or reset; both methods share
     * it, so whichever runs first consumes the one true result.
     */
    public boolean initialized;
    /**
     * Cleared by createRenderer; while false, the first layout or updateBounds call still sets
     * initialized but returns false.
     */
    public boolean active;

    public DualExposureLayer(Context context, BaseLayer layer) {
        super(context, layer);
        initialized = false;
        active = true;
        context.getAssets();
        touchHandled = true;
    }

    /** Returns to the state of a new group, so the next child is laid out and rendered again. */
    public final void reset() {
        initialized = false;
        active = true;
    }

    @Override
    public final int getNameRes() {
        // string resource id
        return 2132017687;
    }

    @Override
    public final boolean layout(float p1, float p2, Matrix m, boolean p4) {
        super.layout(p1, p2, m, p4);
        boolean ok = false;
        // Example: after reset with two children, layout returns true and a following updateBounds
        // returns false; with no children both return false.
        if (!initialized) {
            initialized = true;
            if (active) {
                ArrayList list = children;
                if (list.size() > 0)
                    ok = true;
            }
        }
        return ok;
    }

    @Override
    public final ElementItem createRenderer() {
        active = false;
        DeserializedView elementItem =
                new DeserializedView(DeserializeContext.Extend, null);
        ArrayList list = children;
        // Each child must be a StickerView or the cast throws; an empty group yields a view with
        // no requests.
        Iterator i = list.iterator();
        while (i.hasNext()) {
            StickerView ele = (StickerView) i.next();
            LayerData data = ele.data;

            ImageLoadTask loader = new ImageLoadTask
                    (context, data, 3);
            RectF rect = bounds;
            // The float bounds are truncated, so a 1080.6 by 720.9 group requests 1080 by 720
            // images for every child.
            int w = (int) rect.width();
            int h = (int) rect.height();
            loader.width = w;
            loader.height = h;
            loader.owner = ele;
            elementItem.addRequest(loader);
        }
        return elementItem;
    }

    @Override
    public final boolean onRotate(GestureEvent ev) {
        return false;
    }

    @Override
    public final void onHover(MotionEvent e) {
        ArrayList list = children;
        if (list != null) {
            Iterator i = list.iterator();
            while (i.hasNext()) {
                LayerCallbacks ele = (LayerCallbacks) i.next();
                // Children must implement LayerCallbacks for the cast; only those that are also
                // TransformableView get the event.
                if (ele instanceof TransformableView)
                    ((TransformableView) ele).resetGesture(e);
            }
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onTouchIntercept(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean updateBounds(RectF rect2, RectF rect, RectF rect3, boolean bounded) {
        super.updateBounds(rect2, rect, rect3, bounded);
        boolean ok = false;
        if (!initialized) {
            initialized = true;
            if (active) {
                ArrayList list = children;
                if (list.size() > 0)
                    ok = true;
            }
        }
        return ok;
    }

    @Override
    public final void serialize(JsonWriter writer)
            throws IOException {
        ArrayList list = children;
        // With no children nothing is written, not even an empty object.
        if (list.size() > 0) {
            writer.beginObject();
            writer.name("LAYER").value("DualExposureLayer");
            writer.name("DualExposureElement");
            writer.beginArray();
            for (Object ele : list) {
                StickerView s = (StickerView) ele;
                s.serialize(writer);
            }
            writer.endArray();
            writer.endObject();
        }
    }
}
