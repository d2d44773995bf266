// Stand-in for the gesture library's view-position tracking internals, reached only from
// overlay.bounds.ViewBoundsTracker, which nothing in the app constructs.
package hosts;

import tracking.BoundsController;

/** A view driven by a gesture controller. */
public interface BoundsHost {
    BoundsController getController();
}
