/*
 * Draws a translucent bar behind the text whose width follows the progress value; setProgress
 * clamps the value to 0–100 and schedules a redraw.
 */
package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A download button that fills from the left with the progress (0 to 100) under its text. */
public class DownLoadProgressView extends AppCompatTextView {
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public DownLoadProgressView(Context context) {
        this(context, null);
    }

    public DownLoadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ARGB 0x33000000 is black at about 20% opacity, so the text stays readable over the bar.
        progressPaint.setColor(0x33000000);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress > 0) {
            // The bar width is the progress share of the view width: a 200 px view at 45 gets a 90
            // px bar.
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        // The text is drawn after the bar, so it sits on top.
        super.onDraw(canvas);
    }
}
