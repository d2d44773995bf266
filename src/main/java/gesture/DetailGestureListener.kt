package gesture

/** Told when a swipe on a detail page asks to close the page or to hide its chrome. */
interface DetailGestureListener {
    fun onFinish()

    fun onHide()
}
