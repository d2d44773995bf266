package probe

import android.content.Context
import app.compat.MediaProbe
import app.dispatch3.ProbeResult

/**
 * Picks between the primary and the fallback version that [MediaProbe] reports for a codec.
 */
interface ProbeStrategy {
    fun probeCodec(context: Context?, codec: String?, mediaProbe: MediaProbe): ProbeResult
}
