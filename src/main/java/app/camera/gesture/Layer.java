package app.camera.gesture;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import elements.ElementItem;
import input.GestureEvent;
import options.ApplyOptions;

/**
 * One layer of the editor canvas: it is laid out over the canvas size, draws itself, may take
 * touches and gestures, and is saved with the document. Gesture methods answer false (not
 * handled) unless a layer takes them.
 */
public interface Layer {
    /** Lays the layer out for a canvas of width x height drawn through matrix. */
    boolean layout(float width, float height, Matrix matrix, boolean changed);

    boolean updateBounds(RectF bounds, RectF clipBounds, RectF layoutBounds, boolean changed);

    float getWidth();

    float getHeight();

    void draw(Canvas canvas);

    default void drawOverlay(Canvas canvas) {
    }

    /** The render task for the layer's new bounds (its renderer's request), or null when it needs none. */
    default ElementItem createItem() {
        return createRenderer();
    }

    /** Higher priorities get touches first. */
    default int getPriority() {
        return 0;
    }

    default int getState() {
        return 0;
    }

    default void setState(int state) {
    }

    default boolean isVisible() {
        return true;
    }

    default boolean isFixed() {
        return false;
    }

    default boolean isReady() {
        return true;
    }

    /** Whether a tap on the canvas goes to the layers while this one is active: a group turns it off while a handle is held or it is disabled. */
    default boolean isTouchHandled() {
        return true;
    }

    default void invalidate() {
    }

    default void onChanged() {
    }

    /** Answers whether a child changed since the last call, and clears the flag. */
    default boolean takeChildChanged() {
        return false;
    }

    default boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    default boolean onDown(MotionEvent event) {
        return false;
    }

    default void onShowPress(MotionEvent event) {
    }

    default boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    default boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
        return false;
    }

    default void onLongPress(MotionEvent event) {
    }

    default boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        return false;
    }

    default boolean onScale(ScaleGestureDetector detector) {
        return false;
    }

    default boolean onDragBegin(GestureEvent event) {
        return false;
    }

    default boolean onDrag(GestureEvent event) {
        return false;
    }

    default void serialize(JsonWriter writer) throws IOException {
    }

    /** The string resource naming the layer in the layer list; 0 for an unnamed layer. */
    default int getNameRes() {
        return 0;
    }

    /** The work item that renders this layer (its images' load requests); null when it adds none. */
    default ElementItem createRenderer() {
        return null;
    }

    /** Frees the layer's bitmaps once it leaves the document. */
    default void release() {
    }

    /** Answers whether the layer takes the touch stream before the layers above it. */
    default boolean onTouchIntercept(MotionEvent event) {
        return false;
    }

    default void onHover(MotionEvent event) {
    }

    default boolean onRotate(GestureEvent event) {
        return false;
    }

    /** The render requests that apply the given edits to this layer's images; none by default. */
    default List createTasks(List presets, ApplyOptions options) {
        return new ArrayList();
    }

    /** Undoes the layer's zoom; called on a double tap. */
    default void resetScale(MotionEvent event) {
    }

    default boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    default boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    default int getMode() {
        return 0;
    }

    default void setMode(int mode) {
    }

    /** A View visibility constant (View.VISIBLE is 0). */
    default int getVisibility() {
        return 0;
    }

    default void setVisibility(int visibility) {
    }

    /** The layer's position in its stack. */
    default int getLayerIndex() {
        return 0;
    }

    default void setLayerIndex(int index) {
    }

    /** The render requests for the given images; null when the layer makes none this way. */
    default List process(List list, boolean flag) {
        return null;
    }
}
