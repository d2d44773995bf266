// Stand-in for a library job's timing tracker; only a kind of app.bridge.TypedHolder that nothing in
// the app constructs reaches it.
package jobs

class StickerWriteRef {
    @JvmField
    val tracker = Tracker()

    class Tracker {
        fun recordDuration(phase: Int, durationMs: Long) {}

        fun recordOutcome(phase: Int, durationMs: Long, code: Any?, error: Any?, arg: String?) {}
    }
}
