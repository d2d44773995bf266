/*
 * Lays out several photos inside a poster shape: applyShape binds each image Uri to a
 * CropImageView clipped to one PosterPath of the PosterImageInfo. Gestures pick one element
 * (selected, marked with state 8, while others get 32) and then pan, scale, rotate or flip it; the
 * element selected before it becomes swapped, which confirmSwap uses to exchange the two images
 * and their positions in uris. draw paints a white fill and then each element, serialize writes
 * the shape and every element, and createRenderer and createTasks turn each element into a
 * FilterRequest. applyShape must run before drawing, serializing or updateBounds, since they read
 * shape and elements.
 */
package editor.layer;

import options.ApplyOptions;

import app.camera.gesture.DeserializeContext;
import app.camera.gesture.FilterRequest;
import app.camera.gesture.LayerElements;

import geometry.Geometry;

import app.edit.ElementOutput;
import app.edit.ImageInfo;

import gallery.transform.MirrorMode;

import elements.ElementItem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.Toast;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;

import app.editor2.EditorDocument;
import document.EditorHost;

import android.view.GestureDetector;

import input.GestureEvent;

import app.crop.CropImageView;
import app.crop.LayerCallbacks;

import poster.PosterImageInfo;
import poster.PosterPath;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *  this is use for Poster
 */
public final class PosterLayer extends BaseCanvasLayer implements GestureDetector.OnGestureListener {


    public final Context appContext;
    public final Paint paint;
    /**
     * Image Uris in element order; applyShape assigns them by index and confirmSwap keeps them
     * matched to the elements after a swap.
     */
    public final ArrayList uris;
    public PosterImageInfo shape;
    /**
     * Cleared by createRenderer; layout and updateBounds return it.
     */
    public boolean active;

    public final ArrayList elements;
    /**
     * Set by onSingleTapUp when two taps come within 300 ms; it makes selectAt reset the hit
     * element instead of selecting it.
     */
    public boolean doubleTap;
    /**
     * Rotation of the selected element captured in onDown, so that onRotate adds the gesture angle
     * to it.
     */
    public float rotationOffset;
    public boolean swapPending;
    public long lastTapTime;
    /**
     * swapped holds the element selected just before the current one.
     */
    public CropImageView selected, swapped;
    /**
     * Passed as presets to every request that createRenderer builds.
     */
    public final ArrayList matrices;
    public EditorHost listener;
    /**
     * Set by setMode; any value other than 8 drops the selection.
     */
    public int mode;

    public PosterLayer(Context context, EditorDocument document) {
        super(context, document);
        this.uris = new ArrayList();
        this.active = true;
        this.elements = new ArrayList();
        this.doubleTap = false;
        this.rotationOffset = 0.0F;
        this.swapPending = false;
        this.matrices = new ArrayList();
        this.mode = 0;
        this.appContext = context;
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.WHITE);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(1.0F);
        // Stays false until selectAt leaves an element selected.
        this.ready = false;
    }

    /**
     * Acts only when a swap is pending. With both elements present it exchanges their Uris and
     * results, reattaches the ImageInfo for each, reorders uris, resets swapped's border and
     * returns true; otherwise it shows a prompt and returns false. The pending flag is cleared in
     * both cases.
     */
    public boolean confirmSwap(PhotoEditorActivity activity) {
        if (this.swapPending) {
            if (this.swapped != null && this.selected != null) {
                // Keeps swapped's values before they are overwritten, so that they can be given to
                // selected.
                Uri swappedUri = this.swapped.imageUri;
                ElementOutput swappedResult = this.swapped.result;
                this.swapped.imageUri = this.selected.imageUri;
                this.swapped.setBitmapData(this.selected.result);
                this.selected.imageUri = swappedUri;
                this.selected.changed = true;
                this.selected.setBitmapData(swappedResult);
                ImageInfo selectedInfo = activity.getImageInfo(this.selected.imageUri);
                ImageInfo swappedInfo = activity.getImageInfo(this.swapped.imageUri);
                selectedInfo.attach(this.selected);
                swappedInfo.attach(this.swapped);
                int selectedIndex = 0;
                int swappedIndex = 0;
                int index = 0;

                ArrayList<Uri> uris = this.uris;
                // Finds where each element's new Uri sits, then swaps those entries. For example,
                // with uris [A, B, C], selected holding A and swapped holding C, the exchange
                // gives selectedIndex 2 and swappedIndex 0, and uris becomes [C, B, A]. An index
                // that is not found stays 0.
                while (index < uris.size()) {
                    if (this.selected.imageUri.equals(this.uris.get(index))) {
                        selectedIndex = index;
                    }

                    if (this.swapped.imageUri.equals(this.uris.get(index))) {
                        swappedIndex = index;
                    }

                    ++index;
                }

                Collections.swap(this.uris, selectedIndex, swappedIndex);
                int borderColor = activity.getResources().getColor(R.color.boder_color);
                this.swapped.borderColor = borderColor;
                this.swapped.notifyChanged();
                this.swapped = null;
                this.swapPending = false;
                return true;
            }

            Toast.makeText(this.appContext, this.appContext.getText(R.string.continue_select), Toast.LENGTH_SHORT).show();
            this.swapPending = false;
        }
        return false;
    }

    @Override
    public void serialize(JsonWriter writer) throws IOException {
        // shape must be non-null: its size and its own fields are written first, then a
        // PosterElement array with one entry per element.
        writer.beginObject();
        writer.name("LAYER");
        writer.value("PosterLayer");
        writer.name("Width");
        writer.value(this.shape.width);
        writer.name("Height");
        writer.value(this.shape.height);
        this.shape.serialize(writer);
        writer.name("PosterElement");
        writer.beginArray();
        Iterator iterator = this.elements.iterator();

        while (iterator.hasNext()) {
            CropImageView element = (CropImageView) iterator.next();
            element.serialize(writer);
        }

        writer.endArray();
        writer.endObject();
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
        // Mode 8 keeps the current selection; every other mode clears it.
        if (mode != 8) {
            this.selected = null;
        }
    }

    @Override
    public int getMode() {
        return this.mode;
    }

    @Override
    public int getNameRes() {
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Forwards the raw event to the selected element but always returns false.
        if (this.selected != null) {
            this.selected.onTouchEvent(event);
        }

        return false;
    }

    @Override
    public int getPriority() {
        return 1;
    }

    /**
     * Marks the layer inactive, so layout and updateBounds then return false. Each element
     * gets its own request carrying the layer's matrices.
     */
    @Override
    public ElementItem createRenderer() {
        this.active = false;
        LayerElements preview = new LayerElements(DeserializeContext.Preview);
        Iterator iterator = this.elements.iterator();

        while (iterator.hasNext()) {
            CropImageView element = (CropImageView) iterator.next();
            // One preview request per element, keyed by its Uri and owned by it; each element is
            // flagged changed.
            FilterRequest request = new FilterRequest(DeserializeContext.Preview, 1);
            request.sourceUri = element.imageUri;
            request.owner = element;
            element.changed = true;
            request.setPresets(this.matrices);
            preview.add(request);
        }

        return preview;
    }

    @Override
    public List process(List list, boolean flag) {
        return null;
    }

    @Override
    public List createTasks(List presets, ApplyOptions options) {
        // Like createRenderer, but with the caller's presets and options.target, and without
        // marking elements changed.
        ArrayList tasks = new ArrayList();
        Iterator iterator = this.elements.iterator();

        while (iterator.hasNext()) {
            CropImageView element = (CropImageView) iterator.next();
            FilterRequest request = new FilterRequest(DeserializeContext.Preview, 2);
            request.sourceUri = element.imageUri;
            request.target = options.target;
            request.setPresets(presets);
            request.owner = element;
            tasks.add(request);
        }

        return tasks;
    }

    public List collectResults() {
        // Elements without a result are skipped, so the list can be shorter than elements.
        ArrayList results = new ArrayList();
        Iterator iterator = this.elements.iterator();

        while (iterator.hasNext()) {
            CropImageView element = (CropImageView) iterator.next();
            if (element.result != null) {
                results.add(element.result);
            }
        }

        return results;
    }

    @Override
    public void draw(Canvas canvas) {
        // Restoring to the saved count unwinds any canvas saves that elements leave behind.
        int saveCount = canvas.getSaveCount();
        // White fill from paint, covering the whole layer before the elements draw.
        canvas.drawRect(0.0F, 0.0F, this.bounds.width(), this.bounds.height(), this.paint);
        Iterator iterator = this.elements.iterator();

        while (iterator.hasNext()) {
            LayerCallbacks element = (LayerCallbacks) iterator.next();
            element.draw(canvas);
        }

        canvas.restoreToCount(saveCount);
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        Iterator iterator = this.elements.iterator();

        while (iterator.hasNext()) {
            LayerCallbacks element = (LayerCallbacks) iterator.next();
            element.drawOverlay(canvas);
        }

    }

    /**
     * Returns each element in state 8 to 32 and drops the selection; the pending swap is cancelled
     * even when nothing was selected.
     */
    public void clearSelection() {
        Iterator iterator;
        if (this.elements != null) {
            ArrayList<CropImageView> elements = this.elements;
            iterator = elements.iterator();

            while (iterator.hasNext()) {
                CropImageView element = (CropImageView) iterator.next();
                if (element.state == 8) {
                    element.state = 32;
                    element.notifyChanged();
                    this.selected = null;
                }
            }
        }

        this.swapPending = false;
    }

    /**
     * Maps the mirror mode to sign factors: HORIZONTAL gives flipX = −1, VERTICAL gives flipY =
     * −1, BOTH negates both. With no selection nothing happens.
     */
    public void setFlip(MirrorMode mirrorMode) {
        if (this.selected != null) {
            this.selected.mode = mirrorMode;
            switch (mirrorMode) {
                case NONE:
                    this.selected.flipX = 1.0F;
                    this.selected.flipY = 1.0F;
                    break;
                case HORIZONTAL:
                    this.selected.flipX = -1.0F;
                    this.selected.flipY = 1.0F;
                    break;
                case VERTICAL:
                    this.selected.flipX = 1.0F;
                    this.selected.flipY = -1.0F;
                    break;
                case BOTH:
                    this.selected.flipX = -1.0F;
                    this.selected.flipY = -1.0F;
                    break;
                default:
                    break;
            }

            this.selected.updateMatrix();
            this.onChanged();
        }

    }

    /**
     * Checks the element states rather than the selected field.
     */
    public boolean isAnySelected() {
        if (this.elements != null) {
            Iterator iterator = this.elements.iterator();

            while (iterator.hasNext()) {
                CropImageView element = (CropImageView) iterator.next();
                if (element.state == 8) {
                    return true;
                }
            }
        }

        return false;
    }

    public void applyShape(PosterImageInfo newShape) {
        // Does nothing when a shape with the same id is already applied. When uris is empty only
        // shape is replaced; otherwise the path count must equal the Uri count, or
        // InflateException is thrown.
        if (this.shape == null || this.shape.id != newShape.id) {
            this.shape = newShape;
            int count;
            if (this.uris.size() > 0) {
                ArrayList<PosterPath> paths = this.shape.paths;
                count = this.uris.size();
                if (paths.size() != count) {
                    throw new InflateException("deSerialize PosterLayer failed:[Shape.size != element.Size]");
                }

                int index;
                CropImageView element;
                PosterPath path;
                // When dirty and the element count matches, existing elements are reused: their
                // transforms are reset and paths are rebound in place. Otherwise every element is
                // rebuilt.
                if (this.dirty && this.elements.size() == paths.size()) {
                    for (index = 0; index < count; ++index) {
                        element = (CropImageView) this.elements.get(index);
                        element.scaleX = 1.0F;
                        element.scaleY = 1.0F;
                        element.rotation = 0.0F;
                        element.flipX = 1.0F;
                        element.flipY = 1.0F;
                        element.offsetX = 0.0F;
                        element.offsetY = 0.0F;
                        element.mode = MirrorMode.NONE;
                        element.changed = true;
                        path = (PosterPath) paths.get(index);
                        PosterPath current = element.cropShape;
                        // same path already attached, nothing to re-layout
                        if (current != null && current.id == path.id) {
                            continue;
                        }

                        element.cropShape = path;
                        path.element = element;
                        BaseCanvasLayer parent = element.host;
                        // The new path is laid out only when the host is dirty, using the
                        // element's last originBounds.
                        if (parent != null && parent.dirty) {
                            RectF origin = element.originBounds;
                            path.layout(origin.left, origin.top, origin.right, origin.bottom, null);
                            element.bounds2.set(element.cropShape.getBounds());
                            if (element.bitmap != null) {
                                element.updateMatrix();
                            }
                        }
                    }

                    this.onChanged();
                } else {
                    // Rebuilding discards the old elements and their transforms; each new element
                    // takes the Uri at the same index as its path.
                    this.elements.clear();

                    for (index = 0; index < count; ++index) {
                        path = (PosterPath) paths.get(index);
                        element = new CropImageView(this, path);
                        element.imageUri = (Uri) this.uris.get(index);
                        element.changed = true;
                        element.scaleX = 1.0F;
                        element.scaleY = 1.0F;
                        element.rotation = 0.0F;
                        element.flipX = 1.0F;
                        element.flipY = 1.0F;
                        element.offsetX = 0.0F;
                        element.offsetY = 0.0F;
                        element.mode = MirrorMode.NONE;
                        this.elements.add(element);
                    }
                }
            }

        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        if (this.selected != null) {
            this.rotationOffset = this.selected.rotation;
            this.selected.onTouchEvent(event);
        }

        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // A tap within 300 ms of the previous tap counts as a double tap.
        if (System.currentTimeMillis() - this.lastTapTime > 300L) {
            this.doubleTap = false;
        } else {
            this.doubleTap = true;
        }

        float x = event.getX();
        float y = event.getY();
        boolean hit = this.selectAt(x, y);
        // Updated after selectAt so that selectAt still sees this tap's doubleTap value.
        this.lastTapTime = System.currentTimeMillis();
        // A tap that misses every shape, or that deselects, closes the open fragment and clears
        // the selection.
        if (this.selected == null || !hit) {
            if (this.listener != null) {
                PhotoEditorActivity activity = this.listener.activity;
                if (activity.currentFragment != null) {
                    activity.removeFragmentAnimated(activity.currentFragment);
                    if (this.listener.activity.posterLayer != null) {
                        this.listener.activity.posterLayer.clearSelection();
                    }

                    this.listener.activity.currentFragment = null;
                }
            }

        }
        return hit;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        if (this.selected != null) {
            float x = moveEvent.getX();
            float y = moveEvent.getY();
            // Panning applies only while the finger is inside the selected shape. The distances
            // are previous minus current, hence the negation: moving right by 10 px gives
            // distanceX −10 and offsetX += 10.
            if (this.selected.cropShape.contains(x, y)) {
                CropImageView element = this.selected;
                element.transformed = true;
                element.offsetX += -distanceX;
                element.offsetY += -distanceY;
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // With at most one element, a long press only closes the open fragment.
        if (this.elements != null && this.elements.size() <= 1 && this.listener != null) {
            PhotoEditorActivity activity = this.listener.activity;
            if (activity.currentFragment != null) {
                activity.removeFragmentAnimated(activity.currentFragment);
                if (this.listener.activity.posterLayer != null) {
                    this.listener.activity.posterLayer.clearSelection();
                }

                this.listener.activity.currentFragment = null;
            }
        } else {
            if (this.listener != null) {
                // A long press inside the selected shape just notifies; elsewhere it selects at
                // the point first and then forces state 8 on whatever is selected.
                if (this.selected != null && this.selected.cropShape.contains(x, y)) {
                    this.listener.onElementLongPress(event);
                } else {
                    this.doubleTap = false;
                    this.selectAt(x, y);
                    this.listener.onElementLongPress(event);
                    if (this.selected != null) {
                        this.selected.state = 8;
                    }
                }

            }
        }
    }

    /**
     * Walks from the last element to the first, so the topmost shape wins and only the first hit
     * counts; other visited elements get state 32. A new hit selects the element and remembers the
     * previous one as swapped, a hit on the selected element toggles it off, and a double tap
     * resets the element. Returns whether any shape contained the point.
     */
    public boolean selectAt(float x, float y) {
        boolean hit = false;

        for (int index = this.elements.size() - 1; index >= 0; --index) {
            CropImageView element = (CropImageView) this.elements.get(index);
            if (!hit) {
                hit = element.cropShape.contains(x, y);
                if (hit) {
                    if (this.doubleTap) {
                        // double tap resets the element's transform
                        if (this.listener != null) {
                            if (element.imageMatrix != null) {
                                element.scaleX = 1.0F;
                                element.scaleY = 1.0F;
                                element.rotation = 0.0F;
                                element.flipX = 1.0F;
                                element.flipY = 1.0F;
                                element.offsetX = 0.0F;
                                element.offsetY = 0.0F;
                                element.mode = MirrorMode.NONE;
                                element.updateMatrix();
                                element.notifyChanged();
                            }

                            this.listener.onElementSelected(element, false);
                            if (this.selected != null) {
                                this.selected.state = 32;
                                this.selected = null;
                            }
                        }

                        // The break leaves lower elements unvisited, so they keep their current
                        // states.
                        break;
                    }

                    if (this.selected != element) {
                        // The outgoing selection becomes the other party for confirmSwap.
                        if (this.swapped != this.selected) {
                            this.swapped = this.selected;
                        }

                        this.selected = element;
                        element.state = 8;
                        if (this.listener != null) {
                            this.listener.onElementSelected(element, true);
                        }
                    } else {
                        if (this.selected != null && this.listener != null) {
                            this.listener.onElementSelected(this.selected, false);
                        }

                        this.selected = null;
                        element.state = 32;
                    }
                } else {
                    element.state = 32;
                }
            } else {
                element.state = 32;
            }
        }

        if (this.selected != null) {
            this.ready = true;
        }

        return hit;
    }

    @Override
    public void resetScale(MotionEvent event) {
        // Resets the selected element's lastScale factors to 1 before a new scale gesture.
        if (this.selected != null) {
            this.selected.lastScaleX = 1.0F;
            this.selected.lastScaleY = 1.0F;
        }

    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (this.selected != null) {

            // ScaleGestureDetector reports the factor relative to the previous event, and it is
            // applied equally on both axes.
            float scaleFactor = detector.getScaleFactor();
            this.selected.scaleTo(scaleFactor, scaleFactor);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onRotate(GestureEvent event) {
        if (this.selected != null) {
            // Gesture rotation plus the angle captured in onDown: start 10°, now 40° and offset
            // 90° give 120°. Java's % keeps the sign, so −30 stays −30.
            float angle = event.angle - event.startAngle + this.rotationOffset;
            this.selected.transformed = true;
            this.selected.rotation = angle % 360.0F;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean layout(float x, float y, Matrix matrix, boolean changed) {
        super.layout(x, y, matrix, changed);
        return this.active;
    }

    @Override
    public boolean updateBounds(RectF layoutBounds, RectF oldBounds, RectF clipBounds, boolean force) {
        super.updateBounds(layoutBounds, oldBounds, clipBounds, force);
        Iterator iterator = this.elements.iterator();

        while (iterator.hasNext()) {
            CropImageView element = (CropImageView) iterator.next();
            Matrix scaleMatrix = null;
            // scale the shape from its previous bounds unless they were never set
            if (element.state2 || !Geometry.DEFAULT_RECT.equals(element.originBounds)) {
                float scaleX = layoutBounds.width() / element.originBounds.width();
                float scaleY = layoutBounds.height() / element.originBounds.height();
                scaleMatrix = new Matrix();
                scaleMatrix.postScale(scaleX, scaleY);
            }

            // Stored before layout so that the next call scales relative to these bounds.
            element.originBounds.set(layoutBounds);
            element.cropShape.layout(layoutBounds.left, layoutBounds.top, layoutBounds.right, layoutBounds.bottom, scaleMatrix);
            element.bounds2 = element.cropShape.getBounds();
            // The image matrix is rebuilt only once a bitmap is loaded.
            if (element.bitmap != null) {
                element.updateMatrix();
            }
        }

        return this.active;
    }
}
