package app.camera.gesture;

import elements.ElementItem;

/**
 * A render request that loads its content (a bitmap or drawable) off the main thread; the result
 * goes to the request's callback.
 */
public abstract class SlotState extends ElementItem {
    /** The layer that shows the loaded content (PlacementInfo.setContent), if any. */
    public PlacementInfo layer;

    public SlotState(DeserializeContext context) {
        super(context);
    }

    /** Loads the content, blocking; null when the load failed. */
    public abstract Object load();
}
