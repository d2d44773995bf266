/*
 * Lays out a collage as one image element per shape slot of a CollageData layout; `paths` holds
 * the image URIs by the same index as `elements`. applyLayerData builds elements from the layout's
 * shapes and the current `paths`, so `paths` must be filled first. layout and updateBounds push
 * the border widths into every element and rescale the borders once when `pendingResize` is set.
 * Taps go through selectAt, which tracks `selectedElement` and `previousElement`; drags, rotations
 * and pinches then change the selected element, and swapElements exchanges images between the two
 * tracked elements.
 */
package editor.layer;

import options.ApplyOptions;

import app.camera.gesture.DeserializeContext;
import app.camera.gesture.FilterRequest;
import app.camera.gesture.LayerElements;
import app.crop.ImageLayerView;
import app.crop.LayerCallbacks;
import app.edit.ElementOutput;
import app.edit.ImageInfo;
import app.editor2.EditorActionListener;
import app.editor2.EditorDocument;
import app.shape.CollageData;
import app.shape.Shape;
import app.shape.ShapeKind;

import geometry.Geometry;

import elements.ElementItem;

import editor.data.BackgroundDao;

import android.view.GestureDetector;

import gallery.transform.MirrorMode;

import input.GestureEvent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CollageLayer extends BaseCanvasLayer implements GestureDetector.OnGestureListener {
    public final Context context2;
    /**
     * One ImageLayerView per shape, in shape order; index i matches `paths` i and the layout's
     * shapes i. Elements later in the list are drawn on top and hit-tested first.
     */
    public final ArrayList elements;
    /**
     * Image Uris by element index. applyLayerData reads them by position, and swapElements
     * reorders them to match swapped images.
     */
    public final ArrayList paths;
    public EditorActionListener listener;
    public CollageData layerData;
    public int dragStartX;
    public int dragStartY;
    /**
     * Rotation of the selected element captured in onDown; onRotate adds the gesture's angle
     * change to it rather than to the live rotation.
     */
    public float startRotation;
    /**
     * Value given to setState; any value other than 8 also drops the selection.
     */
    public int layerState;
    public boolean isUpright;
    /**
     * When true, the next layout or updateBounds scales the three border widths by the ratio of
     * the new bounds to the stored layer size and then clears the flag.
     */
    public boolean pendingResize;
    /**
     * swapElements acts only while this is true; deselecting by tap, resetSelection and any swap
     * attempt clear it.
     */
    public boolean swapMode;
    /**
     * Bounds size stored at the end of layout and updateBounds; it is serialized and is the
     * denominator of the pending border rescale.
     */
    public float layerWidth;
    public float layerHeight;
    /**
     * Last nonzero outer border, kept while PATH layouts force `outerBorder` to 0 so it can be
     * restored for other layout kinds.
     */
    public int savedOuterBorder;
    public int outerBorder;
    public int innerBorder;
    /**
     * Corner fillet radius passed to each element through setFillet.
     */
    public int shapeBorder;
    /**
     * Element currently in state 8; the target of gestures, flips and swaps.
     */
    public ImageLayerView selectedElement;
    /**
     * Element selected before the current one; the swap partner in swapElements.
     */
    public ImageLayerView previousElement;
    public boolean dragging;
    public int loadedCount;
    public int expectedCount;
    /**
     * Time of the last single tap; the next tap within 300 ms counts as a double tap.
     */
    public long lastTapTime;
    public boolean doubleTap;
    /**
     * Presets attached to every preview request built by createRenderer.
     */
    public final ArrayList presets;
    /**
     * Returned by layout and updateBounds; true from construction until createRenderer runs.
     */
    public boolean dirty2;

    public CollageLayer(Context context, EditorDocument document) {
        super(context, document);
        elements = new ArrayList();
        paths = new ArrayList();
        startRotation = 0.0f;
        layerState = 0;
        pendingResize = false;
        swapMode = false;
        isUpright = true;
        dragStartX = 0;
        dragStartY = 0;
        dragging = false;
        doubleTap = false;
        presets = new ArrayList();
        dirty2 = true;
        ready = true;
        context2 = context;
        // The starting outer border is also stored as the saved value, so a switch from a PATH
        // layout back to another kind can restore it.
        int size = context.getResources().getDimensionPixelSize(2131165507);
        savedOuterBorder = size;
        outerBorder = size;
        innerBorder = context.getResources().getDimensionPixelSize(2131165501);
        // When the activity asks for square corners the fillet radius starts at 0 instead of the
        // dimension resource.
        if (document.activity != null && document.activity.squareCorners) {
            shapeBorder = 0;
        } else {
            shapeBorder = context.getResources().getDimensionPixelSize(2131165485);
        }
    }

    /**
     * Builds one preview request per element with the layer presets and forces a first draw.
     * Clearing dirty2 makes later layout and updateBounds calls return false.
     */
    @Override
    public final ElementItem createRenderer() {
        LayerElements requestList = new LayerElements(DeserializeContext.Preview);
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            ImageLayerView element = (ImageLayerView) it.next();
            element.firstDraw = true;
            FilterRequest request = new FilterRequest(DeserializeContext.Preview, 1);
            request.sourceUri = element.imageUri;
            request.owner = element;
            request.setPresets(presets);
            requestList.add(request);
        }
        dirty2 = false;
        return requestList;
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    /**
     * Collects each element's output item in element order, skipping elements whose item is null,
     * so the list can be shorter than `elements`.
     */
    public final List getFrames() {
        ArrayList frames = new ArrayList();
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            ElementOutput filterItem = ((ImageLayerView) it.next()).item;
            if (filterItem != null) {
                frames.add(filterItem);
            }
        }
        return frames;
    }

    /**
     * Scans from the last element to the first, so the topmost element wins where shapes overlap;
     * the first one containing the point is hit and all others get state 32. A double tap resets
     * the hit element's transform and clears the selection. A tap on a different element selects
     * it (state 8). A tap on the selected element deselects it and ends swap mode. Returns whether
     * any element contains the point.
     */
    public final boolean selectAt(float x, float y) {
        boolean hit = false;
        for (int i = elements.size() - 1; i >= 0; i--) {
            ImageLayerView element = (ImageLayerView) elements.get(i);
            if (!hit) {
                hit = element.content.contains(x, y);
                if (hit) {
                    if (doubleTap) {
                        // A double tap resets the element's transform
                        if (listener != null) {
                            // The transform reset only happens when the element already has a draw
                            // matrix, but the listener is told the element was released either
                            // way.
                            if (element.drawMatrix != null) {
                                element.scaleX = 1.0f;
                                element.scaleY = 1.0f;
                                element.rotation = 0.0f;
                                element.flipX = 1.0f;
                                element.flipY = 1.0f;
                                element.translateX = 0.0f;
                                element.translateY = 0.0f;
                                element.flipMode = MirrorMode.NONE;
                                element.updateMatrix();
                                element.notifyChanged();
                            }
                            listener.applySticker(element, false);
                            // The released element may differ from the double-tapped one; the old
                            // selection is demoted and cleared. The early return below leaves the
                            // states of lower elements unchanged.
                            if (selectedElement != null) {
                                selectedElement.state = 32;
                                selectedElement = null;
                            }
                        }
                        return hit;
                    } else if (selectedElement != element) {
                        // Selecting A and then B leaves previous A and selected B. If nothing was
                        // selected before, previous becomes null, so a swap needs two selections
                        // in a row without deselecting in between.
                        if (previousElement != selectedElement) {
                            previousElement = selectedElement;
                        }
                        selectedElement = element;
                        element.state = 8;
                        EditorActionListener applyStickerListener = listener;
                        if (applyStickerListener != null) {
                            applyStickerListener.applySticker(element, true);
                        }
                    } else {
                        // Tapping the selected element again turns it off and tells the listener
                        // before the reference is cleared.
                        if (selectedElement != null && listener != null) {
                            listener.applySticker(selectedElement, false);
                        }
                        selectedElement = null;
                        swapMode = false;
                        element.state = 32;
                    }
                } else {
                    element.state = 32;
                }
            } else {
                element.state = 32;
            }
        }
        return hit;
    }

    @Override
    public final void setState(int newState) {
        layerState = newState;
        if (newState != 8) {
            selectedElement = null;
        }
    }

    /**
     * Re-applies only when there is no layout yet or the id differs. A layout with the same id is
     * ignored, even if its shapes were edited.
     */
    public final void applyIfChanged(CollageData collageData) {
        if (layerData == null || layerData.id != collageData.id) {
            applyLayerData(collageData, false);
        }
    }

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("LAYER");
        writer.value("COLLAGE");
        writer.name("PARAMS");
        writer.beginObject();
        writer.name("LayerWidth");
        writer.value(layerWidth);
        writer.name("LayerHeight");
        writer.value(layerHeight);
        writer.name("InnerBorderWidth");
        writer.value(innerBorder);
        writer.name("OuterBorderWidth");
        writer.value(outerBorder);
        writer.name("FilletBorderWidth");
        writer.value(shapeBorder);
        writer.endObject();
        layerData.serialize(writer);
        writer.name("ShapeElement");
        writer.beginArray();
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            ((ImageLayerView) it.next()).serialize(writer);
        }
        writer.endArray();
        writer.endObject();
    }

    /**
     * PATH layouts set the outer border to 0 and every other kind restores the saved border. With
     * no paths the method stops after that. Otherwise the layout's shape count must equal the path
     * count, or InflateException is thrown. When `dirty` is set and the element count also
     * matches, the existing elements are updated in place. If not, they are rebuilt from the
     * shapes and paths by index. Example: three paths, a three-shape layout and three dirty
     * elements are updated in place; a four-shape layout throws.
     */
    public final void applyLayerData(CollageData collageData, boolean isRestore) {
        layerData = collageData;
        isUpright = collageData.allUpright;
        if (collageData.kind == ShapeKind.PATH) {
            // Applying a PATH layout twice keeps the first saved value, because the second time
            // `outerBorder` is already 0.
            if (outerBorder != 0) {
                savedOuterBorder = outerBorder;
            }
            outerBorder = 0;
        } else {
            outerBorder = savedOuterBorder;
        }
        if (paths.size() <= 0) {
            return;
        }
        ArrayList matrixList = collageData.shapes;
        int elementCount = paths.size();
        if (matrixList.size() == elementCount) {
            boolean canReusePaths;
            if (dirty && elements.size() == matrixList.size()) {
                canReusePaths = true;
            } else {
                canReusePaths = false;
            }
            // Each shape is reset and given the current outer and inner borders before it is
            // assigned to the element at the same index.
            if (canReusePaths) {
                for (int i = 0; i < elementCount; i++) {
                    ImageLayerView child = (ImageLayerView) elements.get(i);
                    Shape shape = (Shape) matrixList.get(i);
                    shape.reset();
                    shape.setScale(outerBorder);
                    shape.setOffset(innerBorder);
                    // A restore always sets the content. A normal apply replaces it only when the
                    // shape id changed, but updates `isRegular` in both cases.
                    if (isRestore) {
                        child.setContent((Shape) matrixList.get(i), collageData.allUpright);
                    } else {
                        Shape newShape = (Shape) matrixList.get(i);
                        boolean upright = child.isRegular = collageData.allUpright;
                        Shape current = child.content;
                        // Only replace the shape when it actually changed
                        if (current == null || current.getId() != newShape.getId()) {
                            child.setContent(newShape, upright);
                        }
                    }
                }
                onChanged();
                return;
            }
            // The rebuild creates fresh elements with reset shapes and their Uris, but does not
            // call onChanged the way the in-place branch does.
            elements.clear();
            for (int i = 0; i < elementCount; i++) {
                Shape shape = (Shape) matrixList.get(i);
                shape.reset();
                ImageLayerView child = new ImageLayerView(this, shape);
                child.imageUri = (Uri) paths.get(i);
                elements.add(child);
            }
            return;
        }
        throw new InflateException("deSerialize CollageLayer failed:[Shape.size != element.Size]");
    }

    /**
     * Stores the width, hands it to every element through notifyIndex, then redraws; layout pushes
     * the same value again later.
     */
    public final void setInnerBorder(int width) {
        innerBorder = width;
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            ((ImageLayerView) it.next()).notifyIndex(width);
        }
        onChanged();
    }

    /**
     * Also updates the saved value, so leaving a PATH layout later restores this width rather than
     * the earlier one.
     */
    public final void setOuterBorder(int width) {
        outerBorder = width;
        savedOuterBorder = width;
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            ((ImageLayerView) it.next()).notifyStep(width);
        }
        onChanged();
    }

    public final void setShapeBorder(int radius) {
        shapeBorder = radius;
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            ((ImageLayerView) it.next()).setFillet(radius);
        }
        onChanged();
    }

    @Override
    public final int getState() {
        return layerState;
    }

    @Override
    public final List process(List imageInfos, boolean agreed) {
        return null;
    }

    /**
     * Returns false as soon as any element's view bounds are 50 px or less along the chosen axis
     * (width when checkWidth, else height), and true otherwise, including when there are no
     * elements. Example: an element 40 px wide fails the width check.
     */
    public final boolean isWithinMinSize(boolean checkWidth) {
        if (elements != null) {
            Iterator it = elements.iterator();
            while (it.hasNext()) {
                RectF vb = ((ImageLayerView) it.next()).viewBounds;
                if (checkWidth) {
                    if (vb.right - vb.left <= 50.0f) {
                        return false;
                    }
                } else {
                    if (vb.bottom - vb.top <= 50.0f) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        // Taps 300 ms apart or less count as a double tap; selectAt reads the flag. Example: taps
        // at 0 and 250 ms set it. The time is stored after selection, so a third quick tap also
        // counts.
        if (System.currentTimeMillis() - lastTapTime > 300) {
            doubleTap = false;
        } else {
            doubleTap = true;
        }
        boolean found = selectAt(event.getX(), event.getY());
        lastTapTime = System.currentTimeMillis();
        return found;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        // Captures the start rotation for onRotate and forwards the press to the selected element;
        // returning false leaves the event to other handlers.
        if (selectedElement != null) {
            startRotation = selectedElement.rotation;
            ready = true;
            selectedElement.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        float ex = event.getX();
        float ey = event.getY();
        // Works only with a listener and a selection. A long press inside the selected element
        // opens the shape view at once. Elsewhere, selection first runs at the press point (with
        // the current double-tap flag) and then the view opens.
        if (listener != null && selectedElement != null) {
            if (selectedElement.content.contains(ex, ey)) {
                listener.addShapeView(event);
                return;
            }
            selectAt(ex, ey);
            listener.addShapeView(event);
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The drag moves the selected image only while the current finger position (e2) stays
        // inside its shape. The distances are negated because GestureDetector reports the previous
        // position minus the current one.
        if (selectedElement != null && selectedElement.content.contains(e2.getX(), e2.getY())) {
            selectedElement.dirty = true;
            selectedElement.translateX += -distanceX;
            selectedElement.translateY += -distanceY;
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Raw events go only to the selected element, and the layer always reports them as
        // consumed.
        if (selectedElement != null) {
            selectedElement.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onRotate(GestureEvent event) {
        if (selectedElement != null) {
            selectedElement.dirty = true;
            // Example: start rotation 30, gesture from 10° to 100° gives 120; a total of 400 wraps
            // to 40. Java's % keeps the sign, so negative totals stay negative.
            selectedElement.rotation = ((event.angle - event.startAngle) + startRotation) % 360.0f;
            return true;
        }
        return false;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        if (selectedElement != null) {
            // The detector's factor is incremental, so repeated callbacks compound the element's
            // scale.
            float factor = detector.getScaleFactor();
            selectedElement.scaleBy(factor, factor);
            return true;
        }
        return false;
    }

    @Override
    public final void resetScale(MotionEvent e) {
    }

    /**
     * Demotes every element in state 8 to 32, redraws it and clears the reference. Swap mode ends
     * even when no element was selected.
     */
    public final void resetSelection() {
        if (elements != null) {
            Iterator it = elements.iterator();
            while (it.hasNext()) {
                ImageLayerView element = (ImageLayerView) it.next();
                if (element.state == 8) {
                    element.state = 32;
                    element.notifyChanged();
                    selectedElement = null;
                }
            }
        }
        swapMode = false;
    }

    /**
     * Maps the mirror mode to the signs of the flip factors: HORIZONTAL negates x, VERTICAL
     * negates y and BOTH negates both. Does nothing without a selection.
     */
    public final void setFlip(MirrorMode flipMode) {
        if (selectedElement != null) {
            selectedElement.flipMode = flipMode;
            switch (flipMode) {
                case NONE:
                    selectedElement.flipX = 1.0f;
                    selectedElement.flipY = 1.0f;
                    break;
                case HORIZONTAL:
                    selectedElement.flipX = -1.0f;
                    selectedElement.flipY = 1.0f;
                    break;
                case VERTICAL:
                    selectedElement.flipX = 1.0f;
                    selectedElement.flipY = -1.0f;
                    break;
                case BOTH:
                    selectedElement.flipX = -1.0f;
                    selectedElement.flipY = -1.0f;
                    break;
            }
            selectedElement.updateMatrix();
            onChanged();
        }
    }

    /**
     * In swap mode with both elements present, exchanges their Uris and bound items and
     * re-attaches the image record found for each new Uri. It also swaps the two entries in
     * `paths`, so later serialization and rebuilds keep the new order. Without both elements it
     * shows a toast. Either way swap mode ends; returns true only when a swap happened.
     */
    public final boolean swapElements(BackgroundDao imageEntityDao) {
        if (swapMode) {
            if (previousElement != null && selectedElement != null) {
                selectedElement.firstDraw = true;
                previousElement.firstDraw = true;
                Uri uri0 = previousElement.imageUri;
                ElementOutput item0 = previousElement.item;
                previousElement.imageUri = selectedElement.imageUri;
                previousElement.bindItem(selectedElement.item);
                selectedElement.imageUri = uri0;
                selectedElement.bindItem(item0);
                ImageInfo imageEntity0 = imageEntityDao.findByUri(selectedElement.imageUri);
                ImageInfo imageEntity1 = imageEntityDao.findByUri(previousElement.imageUri);
                imageEntity0.attach(selectedElement);
                imageEntity1.attach(previousElement);
                int index0 = 0;
                int index1 = 0;
                // The scan keeps the last matching index for each Uri; a Uri not found in `paths`
                // leaves its index at 0.
                for (int i = 0; i < paths.size(); i++) {
                    if (selectedElement.imageUri.equals(paths.get(i))) {
                        index0 = i;
                    }
                    if (previousElement.imageUri.equals(paths.get(i))) {
                        index1 = i;
                    }
                }
                Collections.swap(paths, index0, index1);
                // The partner gets a stroke color from a color resource and stops being tracked,
                // while the selected element stays selected.
                previousElement.strokeColor = context2.getResources().getColor(2131099932);
                previousElement.notifyChanged();
                previousElement = null;
                swapMode = false;
                return true;
            }
            Toast.makeText(context2, context2.getText(2132017720), 0).show();
            swapMode = false;
        }
        return false;
    }

    @Override
    public final List createTasks(List selectedPresets, ApplyOptions applyOptions) {
        ArrayList requestList = new ArrayList();
        Iterator it2 = elements.iterator();
        while (it2.hasNext()) {
            ImageLayerView child = (ImageLayerView) it2.next();
            FilterRequest requestItem = new FilterRequest(DeserializeContext.Preview, 2);
            requestItem.sourceUri = child.imageUri;
            requestItem.mirror = applyOptions.mirror;
            requestItem.setPresets(selectedPresets);
            requestItem.owner = child;
            requestList.add(requestItem);
        }
        return requestList;
    }

    @Override
    public final void draw(Canvas canvas) {
        // All element bodies are drawn before any overlay, so no image covers another element's
        // overlay; restoreToCount undoes any canvas saves the elements leave behind.
        int saveCount = canvas.getSaveCount();
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            ((LayerCallbacks) it.next()).draw(canvas);
        }
        Iterator it2 = elements.iterator();
        while (it2.hasNext()) {
            ((LayerCallbacks) it2.next()).drawOverlay(canvas);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final boolean layout(float width, float height, Matrix clipMatrix, boolean notifyDirty) {
        // Example rescale: stored size 1000×800 and new bounds 500×400 give max(0.5, 0.5) = 0.5,
        // so an outer border of 20 becomes 10. The int casts truncate. Every element then gets the
        // current borders and redraws from scratch. Returns `dirty2`.
        super.layout(width, height, clipMatrix, notifyDirty);
        if (pendingResize) {
            pendingResize = false;
            if (outerBorder > 0 || innerBorder > 0) {
                float scale = Math.max((this.bounds.width() / layerWidth), (this.bounds.height() / layerHeight));
                outerBorder = (int) (outerBorder * scale);
                innerBorder = (int) (innerBorder * scale);
                shapeBorder = (int) (shapeBorder * scale);
            }
        }
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            ImageLayerView e = (ImageLayerView) it.next();
            e.firstDraw = true;
            e.notifyStep(outerBorder);
            e.notifyIndex(innerBorder);
            e.setFillet(shapeBorder);
        }
        // The new size becomes the base for the next pending rescale and for serialization.
        layerWidth = this.bounds.width();
        layerHeight = this.bounds.height();
        return dirty2;
    }

    /**
     * Checks element states directly, so the result can differ from whether `selectedElement` is
     * set.
     */
    public final boolean hasActiveElement() {
        if (elements != null) {
            Iterator it = elements.iterator();
            while (it.hasNext()) {
                ImageLayerView element = (ImageLayerView) it.next();
                if (element.state == 8) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same one-shot border rescale as layout. It also lays out every element's shape in the new
     * bounds.
     */
    @Override
    public final boolean updateBounds(RectF bounds, RectF relativeBounds, RectF absoluteBounds, boolean notifyDirty) {
        super.updateBounds(bounds, relativeBounds, absoluteBounds, notifyDirty);
        if (pendingResize) {
            pendingResize = false;
            if (outerBorder > 0 || innerBorder > 0) {
                float initialScale = Math.max((this.bounds.width() / layerWidth), (this.bounds.height() / layerHeight));
                outerBorder = (int) (outerBorder * initialScale);
                innerBorder = (int) (innerBorder * initialScale);
                shapeBorder = (int) (shapeBorder * initialScale);
            }
        }
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            ImageLayerView e = (ImageLayerView) it.next();
            e.firstDraw = true;
            e.notifyStep(outerBorder);
            e.notifyIndex(innerBorder);
            e.setFillet(shapeBorder);
            boolean scaleReset = e.pendingScaleReset;
            RectF originBounds = e.originBounds;
            Matrix matrix = null;
            // A scale matrix is built when the element has a pending reset or non-empty origin
            // bounds. Example: origin 200×100 and new bounds 400×100 give scales 2 and 1.
            if (scaleReset || !Geometry.EMPTY_RECT.equals(originBounds)) {
                scaleReset = true;
            } else {
                scaleReset = false;
            }
            // Scale from the previous bounds to the new ones
            if (scaleReset) {
                float scaleX = bounds.width() / originBounds.width();
                float scaleY = bounds.height() / originBounds.height();
                matrix = new Matrix();
                matrix.postScale(scaleX, scaleY);
            }
            // The new bounds become the origin, so the next call scales relative to this layout.
            // Every element is laid out in the same bounds argument.
            originBounds.set(bounds);
            e.content.layout(bounds.left, bounds.top, bounds.right, bounds.bottom, matrix);
            e.viewBounds = e.content.getBounds();
            // The image matrix is recomputed only once a bitmap is present; handle positions are
            // updated in every case.
            if (e.bitmap != null) {
                e.updateMatrix();
            }
            e.updateHandlePositions();
        }
        layerWidth = this.bounds.width();
        layerHeight = this.bounds.height();
        return dirty2;
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        Iterator it = elements.iterator();
        while (it.hasNext()) {
            ((LayerCallbacks) it.next()).drawOverlay(canvas);
        }
    }

    @Override
    public final int getNameRes() {
        return 2132017668;
    }
}
