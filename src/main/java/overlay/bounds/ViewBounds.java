package overlay.bounds;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

/** A view's rects in window coordinates: the whole view, its padded content, its visible part and its image. */
public final class ViewBounds {
    /** Scratch objects shared by every updater; they are only valid during one update. */
    public static final Matrix scratchMatrix = new Matrix();
    public static final Rect scratchRect = new Rect();
    public static final int[] scratchLocation = new int[2];

    public final Rect viewRect = new Rect();
    public final Rect contentRect = new Rect();
    public final Rect visibleRect = new Rect();
    public final Rect imageRect = new Rect();

    /** The view's horizontal scale on screen: its own scaleX times that of every parent view. */
    public static float scaleX(View view) {
        float scale = view.getScaleX();
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            scale *= ((View) parent).getScaleX();
        }
        return scale;
    }

    /** The view's vertical scale on screen: its own scaleY times that of every parent view. */
    public static float scaleY(View view) {
        float scale = view.getScaleY();
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            scale *= ((View) parent).getScaleY();
        }
        return scale;
    }
}
