// Stand-in for Material SideSheetBehavior's StateSettlingTracker, reached only from kind 28 of
// androidx.media3.exoplayer.w_2.
package sheet

class SettlingTracker(@JvmField val behavior: Any?) {
    @JvmField var posted = false
    @JvmField var targetState = 0

    fun continueSettling(state: Int) {
        targetState = state
    }
}
