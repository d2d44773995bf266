// Stand-in for the gesture library's view-position tracking internals, reached only from
// overlay.bounds.ViewBoundsTracker, which nothing in the app constructs.
package fenvaro.iab.lib.vip;

/** Holds the tracker a bounds updater reports to. */
public class OwnerHolder {
    public final Object owner;

    public OwnerHolder(Object owner) {
        this.owner = owner;
    }
}
