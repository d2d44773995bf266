// Stand-in (library internals), reached only from kinds of the merged class app.media.select.OrderComparator that nothing in the app constructs (the app builds kinds 16 and 17).
package app.media.track

class TrackKey(@JvmField val period: Int, @JvmField val group: Int, @JvmField val track: Int)
