// Stand-in for fragment's internal menu provider of a FragmentManager; only unreached kinds of
// app.delegate.TaggedDelegate use it.
package androidx.fragment.app;

public class T_2 {
    public Target a = new Target();

    public static class Target {
        /** Prepares the options menu of the manager's fragments. */
        public void t() {
        }
    }
}
