// Stand-in for media3's Assertions (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package mediautil

object Checks {
    @JvmStatic fun checkState(condition: Boolean) {
        if (!condition) throw IllegalStateException()
    }
}
