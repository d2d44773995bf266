/*
 * Draws bitmap through drawMatrix with an antialiased, bitmap-filtering paint. onDraw reads
 * neither displayRect nor scaleRatio, so any enlargement has to be folded into drawMatrix by the
 * caller.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws the dragged shape's bitmap through drawMatrix; scaleRatio enlarges it a little while it
 * is lifted.
 */
public class FloatImageView extends View {
    public Bitmap bitmap;
    public RectF displayRect;
    public final Matrix drawMatrix = new Matrix();
    public float scaleRatio = 1.0f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public FloatImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null or recycled bitmap is skipped, since drawing a recycled bitmap throws.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, drawMatrix, paint);
        }
    }
}
