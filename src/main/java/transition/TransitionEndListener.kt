package transition

import android.view.View
import androidx.transition.Transition
import databinding.CameraBinding

/**
 * Transition listener; kind 1 hides the camera preview cover (target is the CameraBinding) when
 * the fade ends.
 */
class TransitionEndListener(private val target: Any, private val kind: Int) : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {
        if (kind == 1) {
            (target as CameraBinding).cameraPreviewCover.visibility = View.INVISIBLE
        }
    }

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
