// Stand-in for Google Mobile Ads' launch result listener; only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package overlay

interface LaunchListener {
    fun onLaunchResult(code: Int)
    fun onActivityStarted(started: Boolean)
}
