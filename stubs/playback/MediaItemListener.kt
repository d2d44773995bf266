// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package playback

fun interface MediaItemListener {
    fun onMediaItem(item: androidx.media3.common.q0_2)
}
