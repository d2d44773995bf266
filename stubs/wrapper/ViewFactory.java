// Stand-in for the GMS dynamic-view factory reached from r_2 kind 19; it hands back the spec's view.
package wrapper;

public final class ViewFactory {
    private ViewFactory() {
    }

    public static Object create(ViewSpec spec) {
        return spec.view;
    }
}
