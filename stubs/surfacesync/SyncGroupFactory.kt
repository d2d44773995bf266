// Stand-in for the platform's SurfaceSyncGroup (library internals), reached only from kind 18 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package surfacesync

import android.view.AttachedSurfaceControl
import android.window.SurfaceSyncGroup

object SyncGroupFactory {
    @JvmStatic
    fun create(): SyncGroup = SyncGroup(SurfaceSyncGroup("app"))

    class SyncGroup(private val group: SurfaceSyncGroup) {
        fun add(surface: AttachedSurfaceControl, callback: Runnable?): Boolean = group.add(surface, callback)
    }
}
