// Stand-in for the gesture library's view-position tracking internals, reached only from
// overlay.bounds.ViewBoundsTracker, which nothing in the app constructs.
package observers;

/** A state listener bound to its owner; kind selects what it does. */
public class ControllerListener {
    public final Object owner;
    public final int kind;

    public ControllerListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
