package gallery.transform

/** Mirroring of an image or layer; [value] is the code stored in saved edits (the letter the rebuild reads, ImageLayer's FreeMirror). */
enum class MirrorMode(private val code: Int) {
    NONE('N'.code),
    HORIZONTAL('H'.code),
    VERTICAL('V'.code),
    BOTH('B'.code);

    fun value(): Int = code
}
