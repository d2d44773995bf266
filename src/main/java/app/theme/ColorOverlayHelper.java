package app.theme;

import colors.ColorBlender;

import attrs.AttributeResolver;

import android.content.Context;
import android.graphics.Color;

import io.reactivex.exceptions.b_2;

/**
 * 着色辅助类
 */
public final class ColorOverlayHelper {

    /**
     * 255 * 0.02 = 5.1, which rounds to 5.
     */
    public static final int ALPHA_MASK = (int) Math.round((float) 255 * 0.02f);
    public final int targetAlpha;
    public final boolean enabled;
    public final int overlayAlpha;
    public final int overlayColor;
    public final float density;

    public ColorOverlayHelper(Context context) {
        enabled = AttributeResolver.resolveBoolean(context, 2130969166, false);
        overlayAlpha = b_2.k(context, 2130969165, 0);
        overlayColor = b_2.k(context, 2130969164, 0);
        targetAlpha   = b_2.k(context, 2130968963, 0);
        density = context.getResources().getDisplayMetrics().density;
    }

    public final int applyOverlay(float elevation, int color) {
        // The color with its alpha forced to 255 must equal targetAlpha. Any other color, or a
        // disabled helper, is returned unchanged.
        if (enabled && ColorBlender.withAlpha(color, 255) == (int) targetAlpha) {
            float fraction = computeOverlayAlpha(elevation);
            int alpha = Color.alpha(color);
            int overlaid = b_2.r(ColorBlender.withAlpha(color, 255), fraction, overlayAlpha);
            // The tint is added only when there is some elevation and overlayColor is non-zero.
            if (fraction > 0.0f && overlayColor != 0) {
                int tintColor = ColorBlender.withAlpha(overlayColor, ALPHA_MASK);
                overlaid = ColorBlender.composite(tintColor, overlaid);
            }
            // The blend works on an opaque color, so the caller's original alpha is put back here.
            return ColorBlender.withAlpha(overlaid, alpha);
        }
        return color;
    }

    /**
     * Elevation is given in pixels. For example, 8px at density 2 is 4dp: (4.5 * ln(5) + 2) / 100
     * ≈ 0.092. A zero or negative density or elevation gives 0.
     */
    private float computeOverlayAlpha(float elevation) {
        if (density <= 0.0f || elevation <= 0.0f) {
            return 0.0f;
        }

        float elevationDp = elevation / density;

        // 透明度计算公式
        float alpha = (4.5f * (float) Math.log1p(elevationDp) + 2.0f) / 100f;

        return (float) Math.min(alpha, 1.0f);
    }


}
