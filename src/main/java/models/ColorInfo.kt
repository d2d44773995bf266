package models

/** A colour of the cutout panels' palettes: the value, its "#AARRGGBB" text and its position. */
class ColorInfo(@JvmField var color: Int, @JvmField var colorString: String, @JvmField var position: Int)
