package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Touch listener of editor inputs. Kind 1 (a text box inside a scrolling panel): while the box is
 * touched, the parents may not take the gesture over, so the text can be scrolled and selected.
 * The event itself is left to the view.
 */
class TouchBlocker(@JvmField val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (kind == 1) {
            val action = event.actionMasked
            v.parent?.requestDisallowInterceptTouchEvent(
                action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL
            )
        }
        return false
    }
}
