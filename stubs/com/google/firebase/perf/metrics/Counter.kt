// Stand-in for Firebase Performance internals, not served here; reached only from a kind of the merged app.editor.EditorBridge that nothing in the app constructs.
package com.google.firebase.perf.metrics

import java.util.concurrent.atomic.AtomicLong

class Counter(@JvmField val a: String) {
    @JvmField val b = AtomicLong()
}
