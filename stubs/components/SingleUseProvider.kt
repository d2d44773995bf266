// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package components

import inject.DeferredCallback

class SingleUseProvider {
    @JvmField var delegate: Any? = NOT_PROVIDED
    @JvmField var pendingHandler: DeferredCallback? = null

    companion object {
        @JvmField
        val NOT_PROVIDED = Any()
    }
}
