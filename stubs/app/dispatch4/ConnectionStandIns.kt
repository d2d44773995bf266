// Stand-in for Play services' connection internals (not served here), reached only from kind 0, 1 and 2 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package app.dispatch4

import com.google.android.gms.common.ConnectionResult

/** A signed-out client: b disconnects with a reason. */
class l_2(@JvmField val b: Client) {
    class Client {
        fun b(reason: String) {}
    }
}

/** A connection callback holder: h reports the connection result. */
class t_2(@JvmField val h: Callback) {
    class Callback {
        fun f(result: ConnectionResult) {}
    }
}

/** An image view of an ad request. */
class i_2
