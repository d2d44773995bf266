package app.sticker

/** Outline stroke of an [OutlineBackgroundSticker]: line size and gap, and the RGB colour. */
data class OutlineParams(
    val lineSize: Int,
    val lineGap: Int,
    val colorRed: Int,
    val colorGreen: Int,
    val colorBlue: Int,
)
