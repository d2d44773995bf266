/*
 * Works like DualExposureLayer but over BrushLayer children, whose layerData feeds one
 * ImageLoadTask each, sized to the group's bounds. The same initialized and active flags make the
 * first layout or updateBounds call after construction or reset return true only when children
 * exist and no renderer has been built since. setVisible ties tap handling to one flag: it stores
 * visible2, which onSingleTapUp returns, sets touchHandled to its opposite and sets locked to its
 * value. Touches are always intercepted.
 */
package editor.layer;

import app.camera.gesture.DeserializeContext;
import app.camera.gesture.DeserializedView;
import app.camera.gesture.BaseLayer;
import app.crop.BrushLayer;
import app.crop.LayerCallbacks;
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

public final class DualExposureSwitchLayer
        extends LayerGroup {

    public final ArrayList items =
            new ArrayList();
    public boolean initialized;
    public boolean active;
    /**
     * Only setVisible changes it; it starts false, so taps are not reported as handled until
     * setVisible(true) runs.
     */
    public boolean visible2;

    public DualExposureSwitchLayer(Context context, BaseLayer layer) {
        super(context, layer);
        initialized = false;
        active = true;
        new Matrix();
        visible2 = false;
        context.getAssets();
        touchHandled = true;
    }

    /** Returns to the state of a new group, as DualExposureLayer.reset does. */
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
        // Same one-shot rule as DualExposureLayer.layout: only the first call after construction
        // or reset can return true.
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
        Iterator i = list.iterator();
        while (i.hasNext()) {
            // Every child must be a BrushLayer here, unlike the StickerView children of
            // DualExposureLayer; a mismatched child throws on the cast.
            BrushLayer ele = (BrushLayer) i.next();
            LayerData data = ele.layerData;

            ImageLoadTask loader = new ImageLoadTask
                    (context, data, 3);
            RectF rect = bounds;
            int w = (int) rect.width();
            // Width and height are truncated from the float bounds, so 500.9 becomes 500.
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
                if (ele instanceof TransformableView)
                    ((TransformableView) ele).resetGesture(e);
            }
        }
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return visible2;
    }

    @Override
    public final boolean onTouchIntercept(MotionEvent e) {
        // Always intercepts, whereas DualExposureLayer never does.
        return true;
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
        if (list.size() > 0) {
            writer.beginObject();
            // The LAYER value matches DualExposureLayer's, so the written JSON does not say which
            // of the two classes produced it.
            writer.name("LAYER").value("DualExposureLayer");
            writer.name("DualExposureElement");
            writer.beginArray();
            for (Object ele : list) {
                BrushLayer s = (BrushLayer) ele;
                s.serialize(writer);
            }
            writer.endArray();
            writer.endObject();
        }
    }

    /**
     * setVisible(true) gives visible2 true, touchHandled false and locked true; setVisible(false)
     * gives the reverse for all three.
     */
    public final void setVisible(boolean p1) {
        visible2 = p1;
        if (p1) {
            touchHandled = false;
        } else {
            touchHandled = true;
        }
        locked = p1;
    }
}
