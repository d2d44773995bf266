package overlay.bounds;

import android.graphics.RectF;

/** Scratch rects shared by every bounds updater; only valid during one update. */
final class ScratchRects {
    static final RectF src = new RectF();
    static final RectF dst = new RectF();

    private ScratchRects() {
    }
}
