package app.motion;

/** Receives the camera's pose information. */
public interface CameraMotionListener {

    /**
     * Invoked when a new camera pose is observed.
     *
     * @param roll        The roll angle of the latest sensor reading.
     * @param rotationMat The camera pose as a 16 elements transformation matrix.
     */
    void onCameraMotion(float roll, float[] rotationMat);
}
