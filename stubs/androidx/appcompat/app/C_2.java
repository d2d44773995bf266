// Stand-in for appcompat's internal AppCompatDelegateImpl (auto night mode host), reached only from
// AbstractBridge's night-mode receiver kind, which nothing in the app constructs.
package androidx.appcompat.app;

import android.content.Context;

public class C_2 {
    public Context k;

    // Panel members, used only by unreached kinds of app.delegate.TaggedDelegate.
    public B_2[] P0;
    public boolean F;
    public boolean U0;
    public android.view.Window l;

    /** Closes a panel's menu on behalf of its feature. */
    public void t(int featureId, B_2 panel, android.view.Menu menu) {
    }

    /** Closes a panel. */
    public void v(B_2 panel, boolean doCallback) {
    }
}
