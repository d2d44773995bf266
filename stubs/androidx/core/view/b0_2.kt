// Stand-in for an androidx.core SurfaceControl helper (library internals), reached only from kind 18 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package androidx.core.view

import android.view.SurfaceControl

object b0_2 {
    @JvmStatic
    fun h(): SurfaceControl.Transaction = SurfaceControl.Transaction()
}
