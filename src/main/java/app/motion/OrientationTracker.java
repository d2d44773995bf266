package app.motion;

import gl.ReadWriteLock;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;
import android.view.Surface;

/**
 * Listens to sensor event, calculates the device rotation and uses that to update a list of
 * {@link CameraMotionListener}.
 */
public final class OrientationTracker implements SensorEventListener {

    // Rotation matrix based on current readings from the sensor.
    public final float[] rotationMatrix = new float[16];
    // Scratch matrix that receives the remapped coordinates.
    public final float[] remappedMatrix = new float[16];
    // Matrix derived from the first reading, applied to every later reading.
    public final float[] correctionMatrix = new float[16];
    // Orientation values filled in by SensorManager.getOrientation.
    public final float[] orientationAngles = new float[3];

    public final Display display;
    public final CameraMotionListener[] listeners;

    public boolean initialized;

    public OrientationTracker(Display display, CameraMotionListener... listeners) {
        this.display = display;
        this.listeners = listeners;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A 16-element array receives the rotation as a 4x4 matrix, and each event overwrites it.
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);

        int rotation = display.getRotation();
        // At ROTATION_0 the sensor axes are used without remapping.
        if (rotation != Surface.ROTATION_0) {
            int rotationX;
            int rotationY;

            switch (rotation) {
                case Surface.ROTATION_90:
                    rotationX = SensorManager.AXIS_Y;
                    rotationY = SensorManager.AXIS_MINUS_X;
                    break;

                case Surface.ROTATION_180:
                    rotationX = SensorManager.AXIS_MINUS_X;
                    rotationY = SensorManager.AXIS_MINUS_Y;
                    break;

                case Surface.ROTATION_270:
                    rotationX = SensorManager.AXIS_MINUS_Y;
                    rotationY = SensorManager.AXIS_X;
                    break;

                default:
                    throw new IllegalStateException();
            }

            // remapCoordinateSystem needs separate input and output arrays, so the reading is
            // copied into the scratch matrix and remapped back into rotationMatrix.
            System.arraycopy(rotationMatrix, 0, remappedMatrix, 0, remappedMatrix.length);
            SensorManager.remapCoordinateSystem(remappedMatrix, rotationX, rotationY, rotationMatrix);
        }

        // Remap onto the X and minus-Z axes.
        SensorManager.remapCoordinateSystem(
                rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_MINUS_Z, remappedMatrix);

        // Index 2 of getOrientation's output is the roll, in radians, taken before the 90 degree
        // rotation below.
        SensorManager.getOrientation(remappedMatrix, orientationAngles);
        float roll = orientationAngles[2];

        // Rotate 90 degrees about the X axis.
        Matrix.rotateM(rotationMatrix, 0, 90, 1, 0, 0);

        // The correction is captured once, from the first reading, and is never captured again.
        if (!initialized) {
            ReadWriteLock.initCorrection(correctionMatrix, rotationMatrix);
            initialized = true;
        }

        // Transform the rotation matrix so that it is relative to the orientation at the first
        // sensor reading.
        System.arraycopy(rotationMatrix, 0, remappedMatrix, 0, remappedMatrix.length);
        // multiplyMM needs a result array that does not overlap its inputs, which is why the copy
        // above is made.
        Matrix.multiplyMM(rotationMatrix, 0, remappedMatrix, 0, correctionMatrix, 0);

        // Every listener is called, and all get the same
        // array, which the next event overwrites.
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].onCameraMotion(roll, rotationMatrix);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do nothing.
    }

}
