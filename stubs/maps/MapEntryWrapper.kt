// Stand-in for a library-internal map-entry view; only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package maps

class MapEntryWrapper(@JvmField val entry: Map.Entry<*, *>)
