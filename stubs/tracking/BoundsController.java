// Stand-in for the gesture library's view-position tracking internals, reached only from
// overlay.bounds.ViewBoundsTracker, which nothing in the app constructs.
package tracking;

import java.util.ArrayList;

/** The gesture controller of a tracked view; listeners get its state changes. */
public class BoundsController {
    public final ArrayList<Object> listeners = new ArrayList<>();
}
