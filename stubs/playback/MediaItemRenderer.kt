// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package playback

open class MediaItemRenderer {
    open fun render(item: androidx.media3.common.q0_2) = Unit
}
