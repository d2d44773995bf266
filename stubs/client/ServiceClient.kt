// Stand-in for Google Play services App Set ID client internals (no Play services here), reached
// only from androidx.sqlite.db.framework.l_2 and com.google.android.material.internal.b_2.
package client

abstract class ServiceClient {
    /** The bound remote service interface, or null when not connected. */
    open fun getService(): Any? = null
}
