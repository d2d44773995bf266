// Stand-in for Firebase Performance internals, not served here; reached only from a kind of the merged app.editor.EditorBridge that nothing in the app constructs.
package com.google.firebase.perf.util

class Timer {
    @JvmField var a: Long = System.currentTimeMillis() * 1000
    fun c(end: Timer): Long = end.a - a
}
