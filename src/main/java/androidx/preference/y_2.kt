package androidx.preference

import android.widget.SeekBar
import com.fenvaro.lib.photos.editor.view.SkinSmoothFragment

/**
 * Seek bar listener shared by several screens; [kind] selects the owner. Kind 2: the skin smooth
 * strength slider (percent) of [SkinSmoothFragment]. Other kinds are not constructed by this app.
 */
class y_2(@JvmField val target: Any, @JvmField val kind: Int) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (kind == 2) {
            val fragment = target as SkinSmoothFragment
            fragment.valueText.text = progress.toString()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (kind == 2) {
            val fragment = target as SkinSmoothFragment
            // 80 gives a strength of 0.8.
            fragment.strength = seekBar.progress / 100f
            val adjustment = fragment.pendingAdjustment ?: return
            adjustment.intensity = fragment.strength
            // In smooth mode the whole image is filtered again; in hand mode the brush paints the
            // adjustment with its new strength.
            if (fragment.mode == 0) {
                fragment.applyAdjustment(fragment.filterProcessingItems, adjustment)
            }
        }
    }
}
