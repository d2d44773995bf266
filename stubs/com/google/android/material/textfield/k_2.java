// Stand-in for material's internal end-icon layout of a text field (package-private there);
// only unreached kinds of app.motion.PooledCollection use it.
package com.google.android.material.textfield;

public class k_2 {
}
