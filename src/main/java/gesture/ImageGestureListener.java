package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fenvaro.lib.photos.editor.widget.ZoomAnimationRunnable;
import com.fenvaro.lib.photos.editor.widget.ZoomImageView;

/**
 * Kind 2: the double-tap zoom of a ZoomImageView. A double tap zooms in to twice the fitted scale
 * around the tap point, or back out to the fitted scale when already zoomed in, stepping through
 * ZoomAnimationRunnable; taps during a running zoom are ignored.
 */
public final class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final Object target;
    public final int kind;

    public ImageGestureListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (kind != 2) {
            return false;
        }
        ZoomImageView view = (ZoomImageView) target;
        if (view.isAnimating) {
            return true;
        }
        float zoomed = view.minScale * 2f;
        float targetScale = view.getScale() < zoomed ? zoomed : view.minScale;
        view.isAnimating = true;
        view.postDelayed(new ZoomAnimationRunnable(view, targetScale, e.getX(), e.getY()), 16L);
        return true;
    }
}
