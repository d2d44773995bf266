/*
 * Routes gestures to a list of TransformableView children. onDown and onSingleTapUp walk the list
 * from its end to find the topmost child that takes the event, mark it 8 and every other child 32,
 * and store it as activeChild. Scroll, scale, drag rotation, long press and touch events then go
 * to that child. Taps also update the editor activity's panels, tap counters and text panel
 * through editorCallback. layout and updateBounds pass the group's rects down to the children,
 * draw paints them in list order, and updateChildVisibility lets at most one layer of the parent
 * stay in state 8.
 */
package editor.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import geometry.Geometry;
import app.camera.gesture.BaseLayer;
import app.camera.gesture.Layer;
import app.camera.gesture.SlotState;
import input.GestureEvent;
import app.crop.LayerCallbacks;
import app.crop.TextElement;
import app.crop.TransformableView;
import host.EditMode;
import app.editor2.EditorUiHelper;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.TextToolFragment;

import java.util.ArrayList;

public abstract class LayerGroup implements Layer{
    public final Context context;
    public EditorUiHelper editorCallback;
    /**
     * These hold the last rects given to updateBounds; addChild passes them on to children added
     * after the first layout.
     */
    public final RectF bounds, clipRect, layoutRect;
    /**
     * The drag offset seen at the previous onDrag call, so that only the change since then is
     * applied as rotation.
     */
    public float lastDragX;
    public boolean touchHandled, laidOut, locked;
    public final BaseLayer parent;
    /**
     * List order is both draw order and reverse hit-test order: the last entry is drawn on top and
     * is tested first.
     */
    public final ArrayList children;
    /**
     * Set from the last event point tested against the active child's boundsRect; it keeps its old
     * value when that child has no boundsRect.
     */
    public boolean pointerInside;

    @Override
    public final int getPriority(){
        return 3;
    }

    /**
     * setState changes this only while the group is visible; draw skips the group when it is 4.
     */
    public int state = 0;

    @Override
    public final int getState(){ return state; }

    @Override
    public final boolean isTouchHandled(){ return touchHandled; }

    public LayerGroup(Context context, BaseLayer parent){
        this.context = context;
        this.parent = parent;
        this.bounds = new RectF(Geometry.emptyRect);
        this.clipRect = new RectF(Geometry.emptyRect);
        this.layoutRect = new RectF(Geometry.emptyRect);
        this.lastDragX = 0;
        this.locked = false;
        // Taps reach the layers until a held handle or the group's owner turns them off.
        this.touchHandled = true;
        this.children = new ArrayList();
        this.pointerInside = true;
    }

    public final void bringToFront(LayerCallbacks child) {
        // The child is found by identity, removed and appended at the end, so it is drawn last and
        // hit-tested first; e.g. [a,b,c] with a becomes [b,c,a]. An unknown child leaves the list
        // unchanged.
        if (this.children != null && this.children.size() > 0) {
            TransformableView topView = null;
            int index = 0;
            for (int i = 0; i < this.children.size(); i++) {
                if (child == this.children.get(i)) {
                    topView = (TransformableView) this.children.get(i);
                    index = i;
                    break;
                }
            }

            if (topView != null) {
                this.children.remove(index);
                this.children.add(topView);
            }
        }

    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A locked group consumes the down event without changing the selection.
        if (this.locked)
            return true;

        // An active child gets the event alone; the group state is synced with it first.
        if (this.activeChild != null) {
            updateChildVisibility();
            return this.activeChild.onDown(e);
        }

        TransformableView result = null;
        // The loop runs from the top. The first child that accepts the event is selected, and
        // every other child, including those below, is set to 32. If no child accepts, activeChild
        // becomes null. The method returns true either way.
        for (int i = this.children.size() - 1; i >= 0; i--) {
            TransformableView child = (TransformableView)this.children.get(i);
            if (result == null && child.onDown(e)) {
                child.setState(8);
                result = child;
            } else {
                child.setState(32);
            }
        }

        this.activeChild = result;

        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (this.locked)
            return true;

        final float x = e.getX();
        final float y = e.getY();
        boolean result = false;
        // The active child gets the first chance; if it consumes the tap, no hit test runs and the
        // selection stays as it is.
        if(this.activeChild != null) {
            result = this.activeChild.onSingleTapUp(e);
        }

        if (!result) {
            // The topmost child containing the point is selected and the rest set to 32. On a
            // miss, activeChild keeps its old value but its state is now 32.
            for (int i = this.children.size() - 1; i >= 0; i--) {
                TransformableView child = (TransformableView)this.children.get(i);
                if (!result && child.hitTest(x, y)) {
                    result = true;
                    child.setState(8);
                    this.activeChild = child;
                } else {
                    child.setState(32);
                }
            }
        }

        // 现在把这个结果显示出来
        if(editorCallback != null && !suppressed) {
            TransformableView activeChild = this.activeChild;
            PhotoEditorActivity activity = editorCallback.activity;

            EditMode currentMode = activity.editMode;
            boolean hasAnchorSelected = activeChild != null && activeChild.state == 8;
            // In Single mode, a hit or a child still in state 8 resets the operation guard and
            // disables it; a tap on empty space enables it again.
            if (currentMode == EditMode.Single) {
                if (hasAnchorSelected || result) {
                    activity.operationGuard.reset();
                    activity.operationGuard.setCanOperate(false);
                } else {
                    activity.operationGuard.setCanOperate(true);
                }
            }

            // A hit closes an open poster or splicing panel only while the activity is not busy;
            // the melriVan and shape panels below close without that check.
            if (activity.posterPanel != null && result && activity.overlayFragment != null) {
                if (!activity.busy) {
                    activity.showFragment(activity.overlayFragment);
                    activity.removeFragmentAnimated(activity.posterPanel);
                    if (activity.posterLayer != null){
                        activity.posterLayer.clearSelection();
                    }
                    activity.posterPanel = null;
                }
            }

            if (activity.splicingPanel != null && result && activity.overlayFragment != null) {
                if (!activity.busy) {
                    activity.showFragment(activity.overlayFragment);
                    activity.removeFragmentAnimated(activity.splicingPanel);
                    if (activity.splicingLayer != null){
                        activity.splicingLayer.clearSelection();
                    }
                    activity.splicingPanel = null;
                }
            }

            if (activity.melriVanPanel != null && result && activity.overlayFragment != null){
                activity.showFragment(activity.overlayFragment);
                activity.removeFragmentAnimated(activity.melriVanPanel);
                if (activity.melriVanHost != null){
                    activity.melriVanHost.onPanelClosed();
                }
                activity.melriVanPanel = null;
            }

            if (activity.shapePanel != null && result && activity.overlayFragment != null){
                activity.showFragment(activity.overlayFragment);
                activity.removeFragmentAnimated(activity.shapePanel);
                if (activity.shapeHost != null){
                    activity.shapeHost.onPanelClosed();
                }
                activity.shapePanel = null;
            }

            if (activity.editMode == EditMode.Free) {
                if (activeChild instanceof TextElement && activity.textFragmentPending){
                    activity.freeTextPending = true;
                }
            }

            // The gap is measured from the previous tap. Above 50 ms, the count restarts at 1 for
            // a text child or 0 otherwise, and singleTap is cleared. Below 50 ms on a text child,
            // the count grows; e.g. taps 30 ms apart give 1, then 2. A gap of exactly 50 ms
            // changes nothing.
            long l = System.currentTimeMillis() - activity.lastTapTime;
            activity.lastTapTime = System.currentTimeMillis();
            if (l > 50L){
                if (activeChild instanceof TextElement ){
                    activity.tapCount = 1;
                } else {
                    activity.tapCount = 0;
                }
                activity.singleTap = false;
            } else if (l < 50L && activeChild instanceof TextElement){
                activity.tapCount++;
            }

            if (result){
                activity.singleTap = true;
            }

            activity.resetPending = false;
            // The text panel closes when a hit lands on a non-text child, or when there was no
            // single tap, tapCount equals the number of SlotState layers in the layer manager and
            // no shape host exists. In Collage mode, closing also sets resetPending.
            if ((result && activity.textFragment != null && activeChild != null && !(activeChild instanceof TextElement )) || (activity.textFragment != null && !activity.singleTap && activity.tapCount == (int) activity.layerManager.layers.stream().filter(layer -> layer instanceof SlotState).count() && activity.shapeHost == null)) {
                activity.textFragmentPending = false;
                activity.removeFragmentAnimated(activity.textFragment);
                activity.textFragment = null;
                activity.lastTouched = null;
                activity.tapCount = 0;
                activity.singleTap = false;

                if (activity.editMode == EditMode.Collage) {
                    activity.resetPending = true;
                }
            }

            // lastTouched is cleared when a non-text child is hit, or when a miss follows on that
            // same text without a single tap.
            if (!(activeChild instanceof TextElement) && result || (!result && activeChild instanceof TextElement && !activity.singleTap &&  activeChild == activity.lastTouched) ){
                activity.lastTouched = null;
            }

            // A repeat tap on a text opens the text panel on it, which takes the text's style as it opens.
            if (result && activeChild instanceof TextElement) {
                if (activeChild == activity.lastTouched && (activity.textFragment == null || activity.textFragment.isHidden())) {
                    activity.showTextPage();
                    activity.pendingTextPanel = activity.textFragment;
                    activity.textFragmentPending = true;
                }
                // Storing the text makes the next hit on it count as a repeat tap.
                activity.lastTouched = activeChild;
            }

            // The deferred sticker panel animation runs once all three flags are set, and then
            // pendingRefresh is cleared.
            if (activity.pendingRefresh && activity.refreshRequested && activity.refreshAllowed){
                activity.pendingRefresh = false;
                activity.animateStickerPanel(true);
            }

        }

        // This runs for every tap, even when suppressed, so the callback always learns the active
        // child and whether the point lies inside it.
        TransformableView active = this.activeChild;
        if (editorCallback != null){
            if (active != null && active.boundsRect != null) {
                pointerInside = active.boundsRect.contains(e.getX(), e.getY());
            }
            editorCallback.handleTouchEvent(e, this.activeChild, pointerInside);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returns whether a child is active; without one, the event is not consumed.
        TransformableView child = this.activeChild;
        if (child != null) {
            if (editorCallback != null) {
                if (child.boundsRect != null) {
                    pointerInside = child.boundsRect.contains(e.getX(), e.getY());
                }
                editorCallback.handleTouchEvent(e, this.activeChild, pointerInside);
            }
            updateChildVisibility();
            this.activeChild.onTouchEvent(e);
        }
        return this.activeChild != null;
    }

    @Override
    public boolean onDrag(GestureEvent my) {
        TransformableView child = this.activeChild;
        if (child != null) {
            // rotateBy gets the change from the previous call's offset; e.g. offsets 10 then 25
            // rotate by 10 and then by 15.
            final float x = my.current - my.previous;
            child.rotateBy(x - this.lastDragX);
            this.lastDragX = x;
            return true;
        }

        return false;
    }

    @Override
    public final boolean onDragBegin(GestureEvent my) {
        TransformableView child = this.activeChild;
        if (child != null) {
            // Resetting to zero makes the first onDrag apply its whole offset.
            this.lastDragX = 0;
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector my) {
        TransformableView child = this.activeChild;
        if (child != null) {
            // Scaling a child that is not in state 8 closes the melriVan panel.
            if (child.state != 8 && editorCallback != null){
                PhotoEditorActivity activity = editorCallback.activity;
                if (activity.melriVanPanel != null && activity.overlayFragment != null){
                    activity.showFragment(activity.overlayFragment);
                    activity.removeFragmentAnimated(activity.melriVanPanel);
                    if (activity.melriVanHost != null){
                        activity.melriVanHost.onPanelClosed();
                    }
                    activity.melriVanPanel = null;
                }
            }

            // The same factor goes to both axes, so scaling keeps the child's aspect ratio.
            final float scale = my.getScaleFactor();
            this.activeChild.scaleBy(scale, scale);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
        // Scrolling is taken only when the group is in state 8 or dragEnabled is set, and it is
        // then consumed even with no active child. The child moves only if the end point lies
        // inside it or its guides are shown.
        if (state == 8 || dragEnabled){
            if(this.activeChild != null) {
                TransformableView active = this.activeChild;
                if (active.boundsRect != null) {
                    pointerInside = active.boundsRect.contains(end.getX(), end.getY());
                }

                if (editorCallback != null){
                    editorCallback.handleTouchEvent(end, this.activeChild, pointerInside);
                }

                if (pointerInside || this.activeChild.showGuides) {
                    this.activeChild.onScroll(start, end, distanceX, distanceY);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if(this.activeChild != null) {
            this.activeChild.onLongPress(e);
        }
    }

    /**
     * suppressed blocks the tap side effects on the activity; dragEnabled lets onScroll act
     * without state 8.
     */
    public boolean suppressed,dragEnabled;
    public final void setEditorCallback(EditorUiHelper editorCallback){
        // Only the first callback is kept; later calls are ignored.
        if (this.editorCallback == null)
            this.editorCallback = editorCallback;
    }

    @Override
    public boolean updateBounds(RectF bounds, RectF clipRect, RectF layoutRect, boolean orderChanged) {
        boolean useLayout = this.laidOut;
        // The children are updated when the group has not been laid out, is dirty, or gets a
        // different layoutRect or bounds. dirty is cleared on every call, and the method always
        // returns false.
        boolean needsUpdate = !useLayout || this.dirty || !this.layoutRect.equals(layoutRect);
        this.dirty = false;
        if (!this.laidOut || !this.bounds.equals(bounds) || needsUpdate) {
            this.bounds.set(bounds);
            this.clipRect.set(clipRect);
            this.layoutRect.set(layoutRect);

            for (Object child : this.children) {
                TransformableView node = (TransformableView)child;
                node.updateBounds(bounds, clipRect, layoutRect, orderChanged);
            }

            this.laidOut = true;
        }
        return false;
    }

    @Override
    public final float getWidth() {
        return bounds.width();
    }

    @Override
    public final float getHeight() {
        return bounds.height();
    }

    @Override
    public void invalidate(){
        if (parent != null)
            parent.invalidate();
    }

    @Override
    public final boolean isVisible(){
        return visible;
    }

    public boolean visible = true;

    /** Set to make the next updateBounds pass the bounds on to the children again. */
    public boolean dirty;

    public void setVisible(boolean visible) {
        this.visible = visible;
        invalidate();
    }

    @Override
    public final void setState(int state) {
        if (visible) {
            this.state = state;
        }
    }

    @Override
    public boolean layout(float w, float h, Matrix matrix, boolean centerPolicy) {
        laidOut = true;
        // The group bounds become (0,0,w,h). A child with a ready matrix and no bounds yet is set
        // up once: it is centred at w/2,h/2 when needsInit is set (540,960 for 1080×1920), and
        // then the given matrix is appended. hasBounds stops that setup from repeating.
        bounds.set(0, 0, w, h);


        for (Object picture : children) {
            TransformableView pic = (TransformableView)picture;
            if (pic.matrixReady && !pic.hasBounds) {
                if (pic.needsInit) {
                    pic.centerAt(w / 2.0f, h / 2.0f);

                }
                pic.needsInit = false;
                if (matrix != null) {
                    pic.matrix.postConcat(matrix);
                }
            }
            pic.baseRect.set(0, 0, w, h);
            pic.hasBounds = true;
            pic.ensureTransformReady();
            pic.updateBounds();
        }
        return false;
    }

    public TransformableView activeChild;

    /** Deselects the group: a child in state 8 returns to 32 and no child stays active. */
    public void clearSelection() {
        for (Object child : children) {
            TransformableView view = (TransformableView) child;
            if (view.state == 8) {
                view.setState(32);
            }
        }
        activeChild = null;
        invalidate();
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        // Each child prepares its drawing only while the group is visible.
        if (!visible) return;
        for (Object n : children) {
            LayerCallbacks node = (LayerCallbacks)n;
            node.prepareDraw(canvas);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // Children draw in list order; restoring to the saved count afterwards undoes any canvas
        // saves the children leave open.
        if ((state == 4) || !visible) return;
        int count = canvas.getSaveCount();
        for (Object child : children) {
            LayerCallbacks node = (LayerCallbacks)child;
            node.draw(canvas);
        }
        canvas.restoreToCount(count);
    }

    public final void updateChildVisibility() {
        // activeChild must be non-null here. Before the group takes state 8, every parent layer in
        // state 8, this group included, is set to 0.
        boolean active = activeChild.state == 8;
        BaseLayer parentLayer = parent;
        if (parentLayer != null && active) {
            // only one layer of the parent may stay selected
            for(Layer child : (ArrayList<Layer>) parentLayer.manager.layers) {
                if (child.getState() == 8) {
                    child.setState(0);
                }
            }
            setState(8);
        } else {
            setState(0);
        }
    }

    public final void addChild(TransformableView hostedChild) {
        this.children.add(hostedChild);
        // A child added after layout gets the current rects at once, because layout and
        // updateBounds will not run for it again on their own.
        if (this.laidOut) {
            hostedChild.updateBounds(this.bounds, this.clipRect, this.layoutRect, false);
        }

        // 8: selected, 32: not selected
        hostedChild.setState(8);
        TransformableView checkedChild = activeChild;
        if (checkedChild != null) {
            checkedChild.setState(32);
        }

        this.activeChild = hostedChild;
    }

    public void removeChild(TransformableView hostedChild) {
        // Nothing happens if the child is not in the list. An emptied group removes itself from
        // the parent's manager. The activity then closes a pending text panel, clears lastTouched
        // and, in Splicing mode, allows tool scrolling again.
        if (this.children.remove(hostedChild)) {
            if (this.activeChild == hostedChild) {
                this.activeChild = null;
            }
            if (this.children.isEmpty()) {
                this.activeChild = null;
                this.parent.manager.removeLayer(this);
            }
            if (editorCallback != null) {
                PhotoEditorActivity activity = editorCallback.activity;
                TextToolFragment panel = activity.textFragment;
                if (panel != null && activity.textFragmentPending) {
                    activity.textFragmentPending = false;
                    activity.removeFragmentAnimated(panel);
                    activity.pendingTextPanel = null;
                    activity.textFragment = null;
                }
                activity.lastTouched = null;
                if (activity.editMode == EditMode.Splicing) {
                    activity.scrollTools.setCanScroll(true);
                }
            }
        }
    }

    public BaseLayer getParent() {
        return this.parent;
    }

    @Override
    public final boolean takeChildChanged() {
        // touchingHandle is read and cleared, so each handle touch is reported once.
        TransformableView childView = this.activeChild;
        if (childView != null) {
            boolean changed = childView.touchingHandle;
            childView.touchingHandle = false;
            return changed;
        }
        return false;
    }
}
