package adapter

/** Told which palette colour was tapped, and its position in the palette. */
interface ColorSelectListener {
    fun onColorSelected(color: Int, position: Int)
}
