package app.coroutine

import com.fenvaro.lib.photos.editor.widget.CoroutineScopeHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Coroutine helpers of the editor screens: a main-thread scope and launch with optional arguments. */
object BlockingUtil {

    /** A scope on the main dispatcher whose children fail independently. */
    @JvmStatic
    fun newScope(): CoroutineScopeHolder = CoroutineScopeHolder(SupervisorJob().plus(Dispatchers.Main))

    /**
     * Launches [block] in [scope]. A null context or start means none extra and the default start;
     * [flags] tells which of them the caller left out (bit 0 context, bit 1 start).
     */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext? = null,
        start: CoroutineStart? = null,
        block: suspend CoroutineScope.() -> Unit,
        flags: Int = 0
    ): Job {
        val ctx = if (flags and 1 != 0 || context == null) EmptyCoroutineContext else context
        val st = if (flags and 2 != 0 || start == null) CoroutineStart.DEFAULT else start
        return scope.launch(ctx, st, block)
    }
}
