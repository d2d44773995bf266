// Stand-in for a platform SurfaceSyncGroup helper (library internals), reached only from kind 18 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package fenvaro.iab.lib.vip

class SurfaceSyncHelper {
    @JvmField var syncGroup: Any? = null
}
