package compat

import android.content.Context
import app.compat.MediaProbe
import app.dispatch3.ProbeResult

/**
 * Picks between the local and the remote version that [MediaProbe] reports for a module.
 */
interface ProbePolicy {
    fun select(context: Context, name: String, probe: MediaProbe): ProbeResult
}
