package camera.preview

/**
 * The camera frame handed to the frame pool; the same data as [FUCameraPreviewData].
 */
typealias CameraPreviewData = FUCameraPreviewData
