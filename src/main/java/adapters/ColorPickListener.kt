package adapters

/** Told which palette colour was tapped: its value, position and "#AARRGGBB" text. */
interface ColorPickListener {
    fun onColorPicked(color: Int, position: Int, colorString: String)
}
