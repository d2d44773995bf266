package callbacks

import android.graphics.Bitmap
import com.fenvaro.media.matrix.proc.GpuImageProc
import filter.FilterProcListener

/**
 * Adapts a listener to a callback interface; [kind] selects which.
 *
 * - 20: the GPU processor's result callback, forwarded to a [FilterProcListener].
 */
class CallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : GpuImageProc.ResultCallback {
    override fun onResult(bitmap: Bitmap?) {
        (target as FilterProcListener).onBitmapReady(bitmap)
    }
}
