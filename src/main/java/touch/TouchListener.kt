package touch

/** Released when its owner lets go of what it holds (EditHistory clears its records and bitmap). */
interface TouchListener {
    fun onRelease()
}
