/*
 * Acts on a transition's end by kind: kind 0 calls G() on a v_2 target and detaches itself, and
 * every other kind hides the preview's black cover.
 */
package animation

import android.view.View
import J1.v_2
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import databinding.PreviewBinding

class TransitionAction(
    val target: Any,
    val kind: Int
) : TransitionListenerAdapter() {

    override fun onTransitionEnd(
        transition: Transition
    ) {
        when (kind) {
            0 -> (target as v_2).run {
                G()
                // Removing itself means kind 0 runs G() once per transition.
                transition.removeListener(this@TransitionAction)
            }

            else -> (target as PreviewBinding).previewBlackCover.visibility = View.INVISIBLE
        }
    }
}
