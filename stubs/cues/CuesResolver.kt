// Stand-in for media3's package-private CuesResolver and its timed cue groups; only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package cues

import com.google.common.collect.ImmutableList
import subtitles.TimedCues

interface CuesResolver {
    fun insertCue(timedCues: TimedCues, time: Long): Boolean

    fun getCuesAt(time: Long): ImmutableList<*>

    fun removeCuesBefore(time: Long)

    fun nextTimeAfter(time: Long): Long

    fun previousTimeBefore(time: Long): Long

    fun clear()
}
