package listener

/** What the cutout editing view tells its screen: a saved result, the end of a run, history steps. */
interface CutoutListener {
    /** The cut-out picture was written to [imagePath]. */
    fun imageSaved(imagePath: String)

    /** A processing run ended. */
    fun done(success: Boolean)

    /**
     * The undo history changed: 1 only redo is possible, 2 only undo, 3 neither, any other
     * value both.
     */
    fun onStepChanged(step: Int)
}
