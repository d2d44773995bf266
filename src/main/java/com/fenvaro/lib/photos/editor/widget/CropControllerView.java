/*
 * Keeps the frame in view coordinates. refresh() sets geometry.bounds and resets the crop when it
 * is empty or sticks out, then fitCropToAspect() centres the largest frame of the ratio and copies
 * it into the mask. Because that fit runs on every refresh, a frame moved under a fixed ratio goes
 * back to the centre on the next size, transform or aspect change. Touch handling edits
 * geometry.crop and the mask directly, without calling refresh.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import crop.AspectRatio;
import gallery.transform.ImageTransform;

/**
 * The crop frame drawn over the image. geometry.bounds is the image area on screen, geometry.crop
 * the chosen frame inside it (kept to the aspect ratio unless Free) and geometry.mask the area
 * left undimmed. While active, dragging a corner resizes the frame (Free) and dragging inside
 * moves it.
 */
public class CropControllerView extends View {
    /**
     * These distances are in pixels, not scaled by density: a press within 48 px of a corner grabs
     * it, and a corner drag never makes a side shorter than 64 px.
     */
    private static final float HANDLE_SLOP_PX = 48.0f;
    private static final float MIN_CROP_PX = 64.0f;

    /** The frame's rectangles in view coordinates. */
    public static final class CropGeometry {
        public final RectF bounds = new RectF();
        public final RectF crop = new RectF();
        public final RectF mask = new RectF();
    }

    public final CropGeometry geometry = new CropGeometry();
    /** The image area the crop starts from; empty means the whole view. */
    public final RectF bounds = new RectF();
    public RectF boundsCopy;
    public ImageTransform transform;
    /** The layer being cropped. */
    public Object editor;
    public boolean active;
    private AspectRatio aspect = AspectRatio.Free;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    /**
     * Holds -1 while no corner is being dragged, and otherwise the index that findCorner returned.
     */
    private int dragCorner = -1;
    private boolean dragMove;
    private float lastX;
    private float lastY;

    public CropControllerView(Context context) {
        this(context, null);
    }

    public CropControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(153, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3.0f);
    }

    public void setAspect(AspectRatio aspect) {
        // A null aspect counts as Free.
        this.aspect = aspect == null ? AspectRatio.Free : aspect;
        // Free (no ratio: what the crop page opens on) lays the frame over the whole image area again.
        if (this.aspect == AspectRatio.Free) geometry.crop.setEmpty();
        refresh();
    }

    public void setTransform(ImageTransform transform) {
        this.transform = transform;
        refresh();
    }

    public void setCropState(boolean cropping) {
        this.active = cropping;
        invalidate();
    }

    /** Lays the frame out again after the rotate panel changed the crop state. */
    public void updateCropState(Object state) {
        refresh();
    }

    /** Lays the frame out again over bounds (or the whole view) and the current aspect ratio. */
    public void refresh() {
        if (bounds.isEmpty()) {
            geometry.bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        } else {
            geometry.bounds.set(bounds);
        }
        // A crop is kept only when it is non-empty and lies wholly inside the bounds, so shrinking
        // the view past it resets the crop to the full bounds.
        if (geometry.crop.isEmpty() || !geometry.bounds.contains(geometry.crop)) {
            geometry.crop.set(geometry.bounds);
        }
        fitCropToAspect();
        invalidate();
    }

    private float targetRatio() {
        if (aspect == AspectRatio.Origin) {
            // Origin takes the ratio of the bounds themselves, so the fit fills them. A zero
            // height gives 0, which fitCropToAspect treats as no ratio.
            return geometry.bounds.height() > 0 ? geometry.bounds.width() / geometry.bounds.height() : 0.0f;
        }
        return aspect.getRatio();
    }

    private void fitCropToAspect() {
        float ratio = targetRatio();
        RectF area = geometry.bounds;
        // Fits by width first and falls back to height. Bounds of 1000x800 at 16:9 give
        // 1000x562.5; at 1:1 the height of 1000 exceeds 800, so the frame is 800x800 with its left
        // edge at 100. A ratio of 0 or less leaves the crop as it is.
        if (ratio > 0.0f && !area.isEmpty()) {
            float width = area.width();
            float height = width / ratio;
            if (height > area.height()) {
                height = area.height();
                width = height * ratio;
            }
            float cx = area.centerX();
            float cy = area.centerY();
            geometry.crop.set(cx - width / 2.0f, cy - height / 2.0f, cx + width / 2.0f, cy + height / 2.0f);
        }
        geometry.mask.set(geometry.crop);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty mask, as on a zero-sized view, draws nothing at all.
        if (geometry.mask.isEmpty()) {
            return;
        }
        dimPath.reset();
        // With EVEN_ODD the mask rectangle cuts a hole in the full-view one, so only the area
        // outside the mask is dimmed.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addRect(geometry.mask, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        RectF crop = geometry.crop;
        canvas.drawRect(crop, framePaint);
        if (active) {
            float thirdW = crop.width() / 3.0f;
            float thirdH = crop.height() / 3.0f;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(crop.left + thirdW * i, crop.top, crop.left + thirdW * i, crop.bottom, framePaint);
                canvas.drawLine(crop.left, crop.top + thirdH * i, crop.right, crop.top + thirdH * i, framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while inactive lets the touch reach the views below.
        if (!active) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        RectF crop = geometry.crop;
        RectF area = geometry.bounds;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners can be grabbed only in Free. A press near a corner resizes even when it
                // is also inside the frame.
                dragCorner = aspect == AspectRatio.Free ? findCorner(x, y) : -1;
                dragMove = dragCorner < 0 && crop.contains(x, y);
                lastX = x;
                lastY = y;
                // A press that starts no drag returns false, so the gesture's later events are not
                // delivered here.
                return dragCorner >= 0 || dragMove;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner >= 0) {
                    // The finger position is clamped into the bounds before any edge follows it.
                    float cx = Math.max(area.left, Math.min(area.right, x));
                    float cy = Math.max(area.top, Math.min(area.bottom, y));
                    // Each corner moves its own two edges. Dragging the top-left corner to the
                    // right stops the left edge at right minus 64.
                    if (dragCorner == 0 || dragCorner == 2) crop.left = Math.min(cx, crop.right - MIN_CROP_PX);
                    if (dragCorner == 1 || dragCorner == 3) crop.right = Math.max(cx, crop.left + MIN_CROP_PX);
                    if (dragCorner == 0 || dragCorner == 1) crop.top = Math.min(cy, crop.bottom - MIN_CROP_PX);
                    if (dragCorner == 2 || dragCorner == 3) crop.bottom = Math.max(cy, crop.top + MIN_CROP_PX);
                } else if (dragMove) {
                    // The step is clamped so the frame stays inside the bounds. With left at 10,
                    // bounds left at 0 and a 30 px move to the left, the frame moves only 10.
                    float dx = Math.max(area.left - crop.left, Math.min(area.right - crop.right, x - lastX));
                    float dy = Math.max(area.top - crop.top, Math.min(area.bottom - crop.bottom, y - lastY));
                    crop.offset(dx, dy);
                }
                lastX = x;
                lastY = y;
                // The mask is updated here because a drag does not go through refresh.
                geometry.mask.set(crop);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragCorner = -1;
                dragMove = false;
                return true;
            default:
                return true;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, -1 none within reach. */
    private int findCorner(float x, float y) {
        RectF crop = geometry.crop;
        float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.left, crop.bottom}, {crop.right, crop.bottom}};
        for (int i = 0; i < corners.length; i++) {
            // The first corner in index order within reach wins. On a 64 px frame, a press midway
            // between two corners (32 px from each) takes the lower index.
            if (Math.hypot(corners[i][0] - x, corners[i][1] - y) < HANDLE_SLOP_PX) {
                return i;
            }
        }
        return -1;
    }
}
