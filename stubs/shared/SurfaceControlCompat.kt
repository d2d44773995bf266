// Stand-in for a platform SurfaceControl compat helper (library internals), reached only from kind 18 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package shared

import android.view.AttachedSurfaceControl
import android.view.SurfaceControl

object SurfaceControlCompat {
    @JvmStatic
    fun applyTransaction(surface: AttachedSurfaceControl, transaction: SurfaceControl.Transaction) {
        surface.applyTransactionOnDraw(transaction)
    }
}
