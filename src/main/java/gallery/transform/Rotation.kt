package gallery.transform

/** Quarter-turn rotation of a crop; [value] is the angle in degrees. */
enum class Rotation(private val degrees: Int) {
    ZERO(0),
    NINETY(90),
    ONE_EIGHTY(180),
    TWO_SEVENTY(270);

    fun value(): Int = degrees
}
