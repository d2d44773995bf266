package camera

/** Which camera of the device the preview comes from. */
enum class CameraFacing {
    CAMERA_FRONT,
    CAMERA_BACK
}
