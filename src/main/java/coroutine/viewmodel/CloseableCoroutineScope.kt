package coroutine.viewmodel

import app.coroutine.BlockingUtil
import app.coroutine.ScopeOwner
import context.CoroutineContext

class CloseableCoroutineScope(
    override val coroutineContext: CoroutineContext
) : AutoCloseable, ScopeOwner {
    /**
     * Cancels the whole coroutineContext with a null cause, so closing stops every child
     * coroutine.
     */
    override fun close() {
        BlockingUtil.cancel(coroutineContext, null)
    }
}
