package gl;

import android.opengl.Matrix;

/**
 * Matrix helpers of the motion tracker.
 */
public final class ReadWriteLock {
    private ReadWriteLock() {
    }

    /**
     * Stores in correction the inverse of the first rotation, so that later rotations multiplied by
     * it are relative to the starting pose. A rotation that cannot be inverted leaves identity.
     */
    public static void initCorrection(float[] correction, float[] rotation) {
        if (!Matrix.invertM(correction, 0, rotation, 0)) {
            Matrix.setIdentityM(correction, 0);
        }
    }
}
