// Stand-in for Firebase Performance internals, not served here; reached only from a kind of the merged app.editor.EditorBridge that nothing in the app constructs.
package com.google.firebase.perf.metrics

import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.util.Timer

class Trace(@JvmField val d: String) {
    @JvmField val k = Timer()
    @JvmField var l = Timer()
    @JvmField val e: MutableMap<String, Counter> = HashMap()
    @JvmField val h: MutableList<Trace> = ArrayList()
    @JvmField val g: MutableList<PerfSession?> = ArrayList()
    val attributes: Map<String, String> = HashMap()
}
