package transform;

import android.graphics.Matrix;

/**
 * A view's transform state: its matrix and, read back from it, the translation (x, y), the scale
 * and the rotation in degrees.
 */
public class BoundsRect {
    /** Values closer than this are treated as equal. */
    public static final float EPSILON = 0.001f;

    public final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    public float x;
    public float y;
    public float scale = 1f;
    public float rotation;

    public static boolean areEqual(float v1, float v2) {
        return v1 >= v2 - EPSILON && v1 <= v2 + EPSILON;
    }

    /** Rejects a value that is not a finite number. */
    public static void validate(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            throw new IllegalArgumentException("Invalid transform value: " + value);
        }
    }

    public void set(BoundsRect other) {
        x = other.x;
        y = other.y;
        scale = other.scale;
        rotation = other.rotation;
        matrix.set(other.matrix);
    }

    /** Scales to the given scale about the pivot. */
    public void scaleTo(float newScale, float pivotX, float pivotY) {
        validate(newScale);
        validate(pivotX);
        validate(pivotY);
        matrix.postScale(newScale / scale, newScale / scale, pivotX, pivotY);
        updateFromMatrix(true, false);
    }

    /** Reads the translation, and when asked the scale and rotation, back from the matrix. */
    public void updateFromMatrix(boolean updateScale, boolean updateRotation) {
        matrix.getValues(values);
        x = values[Matrix.MTRANS_X];
        y = values[Matrix.MTRANS_Y];
        if (updateScale) {
            scale = (float) Math.hypot(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_Y]);
        }
        if (updateRotation) {
            rotation = (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_Y]));
        }
    }
}
