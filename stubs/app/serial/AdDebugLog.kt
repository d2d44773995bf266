// Stand-in for Google Mobile Ads' debug log (no ads SDK here); only unreached parts of app.util.misc.AppHelper (an R8-merged object the app reaches only through toColor) use it.
package app.serial

object AdDebugLog {
    @JvmStatic fun log(message: String) {}
}
