package process

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the screens that process a picture in the background: shows progress while it runs,
 * then the [result]; [resultShown] records that it was shown.
 */
open class ProcessActivity : AppCompatActivity() {
    @JvmField
    var result: Any? = null

    @JvmField
    var resultShown: Boolean = false

    open fun hideProgress() {}

    open fun showResult(result: Any?) {}

    open fun cancelProcess() {}
}
