// Stand-in for CarouselLayoutManager's private keyline refresh, reached only from kind 13 of
// app.ui.deferred.ActionRunnable, which nothing in the app constructs.
package carousel

interface KeylineHost {
    /** Recomputes the keyline state. */
    fun v()
}
