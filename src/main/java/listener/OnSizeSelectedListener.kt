package listener

/**
 * Told which entry of a size list was picked.
 */
interface OnSizeSelectedListener {
    fun onSizeSelected(position: Int)
}
