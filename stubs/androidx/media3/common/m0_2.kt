// Stand-in for media3 transformer's sample pipeline listener (internals), reached only from
// unconstructed kinds of app.support.DataHolder.
package androidx.media3.common

interface m0_2 {
    /** The pipeline failed. */
    fun c(exception: k0_2)

    /** A track reached its end. */
    fun F()
}
