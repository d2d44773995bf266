/*
 * Tints a color for surface elevation, using theme values read once in the constructor.
 * applyOverlay changes only colors whose opaque form equals colorSurface. It layers
 * elevationOverlayColor at a strength from computeOverlayAlpha and, when an accent color is set,
 * adds a faint accent tint; the input's alpha is kept.
 */
package app.theme;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.graphics.Color;

/**
 * 着色辅助类
 */
public final class ColorOverlayHelper {

    /**
     * Math.round(255 * 0.02f) = round(5.1) = 5, the alpha used for the accent tint.
     */
    public static final int ALPHA_MASK = (int) Math.round((float) 255 * 0.02f);
    public final int targetAlpha;
    public final boolean enabled;
    public final int overlayAlpha;
    public final int overlayColor;
    public final float density;

    public ColorOverlayHelper(Context context) {
        enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        overlayAlpha = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        targetAlpha   = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        density = context.getResources().getDisplayMetrics().density;
    }

    public final int applyOverlay(float elevation, int color) {
        // The color's alpha is forced to 255 before comparing, so colorSurface must itself be
        // opaque for any color to match.
        if (enabled && ColorUtils.setAlphaComponent(color, 255) == (int) targetAlpha) {
            float fraction = computeOverlayAlpha(elevation);
            int alpha = Color.alpha(color);
            int overlaid = MaterialColors.layer(ColorUtils.setAlphaComponent(color, 255), overlayAlpha, fraction);
            if (fraction > 0.0f && overlayColor != 0) {
                int tintColor = ColorUtils.setAlphaComponent(overlayColor, ALPHA_MASK);
                overlaid = ColorUtils.compositeColors(tintColor, overlaid);
            }
            return ColorUtils.setAlphaComponent(overlaid, alpha);
        }
        return color;
    }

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
