// Stand-in: reached only from kind 0 of com.fenvaro.lib.photos.editor.widget.ZoomAnimationRunnable, which nothing in the app constructs.
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Matrix;

import androidx.appcompat.widget.AppCompatImageView;

public class EditorGestureImageView extends AppCompatImageView {
    public final Matrix scaleMatrix = new Matrix();
    public boolean isAutoScaling;
    private final float[] values = new float[9];

    public EditorGestureImageView(Context context) {
        super(context);
    }

    public float getScale() {
        scaleMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void constrainMatrix() {
    }
}
