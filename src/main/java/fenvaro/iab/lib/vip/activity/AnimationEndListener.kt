package fenvaro.iab.lib.vip.activity

import android.view.View
import androidx.constraintlayout.widget.Barrier
import androidx.core.widget.NestedScrollView

/**
 * On each layout of the content's bottom barrier, marks the bottom bar as selected while content
 * still continues below it, the same test the scroll listener makes on scrolling.
 */
internal class AnimationEndListener(
    private val bottomLl: View,
    private val scrollView: NestedScrollView,
    private val barrier: Barrier,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        bottomLl.isSelected = barrier.bottom > scrollView.scrollY + scrollView.height
    }
}
