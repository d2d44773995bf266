// Stand-in: reached only from kinds of the merged app.editor.EditorBridge that nothing in the app constructs.
package app.text

/** A timeline of subtitle cues. */
interface CueTimeline {
    fun nextEventIndex(timeUs: Long): Int
    fun eventTime(index: Int): Long
    fun eventTimeCount(): Int
    fun cues(timeUs: Long): List<Any?>
}
