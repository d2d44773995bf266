// Stand-in (library or SDK internals), reached only from app.media.select.TaskWrapper, which nothing in the app constructs.
package app.media.select

import androidx.media3.common.TrackGroup
import com.google.common.collect.ImmutableList

/** Builds the selectable candidates of one track group. */
interface CandidateFactory {
    fun selectTracks(rendererIndex: Int, group: TrackGroup, formatSupport: IntArray): ImmutableList<*>
}

/** The viewport the video tracks are fitted to. */
class SelectionLimits(
    @JvmField val viewportWidth: Int,
    @JvmField val viewportHeight: Int,
    @JvmField val orientationMayChange: Boolean,
)

/** One video track of a group, as the selector ranks it. */
class VideoCandidate(
    @JvmField val rendererIndex: Int,
    @JvmField val group: TrackGroup,
    @JvmField val trackIndex: Int,
    @JvmField val limits: SelectionLimits,
    @JvmField val formatSupport: Int,
    @JvmField val language: String,
    @JvmField val selectedTrackIndex: Int,
    @JvmField val isWithinLimits: Boolean,
) {
    @JvmField val bitrate: Int = group.getFormat(trackIndex).bitrate
    @JvmField val pixelCount: Int = group.getFormat(trackIndex).pixelCount

    /** Whether the renderer handles the format (support flags 4 = handled). */
    @JvmField val isSupported: Boolean = (formatSupport and 7) == 4

    companion object {
        @JvmStatic
        fun comparePreferences(a: VideoCandidate, b: VideoCandidate): Int =
            java.lang.Boolean.compare(a.isWithinLimits && a.isSupported, b.isWithinLimits && b.isSupported)
    }
}
