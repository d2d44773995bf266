// Stand-in for the gesture library's view-position tracking internals, reached only from
// overlay.bounds.ViewBoundsTracker, which nothing in the app constructs.
package tracking;

/** A callback bound to its owner and a view; kind selects what it does. */
public class BoundsCallback implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object target;

    public BoundsCallback(Object owner, int kind, Object target) {
        this.owner = owner;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
