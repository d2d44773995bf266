// Stand-ins for ExoPlayerImpl's component listener (A_2, a: the player) and its becoming-noisy receiver
// (a_2), reached only from merged-class kinds that nothing in the app constructs
// (app.ui.deferred.ActionRunnable 4 and 28+, app.dispatch2.TaskRunner).
package androidx.media3.exoplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** The player's component listener. */
open class A_2(@JvmField val a: D_2)

/** Receives ACTION_AUDIO_BECOMING_NOISY while the controller (c) is registered (c.a). */
open class a_2(@JvmField val a: A_2) : BroadcastReceiver() {
    class Controller {
        @JvmField
        var a: Boolean = false
    }

    @JvmField
    val c = Controller()

    override fun onReceive(context: Context?, intent: Intent?) = Unit
}
