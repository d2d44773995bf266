// Stand-in for Material BottomSheetBehavior's settling internals (StateSettlingTracker, the
// package-private drag helper and state setter), reached only from kind 11 of DispatchRunnable.
package sheet

class SettleTracker(@JvmField val behavior: Any?) {
    @JvmField var posted = false
    @JvmField var targetState = 0

    fun settleTo(state: Int) {
        targetState = state
    }
}
