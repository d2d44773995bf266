// Stand-in for ComponentActivity's fallback back step (super.onBackPressed, only reachable from
// inside ComponentActivity), reached only from kind 18 of core.dispatch.DispatchRunnable.
package activity

import androidx.activity.ComponentActivity

object ActivityBack {
    @JvmStatic
    fun u(activity: ComponentActivity) {}
}
