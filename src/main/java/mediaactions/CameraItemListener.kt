package mediaactions

/**
 * The camera entry and column count of a media picker grid.
 */
interface CameraItemListener {
    fun onCameraClick()

    fun isCameraEnabled(): Boolean

    fun onColumnCountChanged(count: Int)
}
