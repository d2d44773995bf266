package gallery.transform

/** Mirroring of an image or layer; [value] is the code stored in saved edits. */
enum class MirrorMode(private val code: Int) {
    NONE(0),
    HORIZONTAL(1),
    VERTICAL(2),
    BOTH(3);

    fun value(): Int = code
}
