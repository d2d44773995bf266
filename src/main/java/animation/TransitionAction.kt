package animation

import android.view.View
import J1.v_2
import J1.w_2
import databinding.PreviewBinding

class TransitionAction(
    val target: Any,
    val kind: Int
) : w_2() {

    override fun d(
        transition: v_2
    ) {
        // Kind 0 needs target to be v_2; other kinds need a PreviewBinding.
        when (kind) {
            0 -> (target as v_2).run {
                G()
                transition.D(this@TransitionAction)
            }

            else -> (target as PreviewBinding).previewBlackCover.visibility = View.INVISIBLE
        }
    }
}
