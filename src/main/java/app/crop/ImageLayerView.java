/*
 * An image cell of a collage: it fits a bitmap over a shape, draws the bitmap clipped to that
 * shape with an outline and divider handles, handles touch, and writes its state to JSON. setImage
 * stores the bitmap and its bounds, and setContent or refreshLayout take viewBounds from the
 * shape. Both then call updateMatrix, which builds drawMatrix only once both rectangles exist, and
 * draw uses that matrix. onTouchEvent passes each event to a ScaleGestureDetector first, then
 * either moves divider lines found through the host CollageLayer or adds to the pan offset. During
 * a divider drag it changes the state of sibling cells and the host's ready flag, and restores
 * them on release.
 */
package app.crop;

import app.camera.gesture.JsonLayer;
import app.dispatch2.ValueHelper;
import app.edit.ElementOutput;
import settings.EditorSettings;
import app.shape.LineParams;
import app.edit.ImageInfo;
import app.shape.GestureListener;
import app.shape.ItemLayer;
import app.shape.QuadrangleShape;
import app.shape.Shape;
import editor.layer.BaseCanvasLayer;
import editor.layer.CollageLayer;
import gallery.transform.MirrorMode;
import geometry.Geometry;
import model.ItemMap;
import model.TouchTarget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Registered as its shape's listener in the constructor and in setContent, and passed to its own
 * ScaleGestureDetector as the scale callback.
 */
public final class ImageLayerView implements LayerCallbacks, JsonLayer, GestureListener {
    /**
     * The cell outline. Its bounds become viewBounds, and its path clips the bitmap when isRegular
     * is false.
     */
    public Shape content;
    public ElementOutput item;
    /**
     * Key for looking up ImageInfo in serialize, and compared with the host's selected element in
     * setImage.
     */
    public Uri imageUri;
    /**
     * The constructor sets both host fields to the same layer. This one is used for drawing checks
     * and change notices, parentHost for sibling cells and drag bookkeeping.
     */
    public final CollageLayer editorHost;
    public final CollageLayer parentHost;
    public final Resources resources;
    /**
     * Pixel side length of each square handle drawable.
     */
    public final int handleSize;
    /**
     * Pairs of (ItemLayer line, Drawable) built by buildHandles, one per line that has params and
     * a known key.
     */
    public final ArrayList children;
    /**
     * first holds the key of the line being dragged, or -1 when none; second holds that ItemLayer,
     * or null.
     */
    public final TouchTarget touchState;
    public final Paint strokePaint;
    public final DashPathEffect dashEffect;
    // Bit flags: 8 shows the handles, 16 draws a dashed outline, 32 hides the outline
    public int state;
    public Bitmap bitmap;
    public final Paint fillPaint;
    public int strokeColor;
    public final PorterDuffXfermode xfermode;
    /**
     * Maps bitmap pixels to canvas coordinates. updateMatrix rebuilds it from scratch and scaleBy
     * adjusts it.
     */
    public final Matrix drawMatrix = new Matrix();
    /**
     * The bitmap's own rectangle from (0,0). It is set only for the first non-null bitmap.
     */
    public RectF bitmapBounds;
    public RectF viewBounds;
    /**
     * bitmapBounds mapped through drawMatrix, so it is the bitmap's on-screen rectangle after the
     * cover scale, user scale and flip.
     */
    public final RectF fitBounds = new RectF();
    /**
     * Ratio of bitmap width to the first fitted width, kept from the first updateMatrix that sees
     * a nonzero width; 0 means not yet measured.
     */
    public float fitScale = 0f;
    public final Path clipPath = new Path();
    public final Matrix tempMatrix = new Matrix();
    /**
     * When true, the next updateMatrix applies scaleX/scaleY together with the flip, rescales the
     * pan offset, and then clears this flag.
     */
    public boolean pendingScaleReset = false;
    /**
     * True between onScaleBegin and onScaleEnd. onTouchEvent then returns early, so neither
     * panning nor divider drags run during a pinch.
     */
    public boolean scaling = false;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Rectangle passed to content.layout in setContent. It is also serialized.
     */
    public final RectF originBounds = new RectF(Geometry.DEFAULT_BOUNDS);
    public float translateX = 0f;
    public float translateY = 0f;
    public float rotation = 0f;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public MirrorMode flipMode = MirrorMode.NONE;
    /**
     * flipX and flipY multiply the final scale in updateMatrix.
     */
    public float flipX = 1f;
    public float flipY = 1f;
    /**
     * Corner radius of the rounded rectangle used when isRegular is true.
     */
    public float fillet = 0f;
    public final Path roundPath = new Path();
    /**
     * True draws and outlines a rounded rectangle built from viewBounds; false uses
     * content.getPath().
     */
    public boolean isRegular = true;
    /**
     * Result of the last drag step. notifyChanged runs after a move only when this is true.
     */
    public boolean changed = true;
    public boolean dirty = false;
    /**
     * Snapshot of drawMatrix taken on every touch event that is not part of a pinch. scaleBy
     * restarts from it.
     */
    public final Matrix savedMatrix = new Matrix();
    /**
     * Makes sure bitmapBounds and the first matrix are computed for only the first non-null bitmap
     * set.
     */
    public boolean firstDraw = true;
    /**
     * lastX and lastY hold the previous touch point, so each move event is turned into a delta.
     */
    public int lastX;
    public int lastY;

    public ImageLayerView(CollageLayer host, Shape shape) {
        this.editorHost = host;
        this.resources = host.context.getResources();
        this.content = shape;
        shape.setListener(this);
        this.handleSize = resources.getDimensionPixelSize(R.dimen.p_dp9);
        this.parentHost = host;
        Context context = host.context;
        context.getResources().getDimension(R.dimen.move_gap_top);
        this.children = new ArrayList();
        // Only quadrangle shapes get divider handles; other shapes leave children empty.
        if (this.content instanceof QuadrangleShape) {
            buildHandles(this.children, (QuadrangleShape) this.content, resources, this.handleSize);
        }
        this.touchState = new TouchTarget(-1, null);
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        new PaintFlagsDrawFilter(0, 3);
        // Dash pattern of 5 px drawn, 15 px gap. It is used for the outline when state bit 16 is
        // set.
        this.dashEffect = new DashPathEffect(new float[]{5f, 15f}, 0f);
        this.fillPaint = new Paint();
        this.fillPaint.setStrokeWidth(10.0f);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setStrokeCap(Paint.Cap.ROUND);
        this.fillPaint.setAntiAlias(true);
        // Starts with bit 32 set, so no outline is drawn until the host changes the state.
        this.state = 32;
        this.scaleDetector = new ScaleGestureDetector(context, this);
        this.strokeColor = resources.getColor(R.color.selected_image_color);
        // SRC_IN keeps bitmap pixels only where the shape was already painted in the offscreen
        // layer used by draw.
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Clears the list first, so calling this again after a shape change does not duplicate
     * handles. Each handle gets bounds of size×size at the origin; updateHandlePositions later
     * centers it on its line.
     */
    public static void buildHandles(ArrayList list, QuadrangleShape shape, Resources resources, int size) {
        list.clear();
        EditorSettings lines = shape.lines;
        for (int index = 0; index < lines.size(); index++) {
            ItemLayer item = (ItemLayer) lines.valueAt(index);
            if (item.params != null) {
                Drawable drawable = null;
                int type = lines.keyAt(index);
                // Keys 0 and 2 (left, right) match the drag across in onTouchEvent, and 1 and 3
                // (top, bottom) the drag up or down. Any other key gets no handle.
                if (type == 0 || type == 2) {
                    drawable = resources.getDrawable(R.drawable.icon_move_r);
                } else if (type == 3 || type == 1) {
                    drawable = resources.getDrawable(R.drawable.icon_move_t);
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, size, size);
                    list.add(new TouchTarget(item, drawable));
                }
            }
        }
    }

    @Override
    public final void prepareDraw(Canvas canvas) {
        int currentState = this.state;
        if (editorHost != null && this.editorHost.layerState == 8 && (currentState & 8) == 8) {
            for (TouchTarget target : (ArrayList<TouchTarget>) this.children) {
                ItemLayer handle = (ItemLayer) target.first;
                Drawable drawable = (Drawable) target.second;
                if (drawable != null) {
                    float degrees = (float) Math.toDegrees(handle.tilt);
                    Rect bounds = drawable.getBounds();
                    int save = canvas.save();
                    canvas.rotate(degrees, bounds.centerX(), bounds.centerY());
                    drawable.draw(canvas);
                    canvas.restoreToCount(save);
                }
            }
        }
    }

    /**
     * Takes the factor for one pinch event. A factor is used only if it lies strictly between 0.5
     * and 3. It is applied to savedMatrix about the center of the bitmap's mapped rectangle, and
     * the user scale is then derived back from the new fitted width.
     */
    public final void scaleBy(float scaleX, float scaleY) {
        if (this.fitBounds != null && this.bitmapBounds != null) {
            if (scaleX < 3.0f && scaleX > 0.5f && scaleY < 3.0f && scaleY > 0.5f) {
                Matrix matrix = this.drawMatrix;
                matrix.set(this.savedMatrix);
                matrix.mapRect(this.fitBounds, this.bitmapBounds);
                // Only scaleX is passed for both axes, so the bitmap keeps its aspect ratio.
                matrix.postScale(scaleX, scaleX, this.fitBounds.centerX(), this.fitBounds.centerY());
                matrix.mapRect(this.fitBounds, this.bitmapBounds);
                this.dirty = true;
            }
            // Example: a bitmap 1000 wide first fitted at 500 gives fitScale 2. If the pinch makes
            // fitBounds 750 wide, then scaleX = 750 * 2 / 1000 = 1.5.
            this.scaleX = this.fitBounds.width() * this.fitScale / this.bitmapBounds.width();
            this.scaleY = this.scaleX;
            // If the derived scale falls outside 0.5 to 3, it is clamped and the matrix is rebuilt
            // from scratch. updateMatrix then applies the clamped value because pendingScaleReset
            // is false.
            if (this.scaleX < 0.5f) {
                this.scaleY = 0.5f;
                this.scaleX = 0.5f;
                updateMatrix();
            }
            if (this.scaleX > 3.0f) {
                this.scaleY = 3.0f;
                this.scaleX = 3.0f;
                updateMatrix();
            }
        }
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        int currentState = this.state;
        if (editorHost != null && this.editorHost.layerState == 8 && (currentState & 32) != 32) {
            Paint paint = this.strokePaint;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5.0f);
            paint.setColor(strokeColor);
            if ((currentState & 8) == 8) {
                paint.setPathEffect(null);
            } else if ((currentState & 16) == 16) {
                paint.setPathEffect(dashEffect);
            } else {
                paint.setPathEffect(null);
            }
            if (this.isRegular) {
                this.roundPath.reset();
                this.roundPath.addRoundRect(this.viewBounds, this.fillet, this.fillet, Path.Direction.CW);
                this.clipPath.set(this.roundPath);
            } else {
                this.clipPath.set(this.content.getPath());
            }
            // Shrink the outline slightly so the stroke stays inside the bounds
            this.tempMatrix.reset();
            // Example: a 200 px wide cell is scaled by 195/200 = 0.975 about its center. Each edge
            // moves in by 2.5 px, which is half the 5 px stroke.
            this.tempMatrix.setScale((this.viewBounds.width() - 5.0f) / this.viewBounds.width(), (this.viewBounds.height() - 5.0f) / this.viewBounds.height(), this.viewBounds.centerX(), this.viewBounds.centerY());
            this.clipPath.transform(this.tempMatrix);
            canvas.drawPath(this.clipPath, paint);
        }
    }

    @Override
    public final RectF getBounds2() {
        throw null;
    }

    /**
     * Switches between the two outline colors, then asks the host to redraw.
     */
    public final void setHighlight(boolean selected) {
        if (selected) {
            strokeColor = resources.getColor(R.color.selected_image_color_p);
        } else {
            strokeColor = resources.getColor(R.color.selected_image_color);
        }
        notifyChanged();
    }

    /**
     * Replaces the outline shape. Handles are rebuilt for a quadrangle and cleared otherwise.
     * Layout, matrix and handle updates run only while the host's dirty flag is set; otherwise
     * viewBounds keeps its old value until refreshLayout.
     */
    public final void setContent(Shape shape, boolean regular) {
        this.isRegular = regular;
        this.content = shape;
        if (this.content instanceof QuadrangleShape) {
            buildHandles(this.children, (QuadrangleShape) this.content, resources, this.handleSize);
        } else {
            this.children.clear();
        }
        this.content.setListener(this);
        if (editorHost != null && ((BaseCanvasLayer) this.editorHost).dirty) {
            // The shape is laid out into originBounds. The last argument is null.
            this.content.layout(this.originBounds.left, this.originBounds.top, this.originBounds.right, this.originBounds.bottom, null);
            this.viewBounds = this.content.getBounds();
            if (bitmap != null) {
                updateMatrix();
            }
            updateHandlePositions();
        }
    }

    @Override
    public final void refreshLayout() {
        this.viewBounds = this.content.getBounds();
        if (bitmap != null) {
            updateMatrix();
        }
        updateHandlePositions();
    }

    @Override
    public final void bindItem(Object item) {
        // The item must be an ElementOutput; the cast throws ClassCastException for anything else.
        setImage((ElementOutput) item);
    }

    @Override
    public final void onRelease() {
    }

    /**
     * Replaces the bitmap on every call. bitmapBounds and the fitted matrix come only from the
     * first non-null bitmap, so later bitmaps are drawn with the first one's bounds.
     */
    public final void setImage(ElementOutput output) {
        this.item = output;
        this.bitmap = output.bitmap;
        if (this.bitmap != null && firstDraw) {
            firstDraw = false;
            this.bitmapBounds = new RectF(0.0f, 0.0f, this.bitmap.getWidth(), this.bitmap.getHeight());
            updateMatrix();
        }
        notifyChanged();
        if (this.parentHost != null) {
            Uri uri = output.uri;
            // The counting only runs when this image is the host's selected element and the host
            // is in its dragging phase. Each such load adds one to loadedCount.
            if (this.parentHost.selectedElement != null && uri.equals(this.parentHost.selectedElement.imageUri)) {
                CollageLayer parent = this.parentHost;
                if (parent.dragging) {
                    parent.loadedCount = parent.loadedCount + 1;
                    if (this.parentHost.loadedCount == this.parentHost.expectedCount && this.parentHost.listener != null && this.parentHost.expectedCount > 0) {
                        PhotoEditorActivity activity = this.parentHost.listener.activity;
                        ImageInfo data = activity.getImageInfo(uri);
                        // Once every expected image has loaded, step the history forward
                        for (int step = 0; step < activity.pendingStepCount; step++) {
                            data.currentIndex = data.currentIndex + 1;
                            if (data.currentIndex >= data.items.size()) {
                                data.currentIndex = data.items.size() - 1;
                            }
                            ElementOutput item = data.getItem(data.currentIndex);
                            if (item != null && item.element != null && item.element.callback != null) {
                                item.element.callback.bindItem(item);
                            }
                        }
                        // The counters and dragging are reset, so the next batch of loads starts
                        // counting from zero.
                        this.parentHost.loadedCount = 0;
                        this.parentHost.expectedCount = 0;
                        this.parentHost.dragging = false;
                    }
                }
            }
        }
    }

    /**
     * Two paths. With no pan, scale or rotation, the shape is painted into an offscreen layer and
     * the bitmap is composited onto it. Otherwise the canvas is clipped to the shape and the
     * bitmap is drawn through the moved and rotated canvas. The user scale is already in
     * drawMatrix; here it only selects the path.
     */
    @Override
    public final void draw(Canvas canvas) {
        boolean scaled = false;
        boolean translated = this.translateX != 0.0f || this.translateY != 0.0f;
        if (this.scaleX != 1.0f || this.scaleY != 1.0f) {
            scaled = true;
        }
        Matrix matrix = this.drawMatrix;
        Paint paint = this.fillPaint;
        Path path = this.roundPath;
        if (!translated && !scaled && this.rotation == 0.0f) {
            if (this.bitmap != null) {
                // Draw the shape, then composite the bitmap onto it with SRC_IN
                int saveLayer = canvas.saveLayer(this.viewBounds, null, 31);
                canvas.translate(this.translateX, this.translateY);
                canvas.rotate(this.rotation, this.viewBounds.centerX(), this.viewBounds.centerY());
                if (this.isRegular) {
                    path.reset();
                    path.addRoundRect(this.viewBounds, this.fillet, this.fillet, Path.Direction.CW);
                    canvas.drawPath(path, paint);
                } else {
                    canvas.drawPath(content.getPath(), paint);
                }
                paint.setXfermode(xfermode);
                canvas.drawBitmap(bitmap, matrix, paint);
                paint.setXfermode(null);
                canvas.restoreToCount(saveLayer);
                return;
            }
            // Without a bitmap, the first path draws nothing, not even the shape fill.
            return;
        }
        // The clip is set before translate and rotate, so it stays fixed to the cell while the
        // image moves under it.
        int save = canvas.save();
        if (this.isRegular) {
            path.reset();
            path.addRoundRect(this.viewBounds, this.fillet, this.fillet, Path.Direction.CW);
            canvas.clipPath(path);
        } else {
            canvas.clipPath(content.getPath());
        }
        if (bitmap != null) {
            canvas.translate(this.translateX, this.translateY);
            canvas.rotate(this.rotation, this.viewBounds.centerX(), this.viewBounds.centerY());
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        canvas.restoreToCount(save);
    }

    /**
     * Does nothing unless both bitmapBounds and viewBounds are set. The side that would otherwise
     * leave a gap decides the scale. Example: a 400×200 bitmap in a 100×100 cell has 400*100 >
     * 100*200, so scale = 100/200 = 0.5, dy = 0 and the offset falls on x.
     */
    public final void updateMatrix() {
        if (this.bitmapBounds != null && this.viewBounds != null) {
            float bw = this.bitmapBounds.width();
            float bh = this.bitmapBounds.height();
            float vw = this.viewBounds.width();
            float vh = this.viewBounds.height();
            // Scale the bitmap so it covers the view bounds, centered
            float scale;
            float dx;
            float dy;
            if (bw * vh > vw * bh) {
                scale = vh / bh;
                dx = ValueHelper.computeScaledDelta(bw, scale, vw, 0.5f);
                dy = 0.0f;
            } else {
                scale = vw / bw;
                dx = 0.0f;
                dy = ValueHelper.computeScaledDelta(bh, scale, vh, 0.5f);
            }
            float cx = vw / 2.0f;
            float cy = vh / 2.0f;
            // viewBounds.centerX() - vw/2 equals viewBounds.left, so mx is the cell's left edge
            // plus dx, and my works the same way.
            float mx = (this.viewBounds.centerX() - cx) + dx;
            float my = (this.viewBounds.centerY() - cy) + dy;
            Matrix matrix = this.drawMatrix;
            matrix.reset();
            matrix.setScale(scale, scale);
            // The offset is rounded to whole pixels.
            matrix.postTranslate(Math.round(mx), Math.round(my));
            RectF mappedBounds = new RectF();
            matrix.mapRect(mappedBounds, this.bitmapBounds);
            // Normally the user scale is applied here, about the center of the fitted rectangle.
            // In the pending case, any pan offset is multiplied by the ratio of the new fitted
            // size to the old fitBounds, times the user scale. Example: a new width of 300, an old
            // width of 150 and scaleX 1.5 multiply translateX by 3.
            if (!this.pendingScaleReset) {
                matrix.postScale(this.scaleX, this.scaleY, mappedBounds.centerX(), mappedBounds.centerY());
            } else if (Math.abs(this.translateX) > 0.0f || Math.abs(this.translateY) > 0.0f) {
                float sx = mappedBounds.width() / this.fitBounds.width();
                float sy = mappedBounds.height() / this.fitBounds.height();
                this.translateX = this.translateX * sx * this.scaleX;
                this.translateY = this.translateY * sy * this.scaleY;
            }
            float cx2 = mappedBounds.centerX();
            float cy2 = mappedBounds.centerY();
            // The user scale is applied exactly once: here together with the flip in the pending
            // case, or above in the normal case. In the normal case only the flip is applied here.
            if (this.pendingScaleReset) {
                this.pendingScaleReset = false;
                matrix.postScale(this.scaleX * this.flipX, this.scaleY * this.flipY, cx2, cy2);
            } else {
                matrix.postScale(1.0f * this.flipX, 1.0f * this.flipY, cx2, cy2);
            }
            matrix.mapRect(this.fitBounds, this.bitmapBounds);
            // fitScale is set only while it is still 0, so it keeps the first ratio. Example: a
            // 1000 px bitmap fitted to 500 gives 2.
            if (this.fitBounds.width() > 0.0f && this.bitmapBounds.width() > 0.0f && this.fitScale == 0.0f) {
                this.fitScale = this.bitmapBounds.width() / this.fitBounds.width();
            }
        }
    }

    @Override
    public final int getState() {
        return state;
    }

    /**
     * Centers each handle drawable on its line's current position while keeping its size. The
     * position is truncated to int before the offset.
     */
    public final void updateHandlePositions() {
        if (this.children != null) {
            for (TouchTarget target : (ArrayList<TouchTarget>) this.children) {
                ItemLayer handle = (ItemLayer) target.first;
                Drawable drawable = (Drawable) target.second;
                if (drawable != null) {
                    PointF center = handle.getPosition();
                    Rect bounds = drawable.getBounds();
                    bounds.offset(((int) center.x) - bounds.centerX(), ((int) center.y) - bounds.centerY());
                    drawable.setBounds(bounds);
                }
            }
        }
    }

    /**
     * Forwards to the host's onChanged. Without a host it does nothing.
     */
    public final void notifyChanged() {
        if (this.editorHost != null) {
            ((BaseCanvasLayer) this.editorHost).onChanged();
        }
    }

    /**
     * The int radius is stored as a float. It affects only cells drawn as rounded rectangles
     * (isRegular).
     */
    public final void setFillet(int radius) {
        this.fillet = radius;
        notifyChanged();
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        // getScaleFactor is relative to the previous pinch event. Returning true tells the
        // detector the event was used, so the next factor is measured from here.
        float scaleFactor = detector.getScaleFactor();
        scaleBy(scaleFactor, scaleFactor);
        notifyChanged();
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // The pinch starts only when state is exactly 8, not merely when bit 8 is set. Returning
        // false makes the detector ignore the gesture.
        if (state == 8) {
            scaling = true;
            return true;
        }
        return false;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        // Clearing this flag lets onTouchEvent go back to panning and divider drags.
        scaling = false;
    }

    public final boolean onTouchEvent(MotionEvent event) {
        boolean hitTest;
        // The detector sees every event first. While a pinch is running, the method returns before
        // savedMatrix, lastX or lastY are updated.
        scaleDetector.onTouchEvent(event);
        if (scaling) {
            return true;
        }
        savedMatrix.set(drawMatrix);
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        CollageLayer parent = parentHost;
        // Action codes are compared unmasked: 0 is down, 2 is move, 1 is up, 3 is cancel and 6 is
        // pointer up. On down, a hit means the point lies in the shape, or on a handle found
        // below.
        if (action == 0) {
            hitTest = content.contains(x, y);
            touchState.first = -1;
            touchState.second = null;
            if (state == 8 && (content instanceof QuadrangleShape)) {
                // Look for a divider handle under the touch point
                if (children != null) {
                    Iterator it = children.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        TouchTarget handle = (TouchTarget) it.next();
                        Drawable drawable = (Drawable) handle.second;
                        if (drawable != null && drawable.getBounds().contains(x, y)) {
                            QuadrangleShape quadShape = (QuadrangleShape) content;
                            TouchTarget hit = handle;
                            ItemLayer layerItem = (ItemLayer) hit.first;
                            // Finds the handle's key by comparing object identity against the
                            // shape's lines. It stays -1 if the line is no longer in the map.
                            int count = quadShape.lines.size();
                            int idx = -1;
                            for (int k = 0; k < count; k++) {
                                if (quadShape.lines.valueAt(k) == layerItem) {
                                    idx = k;
                                    break;
                                }
                            }
                            TouchTarget hitResult = touchState;
                            EditorSettings lines = quadShape.lines;
                            hitResult.first = idx != -1 ? lines.keyAt(idx) : -1;
                            hitResult.second = hit.first;
                            hitTest = true;
                            break;
                        }
                    }
                }
                // While a divider is grabbed, every other cell is set to state 16 (dashed outline)
                // and the host is marked not ready. Release restores both.
                if (touchState.second != null && parent != null) {
                    for (int idx = parent.elements.size() - 1; idx >= 0; idx--) {
                        ImageLayerView p = (ImageLayerView) parent.elements.get(idx);
                        if (p != this) {
                            p.state = 16;
                        }
                    }
                    parent.ready = false;
                }
            }
        } else if (action == 2) {
            // Only single-finger moves do anything; moves with more fingers return false.
            if (event.getPointerCount() == 1) {
                // touchState.first is the dragged handle's key, or -1 when moving the image
                switch (((Integer) touchState.first).intValue()) {
                    case 1:
                    case 3:
                        int dy = y - lastY;
                        ItemLayer handle1 = (ItemLayer) touchState.second;
                        if (parent != null) {
                            dirty = true;
                            // A drag step is blocked if it jumps more than 60 px in one event. It
                            // is also blocked if some cell is 60 px tall or less and the line sits
                            // on that cell's top edge moving down, or its bottom edge moving up.
                            // Example: a cell from 100 to 150 with the line at y=100 and dy=+5 is
                            // blocked.
                            boolean large = Math.abs((float) dy) > 60.0f;
                            if (!large) {
                                for (ImageLayerView p : (ArrayList<ImageLayerView>) parent.elements) {
                                    float length = p.viewBounds.bottom - p.viewBounds.top;
                                    PointF pos = handle1.getPosition();
                                    if (length <= 60.0f && ((pos.y == p.viewBounds.top && (float) dy > 0.0f) || (pos.y == p.viewBounds.bottom && (float) dy < 0.0f))) {
                                        large = true;
                                        break;
                                    }
                                }
                            }
                            if (!large) {
                                if (handle1.params != null && parent.layerData != null) {
                                    LineParams params = handle1.params;
                                    // The partner line comes from params.targetId. Link type 1
                                    // moves every line listed in the partner's linkedIds; any
                                    // other type moves this line and the partner by the same
                                    // delta.
                                    ItemLayer neighbor = (ItemLayer) parent.layerData.find(params.targetId, ItemLayer.class);
                                    if (neighbor != null) {
                                        if (params.linkType == 1) {
                                            for (Integer neighborId : (ArrayList<Integer>) neighbor.linkedIds) {
                                                ItemLayer shared = (ItemLayer) ((ItemMap) parent.layerData.itemMaps.get(ItemLayer.class)).get(neighborId);
                                                if (shared != null) {
                                                    shared.moveY(dy, true);
                                                }
                                            }
                                        } else {
                                            handle1.moveY(dy, true);
                                            neighbor.moveY(dy, true);
                                        }
                                    }
                                }
                            }
                            // The host's isWithinMinSize result (false for vertical drags, true
                            // for horizontal) decides whether a redraw is requested.
                            this.changed = parent.isWithinMinSize(false);
                            break;
                        }
                        break;
                    case 0:
                    case 2:
                        int dx = x - lastX;
                        ItemLayer handle2 = (ItemLayer) touchState.second;
                        if (parent != null) {
                            dirty = true;
                            // Same limits as the vertical case, applied to cell widths, left and
                            // right edges, and dx.
                            boolean large = Math.abs((float) dx) > 60.0f;
                            if (!large) {
                                for (ImageLayerView p : (ArrayList<ImageLayerView>) parent.elements) {
                                    float width = p.viewBounds.right - p.viewBounds.left;
                                    PointF pos = handle2.getPosition();
                                    if (width <= 60.0f && ((pos.x == p.viewBounds.left && (float) dx > 0.0f) || (pos.x == p.viewBounds.right && (float) dx < 0.0f))) {
                                        large = true;
                                        break;
                                    }
                                }
                            }
                            if (!large) {
                                if (handle2.params != null) {
                                    LineParams params = handle2.params;
                                    ItemLayer neighbor = (ItemLayer) parent.layerData.find(params.targetId, ItemLayer.class);
                                    if (neighbor != null) {
                                        if (params.linkType == 1) {
                                            for (Integer neighborId : (ArrayList<Integer>) neighbor.linkedIds) {
                                                ItemLayer shared = (ItemLayer) ((ItemMap) parent.layerData.itemMaps.get(ItemLayer.class)).get(neighborId);
                                                if (shared != null) {
                                                    shared.moveX((float) dx, true);
                                                }
                                            }
                                        } else {
                                            handle2.moveX((float) dx, true);
                                            neighbor.moveX((float) dx, true);
                                        }
                                    }
                                }
                            }
                            this.changed = parent.isWithinMinSize(true);
                            break;
                        }
                        break;
                    default:
                        // No handle is grabbed, so the move pans the image. The offset adds up and
                        // is applied in draw, and a redraw is always requested.
                        int dx2 = x - lastX;
                        int dy2 = y - lastY;
                        dirty = true;
                        translateX += (float) dx2;
                        translateY += (float) dy2;
                        this.changed = true;
                        break;
                }
                if (this.changed) {
                    notifyChanged();
                }
                hitTest = true;
            } else {
                hitTest = false;
            }
        } else if (action == 1 || action == 3) {
            // On up or cancel, a hit means the point is inside the shape. The sibling and host
            // state is restored only if a divider drag was in progress.
            hitTest = content.contains((float) x, (float) y);
            if (!(touchState == null || -1 == ((Integer) touchState.first).intValue())) {
                if (parent != null) {
                    for (int idx = parent.elements.size() - 1; idx >= 0; idx--) {
                        ImageLayerView p = (ImageLayerView) parent.elements.get(idx);
                        if (p != this) {
                            p.state = 32;
                        }
                    }
                    parent.ready = true;
                }
                touchState.first = -1;
                touchState.second = null;
                notifyChanged();
            }
        } else if (action == 6) {
            // On pointer up, the second pointer's position is stored, so the next move delta is
            // measured from the finger that remains.
            x = (int) event.getX(1);
            y = (int) event.getY(1);
            hitTest = false;
        } else {
            hitTest = false;
        }
        // Stored on every path that reaches here, including down, so the first move's delta is
        // measured from the touch-down point.
        lastX = x;
        lastY = y;
        return hitTest;
    }

    /**
     * Passes the index on to the shape's setOffset. Without a shape it does nothing.
     */
    public final void notifyIndex(int index) {
        if (this.content != null) {
            this.content.setOffset(index);
        }
    }

    @Override
    public final void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("IMAGE");
        writer.value(imageUri.toString());
        ImageInfo info = editorHost.host.activity.getImageInfo(imageUri);
        if (info != null) {
            info.serialize(writer);
        }
        writer.name("Params");
        writer.beginObject();
        writer.name("TranslateX");
        writer.value(translateX);
        writer.name("TranslateY");
        writer.value(translateY);
        writer.name("ScaleX");
        writer.value(scaleX);
        writer.name("ScaleY");
        writer.value(scaleY);
        writer.name("FlipX");
        writer.value(flipX);
        writer.name("FlipY");
        writer.value(flipY);
        writer.name("Fillet");
        writer.value(fillet);
        writer.name("Degree");
        writer.value(rotation);
        writer.name("isRegular");
        writer.value(isRegular);
        writer.name("OriginMapViewBounds");
        writer.beginArray();
        writer.value(originBounds.left);
        writer.value(originBounds.top);
        writer.value(originBounds.right);
        writer.value(originBounds.bottom);
        writer.endArray();
        writer.name("FitBounds");
        writer.beginArray();
        writer.value(fitBounds.left);
        writer.value(fitBounds.top);
        writer.value(fitBounds.right);
        writer.value(fitBounds.bottom);
        writer.endArray();
        writer.endObject();
        writer.endObject();
    }

    @Override
    public final void setState(int newState) {
        throw null;
    }

    /**
     * Passes the step on to the shape's setScale. Without a shape it does nothing.
     */
    public final void notifyStep(int step) {
        if (this.content != null) {
            this.content.setScale(step);
        }
    }
}
