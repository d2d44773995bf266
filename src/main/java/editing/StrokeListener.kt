package editing

/** Told when the brush layer has taken a new stroke. */
interface StrokeListener {
    fun onStrokeAdded()
}
