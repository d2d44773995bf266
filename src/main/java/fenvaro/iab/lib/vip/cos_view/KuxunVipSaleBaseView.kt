/*
 * Base FrameLayout for the sale views. While attached to a window it runs collectSaleState in the
 * view tree's lifecycleScope, and subclasses override bind, which does nothing here.
 */
package fenvaro.iab.lib.vip.cos_view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import bb.MelriVanType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class KuxunVipSaleBaseView : FrameLayout {
    companion object {
        const val initialState: Int = 0
    }

    /**
     * Collector job. It is cancelled before each relaunch, so reattaching leaves only one running.
     */
    var job: Job? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    open fun bind(
        state: MelriVanType
    ) {}

    /**
     * These overrides are final, so subclasses cannot skip the launch or the cancel. No job starts
     * if no lifecycle owner is found.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        job?.cancel()
        job = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            collectSaleState(this@KuxunVipSaleBaseView)
        }
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job?.cancel()
    }
}
