package app.camera.gesture;

import java.util.ArrayList;
import java.util.List;

import elements.ElementItem;

/**
 * The render requests of a whole document pass (preview or final), in layer order: each layer's
 * elements and the views restored from a saved document.
 */
public class LayerElements extends ElementItem {
    public final ArrayList<ElementItem> items = new ArrayList<>();

    public LayerElements(DeserializeContext context) {
        super(context);
    }

    public void add(ElementItem item) {
        items.add(item);
    }

    public void addView(ElementItem view) {
        if (view != null) items.add(view);
    }

    /** Adds one layer's restored views after those already held. */
    public void setViews(List<? extends ElementItem> views) {
        if (views != null) items.addAll(views);
    }
}
