package listener

/** Told when a pinch on the media grid asks for smaller or bigger cells. */
interface OnScaleListener {
    fun onSmaller()

    fun onBigger()
}
