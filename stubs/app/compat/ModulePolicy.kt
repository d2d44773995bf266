// Stand-in for Play services' dynamite module version policy (no Play services here). Only
// androidx.sqlite.db.framework.l_2 implements it, and nothing in the app calls it.
package app.compat

import android.content.Context
import app.dispatch3.ProbeResult

/** Chooses between a module's local and remote versions, looked up through [probe]. */
interface ModulePolicy {
    fun l(context: Context, name: String, probe: MediaProbe): ProbeResult
}
