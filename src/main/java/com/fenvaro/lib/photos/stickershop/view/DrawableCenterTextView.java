/*
 * Centres the left drawable and the text together by shifting the canvas sideways before the
 * normal TextView draw; views without a left drawable draw as usual.
 */
package com.fenvaro.lib.photos.stickershop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view whose left drawable and text are centred together as one group. */
public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 of the compound drawables is the left one.
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // The whole text is measured as a single line.
            float textWidth = getPaint().measureText(getText().toString());
            float contentWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            canvas.save();
            // Example: width 300, text 100, icon 24 and padding 8 give content 132, so the shift
            // is 84 minus paddingLeft; with the text drawn from the left, the group then starts at
            // x 84.
            canvas.translate((getWidth() - contentWidth) / 2f - getPaddingLeft(), 0);
            super.onDraw(canvas);
            // Restoring keeps the shift from reaching anything drawn after this view.
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
