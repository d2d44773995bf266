// Stand-in for media3's CuesWithTiming; only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package subtitles

import com.google.common.collect.ImmutableList

class TimedCues(
    @JvmField val cues: ImmutableList<*>,
    @JvmField val startTime: Long,
    @JvmField val endTime: Long,
)
