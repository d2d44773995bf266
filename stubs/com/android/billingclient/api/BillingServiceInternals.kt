// Stand-in for Play Billing's service connection internals (not served here), reached only from kind 3 and 17 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package com.android.billingclient.api

/** The billing client's state: a the connection state, g the pending listener. */
class BillingClientState {
    @JvmField var a = 0
    @JvmField var g: Any? = null

    /** Logs a billing event. */
    fun g(event: Any?) {}
}

/** The service connection: d the client's state; a tells the listener the result. */
class s_2(@JvmField val d: BillingClientState) {
    fun a(result: Any?) {}
}

object v_2 {
    /** The result of a service timeout. */
    @JvmField val k: Any? = null
}

object t_2 {
    @JvmStatic
    fun a(reason: Int, type: Int, result: Any?): Any? = result
}

/** The async task wrapper: d is the controller it runs. */
class x_2(@JvmField val d: Any?)
