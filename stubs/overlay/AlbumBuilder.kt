// Stand-in for Google Mobile Ads' launch callback; only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package overlay

interface AlbumBuilder {
    fun onLaunched()
}
