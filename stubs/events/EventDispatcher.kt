// Stand-in (library internals: a registry entry of Glide-like encoders/transcoders), reached only from app.media4.MediaCollection, which nothing in the app constructs.
package events

interface EventDispatcher {
    fun dispatchPrimary(value: Any?)
    fun dispatchSecondary(value: Any?)
    fun dispatchFallback(value: Any?)
}
