package listener

/** What the shape cut-out view tells its screen. */
interface ShapeListener {
    /** The shape view dropped its shape, so no shape is selected any more. */
    fun clearShapeSelection()

    /** The shape cut-out was written to [imagePath]. */
    fun imageSaved(imagePath: String)

    /** A processing run ended. */
    fun done(success: Boolean)
}
