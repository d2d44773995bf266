// Stand-in for the gesture library's view-position tracking internals, reached only from
// overlay.bounds.ViewBoundsTracker, which nothing in the app constructs.
package hosts;

/** A host view that can clip what it draws. */
public interface ClippedBoundsHost {
}
