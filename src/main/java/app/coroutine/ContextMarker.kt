package app.coroutine

import kotlin.coroutines.CoroutineContext

/** Context element that serves as its own key. */
object ContextMarker : CoroutineContext.Element, CoroutineContext.Key<ContextMarker> {
    /**
     * Returning itself makes this singleton its own key, so context[ContextMarker] finds it.
     */
    override val key: CoroutineContext.Key<*>
        get() = this
}
