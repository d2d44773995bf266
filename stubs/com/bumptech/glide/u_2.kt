// Stand-in for Glide's RequestManager lifecycle internals (not served here), reached only from kind 4 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package com.bumptech.glide

/** A request manager: c is its lifecycle, which adds the manager back as a listener. */
class u_2(@JvmField val c: Lifecycle) {
    class Lifecycle {
        fun c(listener: u_2) {}
    }
}
