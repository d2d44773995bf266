// Stand-in for appcompat's internal AppCompatDelegateImpl (auto night mode host), reached only from
// AbstractBridge's night-mode receiver kind, which nothing in the app constructs.
package androidx.appcompat.app;

import android.content.Context;

public class C_2 {
    public Context k;
}
