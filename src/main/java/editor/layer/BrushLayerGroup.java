/*
 * Holds the brush strokes drawn by the paint panel as BrushView children of a LayerGroup. When a
 * down event finds no active stroke, onDown builds a new BrushView from the three remembered style
 * fields and hands it the event so the stroke starts there. addBrushElement copies each added
 * stroke's type, size and colour back into those fields, so the next new stroke inherits the last
 * style. While a stroke is active, every touch event goes to all strokes. serialize writes the
 * strokes together with a summary object for the group.
 */
package editor.layer;

import android.content.ContextWrapper;
import android.util.JsonWriter;
import android.view.MotionEvent;

import app.camera.gesture.BaseLayer;
import elements.ElementItem;
import app.crop.LayerCallbacks;
import app.crop.TransformableView;
import brush.view.BrushView;

import java.io.IOException;
import java.util.ArrayList;

public final class BrushLayerGroup extends LayerGroup{
    /**
     * Copied into the collage field of every stroke that addBrushElement adds.
     */
    public boolean savedFlag = false;
    public int layerIndex = 0;
    /**
     * Style taken from the last stroke added: A is the brush type, B the size and C the colour;
     * onDown applies them to each new stroke.
     */
    public int savedStyleA;
    public int savedStyleB;
    public int savedStyleC;
    /** True while the paint panel draws in this group. */
    public boolean drawing;

    public BrushLayerGroup(ContextWrapper context, BaseLayer parent) {
        super(context, parent);
        
    }

    @Override
    public final void resetScale(MotionEvent event) {
        ArrayList children = this.children;
        // Only children that are TransformableView get the gesture reset; any other LayerCallbacks
        // child is skipped.
        if (children != null) {
            for(LayerCallbacks element : (ArrayList<LayerCallbacks>) children) {
                if (element instanceof TransformableView) {
                    ((TransformableView) element).resetGesture(event);
                }
            }
        }
    }

    @Override
    public final void serialize(JsonWriter w) throws IOException {
        ArrayList children = this.children;

        // Each child first writes itself at the outer level. When there is at least one child, a
        // second object follows with the index, the fixed layer tag, the state and the visibility,
        // and the children are written again inside its BrushNewElement array.
        for (TransformableView element : (ArrayList<TransformableView>) children) {
            element.serialize(w);
        }

        if (children.size() > 0) {
            w.beginObject();
            w.name("brushLayerIndex");
            w.value(layerIndex);

            w.name("LAYER");
            w.value("BrushNewLayer");

            w.name("SHOW_STATE");
            w.value(state);

            w.name("isShowLayer");
            w.value(visible);

            w.name("BrushNewElement");
            w.beginArray();

            for(BrushView element : (ArrayList<BrushView>) children) {
                element.serialize(w);
            }
            w.endArray();
            w.endObject();
        }
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        // The base onDown runs first and may select a stroke under the finger. A new stroke is
        // made only when no child ends up active, for example on an empty group.
        boolean handled = super.onDown(event);
        /* 若当前没有涂鸦子节点, 就新创建一个*/
        if ((BrushView) this.activeChild == null) {
            int index = this.layerIndex;
            BrushView element = new BrushView(this, index);
            element.setBrushColor(savedStyleC);
            element.setBrushSize(savedStyleB);
            element.brushType = savedStyleA;

            // addChild inside this call makes the new stroke the active child, so later touch
            // events reach it.
            this.addBrushElement(element);

            // 往底层级传 event
            handled = element.onDown(event);
        }
        return handled;
    }
    
    /** Makes the brush view the group's active element, adding it when it is not a child yet. */
    public final void attach(BrushView element) {
        // The contains check keeps a stroke from being listed twice; activeChild is then set
        // whether or not the stroke was just added.
        if (!this.children.contains(element)) {
            this.addBrushElement(element);
        }
        this.activeChild = element;
    }

    public final void addBrushElement(BrushView element) {
        this.addChild(element);
        element.collage = savedFlag;
        savedStyleA = element.brushType;
        savedStyleB = element.brushSize;
        savedStyleC = element.brushColor;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // With a stroke active, every non-null child receives the event and the call reports it as
        // handled. Otherwise the base method runs, and it returns false because no child is
        // active.
        if ((BrushView)activeChild != null) {
            ArrayList children = this.children;
            for(BrushView element : (ArrayList<BrushView>) children) {
                if (element != null) {
                    element.onTouchEvent(event);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean onTouchIntercept(MotionEvent event) {
        // The group never claims a touch sequence for itself.
        return false;
    }

    @Override
    public final int getNameRes() {
        return 0;
    }

    @Override
    public final ElementItem createRenderer() {
        return null;
    }

}
