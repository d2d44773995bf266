/*
 * Keeps one editor layer's position, scale and rotation in a single Matrix that maps the content
 * rectangle from getBounds2 onto the screen, and turns that matrix into corners, handle rectangles
 * and a touch region. Layout enters through updateBounds(RectF, RectF, RectF, boolean). It sets
 * hasBounds and calls ensureTransformReady, which marks the matrix ready and maps the crop
 * rectangles into base space. Gesture callbacks such as onDown, onScroll, onTouchEvent and onScale
 * then change the matrix through translateBy, applyScale and rotateBy. Each change ends in
 * updateBounds(), which refreshes boundsRect, pointsBuffer, the four handle rects, touchRegion and
 * degree, and draw and prepareDraw paint from those fields. serialize and parseParams store and
 * restore the matrix and rectangles under a "Params" object, and nothing moves until matrixReady
 * is true and state is 8.
 */
package app.crop;

import app.camera.gesture.DeserializeContext;
import app.camera.gesture.JsonLayer;
import elements.ElementItem;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import geometry.Geometry;
import editor.layer.LayerGroup;
import splicing.ImageInfo;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.OvershootInterpolator;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 可变换视图抽象基类。
 * <p>
 * 封装了矩阵变换逻辑（平移、旋转、缩放）：
 * <ul>
 *   <li>使用 {@link Matrix} 统一管理平移、缩放、旋转三种变换</li>
 *   <li>为变换后的坐标提供可点击的触摸区域（handle rect）</li>
 *   <li>提供拖拽范围判定（{@link #withinBounds}）防止拖出画布外太远</li>
 *   <li>管理边框（{@link #drawBorder}）与辅助线的绘制</li>
 * </ul>
 * </p>
 */
public abstract class TransformableView implements LayerCallbacks, JsonLayer, GestureDetector.OnGestureListener {

    /**
     * Layer group this view belongs to. It is asked to invalidate, its touchHandled flag is
     * cleared on a bottom-right press and set again on release, its own state must also be 8
     * before selection chrome is drawn, and it removes this layer on a top-left tap.
     */
    public final LayerGroup callback;

    // ===== 矩形数据（定义坐标空间） =====

    /**
     * 布局基准边界。
     */
    public final RectF baseRect = new RectF(Geometry.emptyRect);

    /**
     * 裁剪基准边界（序列化为 CropBaseBounds）。
     */
    public final RectF cropRect = new RectF(Geometry.emptyRect);

    /**
     * 裁剪后的边界（序列化为 CroppedBounds）。
     */
    public final RectF croppedRect = new RectF(Geometry.emptyRect);

    /**
     * 原始映射边界（序列化为 OriginMapViewBounds）。
     */
    public final RectF originRect = new RectF(Geometry.emptyRect);

    /**
     * Receives the same values as originRect when they are restored from JSON;
     * ensureTransformReady later overwrites originRect but not this copy, so it keeps the loaded
     * values.
     */
    public final RectF originCopy = new RectF(Geometry.emptyRect);

    /**
     * 累计平移量。
     */
    public float translateX = 0;

    /**
     * Updated together with translateX by every postTranslate this class makes, and serialized;
     * ensureTransformReady replays both through translateBy when pendingTranslate is set.
     */
    public float translateY = 0;

    /**
     * Reset at the end of every updateBounds() to computeAngle of the top edge, so it follows the
     * matrix rather than adding up requested rotations; the corner drag in onTouchEvent also
     * writes it.
     */
    public float degree = 0f;

    /**
     * 横向缩放系数。
     */
    public float scaleX = 1;

    /**
     * 纵向缩放系数。
     */
    public float scaleY = 1;

    /**
     * Last factor given to applyScale. scaleX and scaleY grow by the difference from this value,
     * so a gesture whose factor goes 1 to 1.5 to 2 adds 0.5 twice; resetGesture puts both back to
     * 1.
     */
    public float pinchStartX = 1f;
    public float pinchStartY = 1f;

    /**
     * 是否需要居中定位。
     */
    public boolean needsInit = false;

    /**
     * 核心变换矩阵，包含了平移、旋转、缩放变换。
     */
    public Matrix matrix = new Matrix();

    /**
     * 保存手指按下时的矩阵状态，用于缩放/拖拽时回滚计算。
     */
    public final Matrix savedMatrix = new Matrix();

    /**
     * 脏标记 —— 为 true 后，下次 {@link #updateBounds()} 调用时会按对齐方式重新定位矩阵。
     */
    public final AtomicBoolean matrixDirty = new AtomicBoolean();

    /**
     * 变换后的边界矩形。
     */
    public final RectF boundsRect = new RectF();

    /**
     * 变换后的四个角点（4 个 (x,y) → 8 个浮点值），由 {@link #tempPoints} 映射而来。
     */
    public final float[] pointsBuffer = new float[8];

    /**
     * 原始未变换的四个角点，用于 matrix.mapPoints() 计算。
     */
    public final float[] tempPoints = new float[8];

    /**
     * 边框与吸附辅助线的颜色。
     */
    public final int borderColorRes;

    /**
     * 矩阵是否已完成初始化（首次取得内容边界后为 true）。
     * <p>所有矩阵操作方法均需要检查此值。</p>
     */
    public boolean matrixReady = false;

    /**
     * 是否已收到布局边界。
     */
    public boolean hasBounds;

    /**
     * 是否已从 JSON 恢复了变换矩阵。
     * <p>为 true 且矩阵已就绪时，{@link #ensureTransformReady()} 直接返回。</p>
     */
    public boolean hasCropTransform = false;

    /**
     * 是否正在按住右下角的缩放/旋转把手。
     */
    public boolean touchingRotate = false;

    /**
     * 是否正在按住左上角把手。
     */
    public boolean touchingBody = false;

    /**
     * 是否按下了右上角或左下角把手。
     */
    public boolean touchingHandle = false;

    /**
     * 当前是否处于缩放手势中。
     */
    public boolean scaling = false;

    /**
     * 是否允许单指拖拽并显示右下角把手。
     */
    public boolean showCorners = true;

    /**
     * Written as isCollage. In ensureTransformReady it chooses between scaling about originRect's
     * center and moving that center onto baseRect's center (true), or scaling about (0,0) and
     * moving to the mapped crop rect's top-left (false).
     */
    public boolean collage = true;

    /**
     * 为 true 时不绘制选中状态的边框、把手与辅助线。
     */
    public boolean locked = false;

    /**
     * Only copied to and from JSON here.
     */
    public int layerId;

    /**
     * Slope dy/dx of the top edge, taken from pointsBuffer during the corner drag; it is only
     * updated when dx is nonzero, so a vertical top edge keeps the previous value.
     */
    public float skewRatio = 0f;

    /**
     * 是否需要中心十字标识。
     */
    public boolean showCenterCross = false;

    /**
     * 是否绘制吸附辅助线。
     */
    public boolean showGuides = false;

    /**
     * 是否吸附到垂直中心线。
     */
    public boolean snapX = false;

    /**
     * 是否吸附到水平中心线。
     */
    public boolean snapY = false;

    /**
     * 边框线宽。
     */
    public int borderWidth = 2;

    /**
     * 是否显示边框（序列化为 isShowBorder）。
     */
    public boolean drawFrame = false;

    /**
     * 是否绘制控制把手。
     */
    public boolean drawHandles = true;

    /**
     * 是否在选中时绘制边框。
     */
    public final boolean drawBorderFlag = true;

    /**
     * 显示边框时的颜色。
     */
    public final int borderColor = Color.WHITE;

    /**
     * 是否允许绘制边框与右下角把手。
     */
    public final boolean borderVisible = true;

    /**
     * 拖拽后是否仍在允许范围内。
     */
    public boolean withinBounds = true;

    /**
     * 是否需要在变换就绪后按累计平移量平移。
     */
    public boolean pendingTranslate = false;

    /**
     * 是否隐藏右上角与左下角把手。
     */
    public boolean hideRotate = false;

    /**
     * 是否隐藏右上角、左下角与左上角把手。
     */
    public boolean hideScale = false;

    /**
     * 是否禁用双指缩放。
     */
    public boolean scaleLocked = false;

    public float minScale = 1f;

    /**
     * 拖拽扩展边距系数 —— 允许对象部分移出画布（0.7 = 70%）。
     */
    public final float dragMargin = 0.7f;

    public ValueAnimator valueAnimator;

    /**
     * 是否需要在下次 updateBounds 时将矩阵居中到新的 baseRect。
     */
    public boolean pendingRecenter = false;

    /**
     * 是否需要在下次 updateBounds 时按新旧尺寸比例重新定位。
     */
    public boolean pendingRescale = false;

    /**
     * Read by updateBounds() only while matrixDirty is set: CENTER keeps boundsRect's center, LEFT
     * re-maps the bounds in place, RIGHT keeps the right edge. Subclasses may override it.
     */
    public Paint.Align getAlign() {
        return Paint.Align.CENTER;
    }

    // ===== Handle rects（可点击区域）：四个角上的正方形矩形 =====

    /**
     * 左上角把手区域。
     */
    public final Rect leftHandleRect;

    /**
     * 右下角把手区域。
     */
    public final Rect bodyHandleRect;

    /**
     * 右上角把手区域。
     */
    public final Rect topHandleRect;

    /**
     * 左下角把手区域。
     */
    public final Rect bottomHandleRect;

    /**
     * 左上角把手图标（level 1 为按下状态）。
     */
    public final Drawable rotateDrawable;

    /**
     * 右下角把手图标（level 1 为按下状态）。
     */
    public final Drawable scaleDrawable;

    // ===== 显示总控开关 =====

    public boolean showRotateHandle = true;

    /**
     * In prepareDraw this gates only deleteDrawable, the bottom-left icon, and only while neither
     * hideScale nor hideRotate is set.
     */
    public boolean showScaleHandle = true;

    /**
     * Gates flipDrawable, the top-right icon, under the same two hide flags as the bottom-left
     * one.
     */
    public boolean showFlipHandle = true;

    /**
     * 翻转状态（序列化为 flip）。
     */
    public int flip = 0;

    /**
     * 右上角把手图标。
     */
    public Drawable flipDrawable;

    /**
     * 左下角把手图标。
     */
    public Drawable deleteDrawable;

    // ===== 边框绘制相关 =====

    public final Paint borderPaint;
    /**
     * Taken from the callback's context in the constructor; colors, sizes and drawables are all
     * loaded from it once.
     */
    public final Resources resources;
    /**
     * 四个角点围成的点击区域。
     */
    public final Region touchRegion;

    /**
     * 剪裁区域 —— 用于构建 touchRegion。
     */
    public final Region clipRegion;

    /**
     * 四个角点连成的路径。
     */
    public final Path clipPath;

    /**
     * 当前状态，初始为 8。
     */
    public int state = 8;

    // ===== 触摸状态追踪 =====

    /**
     * 上次触摸位置 X 坐标。
     */
    public int lastTouchX;

    /**
     * 上次触摸位置 Y 坐标。
     */
    public int lastTouchY;

    /**
     * Target center used by pendingRescale: it is multiplied by the ratio of the new base size to
     * baseWidth/baseHeight before the view moves there. Example: relativeX 200, baseWidth 400 and
     * a new base width of 800 give 400.
     */
    public float relativeX;

    public float relativeY;

    /**
     * Base size used as the divisor for pendingRescale, which runs only when both this and
     * baseHeight are nonzero.
     */
    public float baseWidth;

    public float baseHeight;

    /**
     * One-time placement applied in ensureTransformReady when no matrix was restored: x and y are
     * fractions of the base size over 98, rotate is applied about boundsRect's center, then it is
     * cleared.
     */
    public ImageInfo pendingParams;

    /**
     * The factor seen by the previous scaleBy call, used in its 0.15 threshold.
     */
    public float lastScale;

    public int touchMode = -1;

    /**
     * Kind of element; a touch up in the editor selects only kinds 1 and 2.
     */
    public int elementType;

    /**
     * [画布手势分发入口] 处理手指按下事件。
     * <p>判断触摸点命中哪个把手或主体区域。返回 true 表示消费该事件。</p>
     *
     * @param e 触摸事件
     * @return true = 当前事件被该 View 消费
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // Snapshot at each press. applyScale(…, true) restores it, so a corner drag or pinch
        // builds on the matrix as it was at the press.
        savedMatrix.set(matrix);
        int touchX = (int) e.getX();
        int touchY = (int) e.getY();
        boolean consumed;

        // Handles are only tested in state 8, in the order bottom-right, top-left, top-right,
        // bottom-left, so where rects overlap on a small view the earlier one wins. In other
        // states hitTest checks only the touch region.
        if (this.state == 8) {
            touchingRotate = this.bodyHandleRect.contains(touchX, touchY);
            touchingBody = this.leftHandleRect.contains(touchX, touchY);
            if (touchingRotate) {
                consumed = true;
                // touchHandled stays false while the bottom-right handle is held; the up/cancel
                // branch of onTouchEvent sets it back to true.
                if (this.callback != null) {
                    this.callback.touchHandled = false;
                }
                // Level 1 gives the pressed look; release, long press, scroll or the delete tap
                // put it back to 0.
                this.scaleDrawable.setLevel(1);
            } else if (touchingBody) {
                consumed = true;
                this.rotateDrawable.setLevel(1);
            } else if (this.topHandleRect.contains(touchX, touchY)) {
                consumed = true;
                this.touchingHandle = true;
                if (touchMode == 5) {
                    clearSelection();
                } else {
                    clearSelection();
                }
            } else if (this.bottomHandleRect.contains(touchX, touchY)) {
                consumed = true;
                this.touchingHandle = true;
                if (touchMode == 5) {
                    onAttach();
                } else {
                    onAttach();
                }
            } else {
                // Outside every handle, the press is consumed only if it lands inside the rotated
                // outline or a handle rect.
                consumed = hitTest((float) touchX, (float) touchY);
            }
        } else {
            consumed = this.hitTest((float) touchX, (float) touchY);
        }
        // Kept as the press reference for onTouchEvent's handle drag.
        lastTouchX = touchX;
        lastTouchY = touchY;
        return consumed;
    }

    /**
     * 计算两个点之间线的斜率所对应的角度。
     *
     * @return 角度（度），范围 [-90°, 90°]
     */
    public static float computeAngle(float startX, float startY, float endX, float endY) {
        // The numerator of a is startY minus itself, so for finite inputs and a nonzero startX, a
        // is 0; when startX is 0 the division is 0/0, denom becomes NaN and the method returns 0.
        double a = (double) (startY - startY) / (2.0F * startX - startX);
        double b = (double) (endY - startY) / (endX - startX);
        // atan((a - b) / (1 + a·b)) is the angle between two lines given their slopes; with a = 0
        // it reduces to -atan(b). Example: (10,0) to (20,10) gives b = 1 and a result of -45.
        double denom = a * b + 1.0D;
        // A vertical segment makes b infinite; 0 times infinity is NaN, so that case also returns
        // 0 instead of ±90.
        if (denom != 0.0D && !Float.isNaN((float) denom)) {
            double angle = Math.atan((a - b) / denom) / 3.141592653589793D * 180.0D;
            float angleDeg = (float) angle;
            // The remainder keeps the sign and keeps the magnitude below 90.
            return angleDeg % 90.0F;
        } else {
            return 0.0F;
        }
    }

    /**
     * [画布手势分发入口] 处理触摸事件。
     *
     * @param e 触摸事件
     * @return true = 当前事件被该 View 消费
     */
    public boolean onTouchEvent(MotionEvent e) {
        // Starts as the pinch flag, so while a scale gesture runs the event is reported consumed
        // even if no branch below claims it.
        boolean consumed = this.scaling;
        int action = e.getAction();
        int touchX = (int) e.getX();
        int touchY = (int) e.getY();

        switch (action) {
            // 1 and 3 are ACTION_UP and ACTION_CANCEL: the center cross is hidden and the pressed
            // icons are reset.
            case 1:
            case 3:
                this.showCenterCross = false;
                lastTouchX = touchX;
                lastTouchY = touchY;
                if (this.callback != null) {
                    this.callback.touchHandled = true;
                }
                // On release the result is true only if the finger lifted inside the bottom-right
                // handle.
                consumed = this.bodyHandleRect.contains(touchX, touchY);
                if (this.touchingRotate) {
                    this.touchingRotate = false;
                    this.scaleDrawable.setLevel(0);
                }
                if (this.touchingBody) {
                    this.touchingBody = false;
                    this.rotateDrawable.setLevel(0);
                }
                break;

            // 2 is ACTION_MOVE; only single-finger moves act, and only while showCorners allows
            // dragging.
            case 2:
                if (e.getPointerCount() == 1 && this.showCorners) {
                    if (this.touchingRotate) {
                        this.showCenterCross = true;
                        RectF bounds = this.boundsRect;
                        float centerX = bounds.centerX();
                        float centerY = bounds.centerY();
                        // lastTouchX/Y hold the press point for the whole drag, because only
                        // onDown, the up/cancel branch and the plain drag set them. applyScale(…, true) also
                        // restores savedMatrix first. So each move applies the total scale and
                        // rotation since the press, not a step. Example: center (100,100), press
                        // at (150,100), finger now at (200,100) gives distances 50 and 100 and a
                        // factor of 2.
                        float oldDist = (float) Math.sqrt(
                                Math.pow(centerX - (float) this.lastTouchX, 2.0D) + Math.pow(centerY - (float) this.lastTouchY, 2.0D));
                        float newDist = (float) Math.sqrt(
                                Math.pow(centerX - (float) touchX, 2.0D) + Math.pow(centerY - (float) touchY, 2.0D));
                        float scaleFactor = newDist / oldDist;
                        // atan2 wraps at ±180, so when the finger passes the left of the center
                        // the difference jumps by 360, which the rotation absorbs as a full turn.
                        double oldAngle = Math.toDegrees(
                                Math.atan2(centerY - (float) this.lastTouchY, centerX - (float) this.lastTouchX));
                        double newAngle = Math.toDegrees(
                                Math.atan2(centerY - (float) touchY, centerX - (float) touchX));
                        float rotateDelta = (float) newAngle - (float) oldAngle;
                        // Scale first: applyScale restores savedMatrix and scales about the bounds
                        // center, then rotateBy adds the total angle since the press about the
                        // content center.
                        this.applyScale(scaleFactor, scaleFactor, true);
                        this.rotateBy(rotateDelta);
                        // Top edge slope from the corners refreshed by rotateBy's updateBounds.
                        float dx = this.pointsBuffer[2] - this.pointsBuffer[0];
                        if (dx != 0f) {
                            this.skewRatio = (this.pointsBuffer[3] - this.pointsBuffer[1]) / dx;
                        }
                        // Snap to level: when the value is under 5 degrees in magnitude the view
                        // is turned back by it. Example: skewRatio 0.05 gives about 2.86, so
                        // rotateBy(-2.86) runs. degree is zeroed after invalidateAll, which had
                        // just recomputed it.
                        this.degree = (float) Math.toDegrees(this.skewRatio);
                        if (Math.abs(this.degree) < 5f) {
                            this.rotateBy(-this.degree);
                            this.invalidateAll();
                            this.degree = 0;
                        } else if (this.degree >= 360f) {
                            this.degree = 360f;
                        }
                    } else {
                        // Plain drag moves by the change since the last event and then moves the
                        // reference point forward, unlike the handle drag.
                        this.translateBy((float) (touchX - this.lastTouchX), (float) (touchY - this.lastTouchY));
                        this.lastTouchX = touchX;
                        this.lastTouchY = touchY;
                    }
                    this.invalidateAll();
                    consumed = true;
                }
                break;

            case 6:
                e.getX(1);
                e.getY(1);
                break;
        }
        return consumed;
    }

    /**
     * 播放回弹动画。
     * <p>使用 OvershootInterpolator 产生超过目标的弹性效果。</p>
     */
    public final void playBounceAnimation() {
        // Animates 1 to 1.1 and back over 450 ms with overshoot tension 3; the update and state
        // listeners receive this view and code 0.
        ValueAnimator v = ValueAnimator.ofFloat(1f, 1.1f, 1f);
        v.setDuration(450);
        v.setInterpolator(new OvershootInterpolator(3f));
        v.addUpdateListener(new AnimUpdateListener(this, 0));
        v.addListener(new AnimStateListener(this, 0));
        v.start();
    }

    /**
     * 序列化图层变换参数到 JSON。
     * <p>包括 TranslateX/Y、ScaleX/Y、Degree、isCollage、layerId、isShowBorder、flip、
     * CropBaseBounds、CroppedBounds、OriginMapViewBounds、TransformMatrix 以及子类额外的 serializeExtra()。</p>
     *
     * @param writer JsonWriter
     */
    @Override
    public void serialize(JsonWriter writer) throws IOException {
        // Everything sits inside a "Params" object, the key parseParams reads back. Rects are
        // written as left, top, right, bottom arrays.
        writer.name("Params");
        writer.beginObject();
        writer.name("TranslateX");
        writer.value(this.translateX);
        writer.name("TranslateY");
        writer.value(this.translateY);
        writer.name("ScaleX");
        writer.value(this.scaleX);
        writer.name("ScaleY");
        writer.value(this.scaleY);
        writer.name("Degree");
        writer.value(this.degree);
        writer.name("isCollage");
        writer.value(this.collage);
        writer.name("layerId");
        writer.value(this.layerId);
        writer.name("isShowBorder");
        writer.value(this.drawFrame);
        writer.name("flip");
        writer.value(this.flip);
        writer.name("CropBaseBounds");
        writer.beginArray();
        writer.value(this.cropRect.left);
        writer.value(this.cropRect.top);
        writer.value(this.cropRect.right);
        writer.value(this.cropRect.bottom);
        writer.endArray();
        writer.name("CroppedBounds");
        writer.beginArray();
        writer.value(this.croppedRect.left);
        writer.value(this.croppedRect.top);
        writer.value(this.croppedRect.right);
        writer.value(this.croppedRect.bottom);
        writer.endArray();
        writer.name("OriginMapViewBounds");
        writer.beginArray();
        writer.value(this.originRect.left);
        writer.value(this.originRect.top);
        writer.value(this.originRect.right);
        writer.value(this.originRect.bottom);
        writer.endArray();
        // Matrix.getValues fills the 3×3 matrix in row-major order; parseParams accepts the array
        // only with exactly 9 entries.
        float[] values = new float[9];
        this.matrix.getValues(values);
        writer.name("TransformMatrix");
        writer.beginArray();
        for (int i = 0; i < values.length; i++) {
            float value = values[i];
            writer.value(value);
        }
        writer.endArray();

        // Called before endObject, so subclass keys land inside the same Params object.
        this.serializeExtra(writer);

        writer.endObject();
    }

    /**
     * [子类钩子] 序列化子类自身的额外参数，在写完变换参数后追加。
     *
     * @param writer JsonWriter
     */
    public abstract void serializeExtra(JsonWriter writer) throws IOException;

    /** [状态流转] 设置当前 View 的状态，发生变化时触发 invalidateAll 刷新。 */
    @Override
    public void setState(int newState) {
        // Unchanged state is ignored, which avoids a redundant redraw.
        if (this.state != newState) {
            this.state = newState;
            invalidateAll();
        }
    }

    /** Sets the state the text tool asks for (16 when it closes an edit). */
    public final void setMode(int mode) {
        setState(mode);
    }

    /**
     * 返回当前状态。
     */
    @Override
    public final int getState() {
        return this.state;
    }

    /**
     * 从 JSON 数据中解析出变换参数并恢复该 View 的变换状态。
     *
     * @param params    图层参数对象
     * @param context   反序列化上下文
     * @return 始终为 null
     */
    public ElementItem parseParams(JSONObject params, DeserializeContext context) {
        // Without "Params" nothing changes, state included.
        JSONObject layerParam = params.getJSONObject("Params");
        if (layerParam != null) {
            // The *Value getters give 0 for missing keys, while Degree, isCollage and isShowBorder
            // are read boxed and unboxed, so those three must be present.
            this.translateX = layerParam.getFloatValue("TranslateX");
            this.translateY = layerParam.getFloatValue("TranslateY");
            this.scaleX = layerParam.getFloatValue("ScaleX");
            this.scaleY = layerParam.getFloatValue("ScaleY");
            this.degree = layerParam.getFloat("Degree");
            this.collage = layerParam.getBoolean("isCollage");
            this.layerId = layerParam.getIntValue("layerId");
            this.drawFrame = layerParam.getBoolean("isShowBorder");
            this.flip = layerParam.getIntValue("flip");
            JSONArray cropBounds = layerParam.getJSONArray("CropBaseBounds");
            int l;
            // Arrays of any other length are ignored and the current rect is kept.
            if (cropBounds != null && cropBounds.size() == 4) {
                float[] parsedValues = new float[4];
                for (l = 0; l < parsedValues.length; l++) {
                    parsedValues[l] = cropBounds.getFloatValue(l);
                }
                this.cropRect.set(parsedValues[0], parsedValues[1], parsedValues[2], parsedValues[3]);
            }

            cropBounds = layerParam.getJSONArray("CroppedBounds");
            if (cropBounds != null && cropBounds.size() == 4) {
                float[] parsedValues = new float[4];
                for (l = 0; l < parsedValues.length; l++) {
                    parsedValues[l] = cropBounds.getFloatValue(l);
                }
                this.croppedRect.set(parsedValues[0], parsedValues[1], parsedValues[2], parsedValues[3]);
            }

            cropBounds = layerParam.getJSONArray("OriginMapViewBounds");
            if (cropBounds != null && cropBounds.size() == 4) {
                float[] parsedValues = new float[4];
                for (l = 0; l < parsedValues.length; l++) {
                    parsedValues[l] = cropBounds.getFloatValue(l);
                }
                this.originRect.set(parsedValues[0], parsedValues[1], parsedValues[2], parsedValues[3]);
                this.originCopy.set(this.originRect);
            }

            cropBounds = layerParam.getJSONArray("TransformMatrix");
            // A restored matrix sets hasCropTransform, which stops layout calls from overwriting
            // cropRect and croppedRect and lets ensureTransformReady return early once the matrix
            // is ready.
            if (cropBounds != null && cropBounds.size() == 9) {
                float[] transformMat = new float[9];
                for (l = 0; l < transformMat.length; l++) {
                    transformMat[l] = cropBounds.getFloatValue(l);
                }
                this.matrix.setValues(transformMat);
                this.hasCropTransform = true;
            }
            // After a restore the state is 16; translateBy, scaleBy and rotateBy act only in state
            // 8, so the layer cannot be moved until setState(8).
            this.state = 16;
        }
        return null;
    }

    /**
     * 长按手势 —— 释放左上角把手的按下状态。
     *
     * @param e 触摸事件
     */
    @Override
    public final void onLongPress(MotionEvent e) {
        // Clearing the top-left press here keeps the later tap-up from removing the layer.
        if (this.touchingBody) {
            this.touchingBody = false;
            this.rotateDrawable.setLevel(0);
        }
    }

    /**
     * 快速滑动手势 —— 不处理。
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * 缩放手势开始 —— 未锁定缩放时设置 scaling 标记。
     *
     * @param detector 缩放手势检测器
     * @return true = 继续接收 onScale 回调
     */
    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returns true even when locked so the detector keeps reporting; onScale then ignores the
        // factor.
        if (!scaleLocked) {
            this.scaling = true;
        }
        return true;
    }

    /**
     * 缩放手势中 —— 应用 detector 提供的缩放比例。
     *
     * @param detector 缩放手势检测器
     * @return true = 方法已消费该事件
     */
    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        // scaleBy passes the factor to applyScale with isContinuous true, so the matrix is rebuilt
        // from savedMatrix and scaled by this factor about the current bounds center.
        float scaleFactor = detector.getScaleFactor();
        if (!scaleLocked) {
            scaleBy(scaleFactor, scaleFactor);
            invalidateAll();
        }
        return true;
    }

    /**
     * 缩放手势结束 —— 清除 scaling 标记。
     *
     * @param detector 缩放手势检测器
     */
    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        this.scaling = false;
    }

    /**
     * 单击手势 —— 响应删除按钮操作。
     * <p>按住左上角把手后抬起时，从图层组中移除当前图层。</p>
     *
     * @param e 触摸事件
     * @return true = 方法已消费该事件
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean consumed;
        // A tap that ends while the top-left handle is held removes this layer from the group; the
        // callback must be non-null here.
        if (this.touchingBody && this.showRotateHandle) {
            consumed = true;
            this.touchingBody = false;
            this.rotateDrawable.setLevel(0);
            this.callback.removeChild(this);
        } else {
            consumed = false;
        }
        return consumed;
    }

    /**
     * [画布手势分发入口] 处理按下后的移动事件。
     *
     * @param e1              按下时的触摸事件
     * @param e2              当前触摸事件
     * @param distanceX       X 方向滚动距离
     * @param distanceY       Y 方向滚动距离
     * @return true = 当前事件被消费
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Multi-finger scrolls are consumed but ignored, leaving them to the scale detector.
        if (e2.getPointerCount() != 1) {
            return true;
        } else {
            // 判断移动后是否仍在允许的拖拽范围内
            RectF bounds = this.boundsRect;
            float width = bounds.width();
            float height = bounds.height();
            // Scroll distances are the previous position minus the current one, so the new edge is
            // the old edge minus the distance. Each edge may leave the base by dragMargin of the
            // view's own size. Example: width 100 allows left down to -70 and right up to base
            // width + 70. A move past that is dropped whole, not clamped.
            if (bounds.left - distanceX < -width * this.dragMargin
                    || bounds.top - distanceY < -height * this.dragMargin
                    || bounds.right - distanceX > width * this.dragMargin + this.baseRect.width()
                    || bounds.bottom - distanceY > height * this.dragMargin + this.baseRect.height()) {
                this.withinBounds = false;
            } else {
                this.withinBounds = true;
            }

            // Any drag cancels the top-left press, so lifting afterwards does not delete the
            // layer.
            if (this.touchingBody) {
                this.touchingBody = false;
                this.rotateDrawable.setLevel(0);
            }

            // 吸附参考线
            this.showGuides = true;
            float offsetX = bounds.centerX() - this.baseRect.centerX();
            float offsetY = bounds.centerY() - this.baseRect.centerY();
            // Snap zone: within 3 px of the base center on each axis.
            this.snapX = Math.abs(offsetX) < 3.0F;
            this.snapY = Math.abs(offsetY) < 3.0F;
            // A slow move (under 3 px) near the center is replaced by the exact offset, so
            // translateBy(-offset) lands on the center. Example: offsetX 2 and distanceX 1 move by
            // -2. The range check above used the original distance.
            if (this.snapX && Math.abs(offsetX) > 0.0F && Math.abs(distanceX) < 3.0F) {
                distanceX = offsetX;
            }
            if (this.snapY && Math.abs(offsetY) > 0.0F && Math.abs(distanceY) < 3.0F) {
                distanceY = offsetY;
            }
            if (this.withinBounds) {
                this.translateBy(-distanceX, -distanceY);
            }
            return true;
        }
    }

    /**
     * 按下显示 —— 不处理。
     *
     * @param e 触摸事件
     */
    @Override
    public final void onShowPress(MotionEvent e) {
    }

    /**
     * 重置手势状态：恢复缩放起点，隐藏辅助线并刷新。
     *
     * @param ev 触摸事件
     */
    public void resetGesture(MotionEvent ev) {
        // Resets the pinch origin so the next applyScale measures the scaleX/scaleY change from 1
        // again, and hides the snap guides.
        this.pinchStartX = 1.0F;
        this.pinchStartY = 1.0F;
        this.showGuides = false;
        this.snapX = false;
        this.snapY = false;
        this.invalidateAll();
    }

    /**
     * 缩放后平移并重新应用旋转；无旋转时居中到 baseRect。
     *
     * @param scaleFactorX   X 轴缩放比例
     * @param scaleFactorY   Y 轴缩放比例
     * @param moveDeltaX     平移 X 量
     * @param moveDeltaY     平移 Y 量
     */
    public final void rotateAndScale(float scaleFactorX, float scaleFactorY, float moveDeltaX, float moveDeltaY) {
        // Scales from the current matrix, not savedMatrix.
        this.applyScale(scaleFactorX, scaleFactorY, false);
        if (this.degree != 0) {
            // The move deltas are used only when rotated, and only in state 8.
            if (this.matrixReady && this.state == 8) {
                this.matrix.postTranslate(moveDeltaX, moveDeltaY);
                this.matrix.mapRect(this.boundsRect, this.getBounds2());
                this.translateX += moveDeltaX;
                this.translateY += moveDeltaY;
            }
            // rotateBy ends in updateBounds, which recomputes degree, so the second check sees the
            // angle left after the first rotation.
            this.rotateBy(this.degree);
            if (this.degree != 0.0F) {
                this.rotateBy(this.degree);
            }
        } else {
            // Without rotation the view is centered at half of baseRect's width and height, which
            // is its center when its left and top are 0.
            float offsetX = this.baseRect.width() / 2.0F - this.boundsRect.centerX();
            float offsetY = this.baseRect.height() / 2.0F - this.boundsRect.centerY();
            this.translateBy(offsetX, offsetY);
        }
    }

    /**
     * 判定点 (x,y) 是否落在触摸区域内。
     * <p>优先用 Region.contains，如未命中且状态为 8，再逐个 Rect 包含判定。</p>
     *
     * @param x 触摸坐标 X
     * @param y 触摸坐标 Y
     * @return true = 点在边界内
     */
    public final boolean hitTest(float x, float y) {
        // touchRegion is the rotated outline clipped to boundsRect; before the matrix is ready
        // nothing counts as inside. Coordinates are truncated to int.
        boolean hit = this.matrixReady && this.touchRegion.contains((int) x, (int) y);
        if (this.state == 8 && !hit) {
            hit = this.bodyHandleRect.contains((int) x, (int) y)
                    || this.leftHandleRect.contains((int) x, (int) y)
                    || this.topHandleRect.contains((int) x, (int) y)
                    || this.bottomHandleRect.contains((int) x, (int) y);
        }
        return hit;
    }

    /**
     * 检查变换是否就绪，如未就绪则根据边界计算变换矩阵。
     *
     * @return true = View 变换矩阵已完成且可用
     */
    public final boolean ensureTransformReady() {
        // Runs unless the matrix was restored from JSON and is already ready.
        if (!this.hasCropTransform || !this.matrixReady) {
            RectF availableBounds = this.getBounds2();
            if (availableBounds != null && this.hasBounds) {
                // Corners are stored in the order top-left, top-right, bottom-left, bottom-right,
                // the order updateBounds, clipPath and drawBorder rely on.
                this.tempPoints[0] = availableBounds.left;
                this.tempPoints[1] = availableBounds.top;
                this.tempPoints[2] = availableBounds.right;
                this.tempPoints[3] = availableBounds.top;
                this.tempPoints[4] = availableBounds.left;
                this.tempPoints[5] = availableBounds.bottom;
                this.tempPoints[6] = availableBounds.right;
                this.tempPoints[7] = availableBounds.bottom;
                this.matrix.mapRect(this.boundsRect, availableBounds);
                // The matrix becomes ready only once layout bounds have arrived and getBounds2 is
                // non-null.
                this.matrixReady = true;
            }

            if (this.matrixReady) {
                // statusMatrix scales croppedRect to baseRect's size and shifts its top-left to
                // (0,0); cropRect mapped through it is the crop in base space. Example: base
                // 1000×500, cropped (100,50,600,300) gives scale 2 and shift (-200,-100), so
                // cropRect (150,75,350,175) becomes (100,50,500,250).
                Matrix statusMatrix = new Matrix();
                RectF statusBounds = this.baseRect;
                float statusWidth = statusBounds.width() / this.croppedRect.width();
                float statusHeight = statusBounds.height() / this.croppedRect.height();
                statusMatrix.postScale(statusWidth, statusHeight);
                RectF mappedRect = new RectF();
                statusMatrix.mapRect(mappedRect, this.croppedRect);
                statusMatrix.postTranslate(-mappedRect.left, -mappedRect.top);
                statusMatrix.mapRect(mappedRect, this.cropRect);
                // If a previous mapping exists and differs, the content is rescaled by the ratio
                // of new to old heights, for example 400 over 200 gives 2.
                if (!Geometry.emptyRect.equals(this.originRect) && !mappedRect.equals(this.originRect)) {
                    statusMatrix.reset();
                    mappedRect.width();
                    this.originRect.width();
                    float achievedScale = mappedRect.height() / this.originRect.height();
                    // Collage: scale about the old origin's center, then move that center onto
                    // baseRect's center; otherwise scale about (0,0) and move to the new crop
                    // rect's top-left.
                    if (this.collage) {
                        statusMatrix.setScale(achievedScale, achievedScale, this.originRect.centerX(),
                                this.originRect.centerY());
                        statusMatrix.postTranslate(this.baseRect.centerX() - this.originRect.centerX(),
                                this.baseRect.centerY() - this.originRect.centerY());
                    } else {
                        statusMatrix.postScale(achievedScale, achievedScale);
                        statusMatrix.postTranslate(mappedRect.left, mappedRect.top);
                    }
                    // Moving by -originRect.left/top first places the old origin at (0,0) before
                    // statusMatrix is applied.
                    this.matrix.postTranslate(-this.originRect.left, -this.originRect.top);
                    this.matrix.postConcat(statusMatrix);
                }
                // Always updated, so the next layout compares against this mapping; serialize
                // writes it as OriginMapViewBounds.
                this.originRect.set(mappedRect);
                if (this.pendingParams != null && !this.hasCropTransform && this.boundsRect != null) {
                    // Moves the content center to x/98 of the base width. Example: base width 980
                    // and x 49 give 490 minus the content center. The rotation is applied before
                    // the move.
                    float deltaX = statusBounds.width() * this.pendingParams.x / 98.0F
                            - availableBounds.width() / 2.0F - availableBounds.left;
                    float deltaY = statusBounds.height() * this.pendingParams.y / 98.0F
                            - availableBounds.height() / 2.0F - availableBounds.top;
                    this.matrix.postRotate(this.pendingParams.rotate, this.boundsRect.centerX(),
                            this.boundsRect.centerY());
                    this.matrix.postTranslate(deltaX, deltaY);
                    // Assigned rather than added, so accumulated translation restarts from this
                    // placement.
                    translateX = deltaX;
                    translateY = deltaY;
                    this.pendingParams = null;
                }

                if (this.needsInit) {
                    // Centers on the base center; centerAt also clears needsInit, and both of its
                    // preconditions hold here.
                    this.centerAt(statusBounds.width() / 2.0F, statusBounds.height() / 2.0F);
                    this.needsInit = false;
                }

                // translateBy acts only in state 8, but the flag is cleared either way.
                if (this.pendingTranslate) {
                    this.translateBy(this.translateX, this.translateY);
                    this.pendingTranslate = false;
                }
            }
        }
        return this.matrixReady;
    }

    /**
     * 将图层中心移动到指定位置。
     * <p>需在矩阵就绪且 needsInit 为 true 时调用，否则抛出异常。</p>
     *
     * @param targetX target x
     * @param targetY target y
     */
    public final void centerAt(float targetX, float targetY) {
        // Requires a ready matrix and a pending needsInit, otherwise it throws; the flag is
        // cleared before moving.
        if (this.matrixReady && this.needsInit) {
            this.needsInit = false;
            this.translateBy(targetX - this.boundsRect.centerX(), targetY - this.boundsRect.centerY());
        } else {
            throw new IllegalStateException("Please calls initializeTransform()");
        }
    }

    /**
     * 平移图层。
     */
    public final void translateBy(float dx, float dy) {
        // No-op unless the matrix is ready and state is 8; after moving, updateBounds refreshes
        // corners, handles and the touch region.
        if (this.matrixReady && this.state == 8 && this.matrix != null && this.getBounds2() != null) {
            this.matrix.postTranslate(dx, dy);
            this.matrix.mapRect(this.boundsRect, this.getBounds2());
            this.translateX += dx;
            this.translateY += dy;
            this.updateBounds();
        }
    }

    /**
     * 缩放图层（缩放增量与当前比例之和超过 0.15 时才应用）。
     */
    public void scaleBy(float scaleX, float scaleY) {
        if (this.matrixReady && this.state == 8 && this.matrix != null) {
            // The parameters shadow the fields of the same name. currentRatio is displayed width
            // over base width.
            float currentRatio = this.boundsRect.width() / this.baseRect.width();
            float lastScale = this.lastScale;
            // Example: currentRatio 0.2, lastScale 1 and a new factor 0.9 give 0.1, so that step
            // is skipped; lastScale is updated either way.
            if (scaleX - lastScale + currentRatio > 0.15F) {
                this.applyScale(scaleX, scaleY, true);
                this.updateBounds();
            }
            this.lastScale = scaleX;
        }
    }

    /**
     * 旋转图层。
     * <p>方向与 Matrix.preRotate 一致 —— 坐标系是 Y 轴向下，所以：正值顺时针</p>
     *
     * @param degrees 旋转角度
     */
    public final void rotateBy(float degrees) {
        // preRotate applies the turn in content space, about the untransformed content center, so
        // the view spins about its own center wherever it has been moved or scaled.
        if (this.matrixReady && this.state == 8) {
            RectF availableBounds = this.getBounds2();
            if (availableBounds != null) {
                float centerX = availableBounds.centerX();
                float centerY = availableBounds.centerY();
                this.matrix.preRotate(degrees, centerX, centerY);
                this.updateBounds();
            }
        }
    }

    /**
     * 缩放操作的内部实现。
     *
     * @param scaleFactorX   X 轴缩放比例
     * @param scaleFactorY   Y 轴缩放比例
     * @param isContinuous   是否先恢复按下时保存的矩阵
     */
    public final void applyScale(float scaleFactorX, float scaleFactorY, boolean isContinuous) {
        // scaleX/scaleY grow by the change since the previous factor even when the matrix is not
        // ready.
        if (this.savedMatrix != null) {
            float dx = scaleFactorX - this.pinchStartX;
            float dy = scaleFactorY - this.pinchStartY;
            this.scaleX += dx;
            this.scaleY += dy;
            if (this.matrix == null) {
                this.matrix = new Matrix();
            }
            if (this.matrixReady && this.matrix != null) {
                if (isContinuous) {
                    this.matrix.set(this.savedMatrix);
                }
                RectF originalBounds = this.getBounds2();
                // Bounds are re-mapped after restoring, so the pivot is the center of the matrix
                // actually being scaled and stays fixed. Example: center (300,200) with factor 2
                // doubles the bounds around (300,200). Callers must run updateBounds() for corners
                // and handles.
                this.matrix.mapRect(this.boundsRect, originalBounds);
                this.matrix.postScale(scaleFactorX, scaleFactorY, this.boundsRect.centerX(), this.boundsRect.centerY());
                this.matrix.mapRect(this.boundsRect, originalBounds);
            }
            this.pinchStartX = scaleFactorX;
            this.pinchStartY = scaleFactorY;
        }
    }

    /**
     * [子类契约] 在变换矩阵下绘制图层内容。
     */
    public abstract void drawContent(Canvas canvas);

    /**
     * 更新布局边界并重新计算变换。
     */
    public void updateBounds(RectF baseRect, RectF srcRect, RectF dstRect, boolean forceRelayout) {
        // baseRect always follows the layout; the crop rects do so only until a matrix is restored
        // from JSON.
        this.baseRect.set(baseRect);
        if (!this.hasCropTransform) {
            this.cropRect.set(srcRect);
            this.croppedRect.set(dstRect);
        }
        if (this.matrixReady && !this.hasBounds) {
            if (this.needsInit) {
                this.centerAt(this.croppedRect.width() / 2.0F, this.croppedRect.height() / 2.0F);
            }
            this.needsInit = false;
        }

        // Set before ensureTransformReady, which needs it to mark the matrix ready.
        this.hasBounds = true;
        this.ensureTransformReady();
        this.updateBounds();
        // Moves the center onto the new base center directly, not through translateBy, so it works
        // in any state; the flag is cleared even if the matrix is not ready.
        if (this.pendingRecenter) {
            this.pendingRecenter = false;
            float dx = baseRect.centerX() - this.boundsRect.centerX();
            float dy = baseRect.centerY() - this.boundsRect.centerY();
            if (this.matrixReady && this.matrix != null && this.getBounds2() != null) {
                this.matrix.postTranslate(dx, dy);
                this.matrix.mapRect(this.boundsRect, this.getBounds2());
                this.translateX += dx;
                this.translateY += dy;
                this.updateBounds();
            }
        }

        // Scales the stored center by the base size change and moves the view there. baseWidth and
        // baseHeight are not updated here.
        if (this.pendingRescale && this.baseWidth != 0.0F && this.baseHeight != 0.0F) {
            this.pendingRescale = false;
            float ratioX = baseRect.width() / this.baseWidth;
            float ratioY = baseRect.height() / this.baseHeight;
            this.relativeX *= ratioX;
            this.relativeY *= ratioY;
            float dx = this.relativeX - this.boundsRect.centerX();
            float dy = this.relativeY - this.boundsRect.centerY();
            if (this.matrixReady && this.matrix != null && this.getBounds2() != null) {
                this.matrix.postTranslate(dx, dy);
                this.matrix.mapRect(this.boundsRect, this.getBounds2());
                this.translateX += dx;
                this.translateY += dy;
                this.updateBounds();
            }
        }
    }

    /**
     * [内容绘制] 先调用 {@link #drawFrame}，再在变换矩阵下调用 {@link #drawContent}，
     * 显示边框时最后绘制边框。
     *
     * @param canvas Canvas
     */
    @Override
    public final void draw(Canvas canvas) {
        // Nothing is drawn until the matrix is ready.
        if (this.matrixReady) {
            int saveCount = canvas.getSaveCount();
            this.drawFrame(canvas);
            // setMatrix replaces the canvas transform, so drawContent draws in content
            // coordinates; setMatrix(null) returns to identity and restoreToCount undoes any saves
            // the hooks left behind.
            canvas.setMatrix(this.matrix);
            this.drawContent(canvas);
            canvas.setMatrix(null);
            canvas.restoreToCount(saveCount);
            if (this.drawFrame) {
                // With a restored matrix the corners are re-mapped from the current content bounds
                // just before the border is drawn, so it follows getBounds2 even if that changed
                // since the last updateBounds().
                if (this.hasCropTransform) {
                    RectF availableBounds = this.getBounds2();
                    if (availableBounds != null) {
                        this.tempPoints[0] = availableBounds.left;
                        this.tempPoints[1] = availableBounds.top;
                        this.tempPoints[2] = availableBounds.right;
                        this.tempPoints[3] = availableBounds.top;
                        this.tempPoints[4] = availableBounds.left;
                        this.tempPoints[5] = availableBounds.bottom;
                        this.tempPoints[6] = availableBounds.right;
                        this.tempPoints[7] = availableBounds.bottom;
                        this.matrix.mapPoints(this.pointsBuffer, this.tempPoints);
                    }
                }

                this.drawBorder(canvas, this.borderColor, this.pointsBuffer);
            }
        }
    }

    /**
     * 在应用变换矩阵之前绘制。
     *
     * @param canvas Canvas
     */
    public abstract void drawFrame(Canvas canvas);

    /**
     * 绘制选中状态下的边框、控制把手与辅助线。
     *
     * @param canvas Canvas
     */
    @Override
    public void prepareDraw(Canvas canvas) {
        // Selection chrome appears only when both this view and its group are in state 8 and the
        // layer is not locked.
        if (this.state == 8 && this.callback.state == 8 && !this.locked) {
            if (this.drawBorderFlag) {
                this.drawBorder(canvas, this.borderColorRes, this.pointsBuffer);
            }

            if (this.drawHandles) {
                if (!this.hideScale) {
                    if (!this.hideRotate) {
                        if (this.showFlipHandle) {
                            this.flipDrawable.draw(canvas);
                        }
                        if (this.showScaleHandle) {
                            this.deleteDrawable.draw(canvas);
                        }
                    }

                    if (this.showRotateHandle) {
                        this.rotateDrawable.draw(canvas);
                    }
                }

                // The bottom-right icon ignores the hide flags; it needs showCorners and
                // borderVisible.
                if (this.showCorners && this.borderVisible) {
                    this.scaleDrawable.draw(canvas);
                }
            }

            // The center cross shows during a corner drag only while the layer is within 5 degrees
            // of level.
            float absDegree = Math.abs(this.degree);
            DashPathEffect pathEffect = this.dashEffect;
            Paint paint = this.guidePaint;
            // 接近水平时绘制中心十字
            if (absDegree <= 5.0F && this.showCenterCross) {
                paint.setColor(Color.WHITE);
                paint.setPathEffect(pathEffect);
                RectF w = this.boundsRect;
                float armLength = Math.min(w.width(), w.height()) / 3.0F;
                canvas.drawLine(w.centerX() - armLength, w.centerY(), w.centerX() + armLength, w.centerY(), paint);
                canvas.drawLine(w.centerX(), w.centerY() - armLength, w.centerX(), w.centerY() + armLength, paint);
            }

            // 吸附辅助线
            if (this.showGuides && this.baseRect != null) {
                RectF g = this.baseRect;
                // A snapped axis gets a solid line in the border color, otherwise a dashed white
                // one; setColor resets alpha, so setAlpha must follow it.
                if (this.snapY) {
                    paint.setPathEffect(null);
                    paint.setColor(this.borderColorRes);

                } else {
                    paint.setPathEffect(pathEffect);
                    paint.setColor(Color.WHITE);

                }
                paint.setAlpha(125);
                // 水平中心线
                canvas.drawLine(g.left, g.bottom / 2f, g.right, g.bottom / 2f, paint);
                if (this.snapX) {

                    paint.setPathEffect(null);

                    paint.setColor(this.borderColorRes);

                } else {
                    paint.setPathEffect(pathEffect);

                    paint.setColor(Color.WHITE);

                }
                paint.setAlpha(125);
                // 垂直中心线
                canvas.drawLine(g.right / 2f, g.top, g.right / 2f, g.bottom, paint);
            }
        }
    }

    /**
     * [矩阵写入] 更新矩形的计算。
     * <p>矩阵已脏时按对齐方式重新定位，然后更新 boundsRect、pointsBuffer、四个把手 Rect 与点击区域，
     * 最后重新计算角度。</p>
     */
    public void updateBounds() {
        if (this.matrixReady && this.matrix != null) {
            // compareAndSet consumes the dirty flag atomically, so the realignment runs once per
            // time the flag is set.
            if (this.matrixDirty.compareAndSet(true, false)) {
                RectF availableBounds = this.getBounds2();
                if (availableBounds != null) {
                    // Corners are refreshed here because the content size may have changed since
                    // they were last filled.
                    this.tempPoints[0] = availableBounds.left;
                    this.tempPoints[1] = availableBounds.top;
                    this.tempPoints[2] = availableBounds.right;
                    this.tempPoints[3] = availableBounds.top;
                    this.tempPoints[4] = availableBounds.left;
                    this.tempPoints[5] = availableBounds.bottom;
                    this.tempPoints[6] = availableBounds.right;
                    this.tempPoints[7] = availableBounds.bottom;
                }

                Paint.Align alignment = this.getAlign();
                // CENTER shifts the matrix so the newly mapped center lands on the previous
                // boundsRect center. Example: old center (300,200) and new (320,200) give dx -20.
                if (alignment == Paint.Align.CENTER) {
                    RectF mappedRect = new RectF();
                    this.matrix.mapRect(mappedRect, availableBounds);
                    float dx = this.boundsRect.centerX() - mappedRect.centerX();
                    float dy = this.boundsRect.centerY() - mappedRect.centerY();
                    this.matrix.postTranslate(dx, dy);
                    translateX += dx;
                    translateY += dy;
                } else if (alignment == Paint.Align.LEFT) {
                    this.matrix.mapRect(this.boundsRect, availableBounds);
                } else if (alignment == Paint.Align.RIGHT) {
                    RectF mappedRect = new RectF();
                    this.matrix.mapRect(mappedRect, availableBounds);
                    // RIGHT keeps only the right edge; no vertical correction is made.
                    float dx = this.boundsRect.right - mappedRect.right;
                    this.matrix.postTranslate(dx, 0.0F);
                    translateX += dx;
                }
            }

            if (this.getBounds2() != null) {
                this.matrix.mapRect(this.boundsRect, this.getBounds2());
            }

            // Corners map to pointsBuffer pairs 0-1 top-left, 2-3 top-right, 4-5 bottom-left, 6-7
            // bottom-right.
            this.matrix.mapPoints(this.pointsBuffer, this.tempPoints);

            // 把手区域跟随四个角点
            this.leftHandleRect.offset((int) this.pointsBuffer[0] - this.leftHandleRect.centerX(),
                    (int) this.pointsBuffer[1] - this.leftHandleRect.centerY());
            this.rotateDrawable.setBounds(this.leftHandleRect.left, this.leftHandleRect.top, this.leftHandleRect.right,
                    this.leftHandleRect.bottom);
            this.bodyHandleRect.offset((int) this.pointsBuffer[6] - this.bodyHandleRect.centerX(),
                    (int) this.pointsBuffer[7] - this.bodyHandleRect.centerY());
            this.scaleDrawable.setBounds(this.bodyHandleRect.left, this.bodyHandleRect.top, this.bodyHandleRect.right,
                    this.bodyHandleRect.bottom);
            this.topHandleRect.offset((int) this.pointsBuffer[2] - this.topHandleRect.centerX(),
                    (int) this.pointsBuffer[3] - this.topHandleRect.centerY());
            this.flipDrawable.setBounds(this.topHandleRect);
            this.bottomHandleRect.offset((int) this.pointsBuffer[4] - this.bottomHandleRect.centerX(),
                    (int) this.pointsBuffer[5] - this.bottomHandleRect.centerY());
            this.deleteDrawable.setBounds(this.bottomHandleRect);
            // The path runs top-left, top-right, bottom-right, bottom-left; setPath clipped to the
            // axis-aligned bounds gives the rotated quad that hitTest uses.
            this.clipRegion.set((int) this.boundsRect.left, (int) this.boundsRect.top, (int) this.boundsRect.right,
                    (int) this.boundsRect.bottom);
            this.clipPath.reset();
            this.clipPath.moveTo(this.pointsBuffer[0], this.pointsBuffer[1]);
            this.clipPath.lineTo(this.pointsBuffer[2], this.pointsBuffer[3]);
            this.clipPath.lineTo(this.pointsBuffer[6], this.pointsBuffer[7]);
            this.clipPath.lineTo(this.pointsBuffer[4], this.pointsBuffer[5]);
            this.clipPath.lineTo(this.pointsBuffer[0], this.pointsBuffer[1]);
            this.clipPath.close();
            this.touchRegion.setPath(this.clipPath, this.clipRegion);
        }

        // Runs even when the matrix is not ready, taking the angle from whatever pointsBuffer
        // holds.
        this.degree = computeAngle(this.pointsBuffer[0], this.pointsBuffer[1], this.pointsBuffer[2], this.pointsBuffer[3]);
    }

    /**
     * 更新边界并通知图层组刷新。
     */
    public final synchronized void invalidateAll() {
        // Refreshes geometry before asking the group to redraw, so the redraw sees current
        // corners.
        this.updateBounds();
        this.callback.invalidate();
    }

    /**
     * 计算变换矩形对应的 BoundingBox。
     * <p>由四个角点求出未旋转的宽高，以 boundsRect 为中心放置，
     * 再按 croppedRect 与 cropRect 的边长比值缩放。</p>
     *
     * @return RectF 边界对象
     */
    public final RectF computeBoundingRect() {
        // Ratio of cropped size to crop size; it scales both the size and the position of the
        // result.
        float scaleX = this.croppedRect.width() / this.cropRect.width();
        float scaleY = this.croppedRect.height() / this.cropRect.height();

        // Lengths of the top edge and the right edge give the unrotated size. Example: a 100×100
        // square turned 45 degrees still gives 100×100.
        float sideA = this.pointsBuffer[2] - this.pointsBuffer[0];
        float sideB = this.pointsBuffer[3] - this.pointsBuffer[1];
        float bboxWidth = (float) Math.sqrt(sideA * sideA + sideB * sideB);

        float sideC = this.pointsBuffer[6] - this.pointsBuffer[2];
        float sideD = this.pointsBuffer[7] - this.pointsBuffer[3];
        float bboxHeight = (float) Math.sqrt(sideC * sideC + sideD * sideD);

        RectF bbox = new RectF(0.0F, 0.0F, bboxWidth, bboxHeight);
        bbox.offset(this.boundsRect.centerX() - bbox.centerX(), this.boundsRect.centerY() - bbox.centerY());

        Matrix objectMatrix = new Matrix();
        // Scaling about (0,0) also scales the position. Example: ratio 0.5 turns (250,150,350,250)
        // into (125,75,175,125).
        objectMatrix.postScale(scaleX, scaleY);

        RectF result = new RectF();
        objectMatrix.mapRect(result, bbox);
        return result;
    }

    /**
     * Built once in the constructor; prepareDraw sets guidePaint's color, alpha and path effect
     * before each line it draws.
     */
    public final DashPathEffect dashEffect;
    public final Paint guidePaint;

    public TransformableView(LayerGroup callback) {
        this.callback = callback;
        // Flag 1 is ANTI_ALIAS_FLAG. The callback must be non-null because its context supplies
        // the resources.
        this.borderPaint = new Paint(1);
        this.resources = callback.context.getResources();
        this.borderColorRes = this.resources.getColor(2131099899);
        this.borderPaint.setColor(this.borderColorRes);
        int handleSize = this.resources.getDimensionPixelSize(2131165514);
        // All four handle rects share one size and sit at (0,0) until the first updateBounds()
        // moves them onto the corners.
        this.leftHandleRect = new Rect(0, 0, handleSize, handleSize);
        this.bodyHandleRect = new Rect(0, 0, handleSize, handleSize);
        this.topHandleRect = new Rect(0, 0, handleSize, handleSize);
        this.bottomHandleRect = new Rect(0, 0, handleSize, handleSize);
        this.rotateDrawable = this.resources.getDrawable(2131231208);
        this.scaleDrawable = this.resources.getDrawable(2131231209);
        this.resources.getDrawable(2131755147);
        this.flipDrawable = this.resources.getDrawable(2131755050);
        this.deleteDrawable = this.resources.getDrawable(2131755048);
        this.borderWidth = this.resources.getDimensionPixelSize(2131165526);
        this.touchRegion = new Region();
        this.clipRegion = new Region();
        this.clipPath = new Path();
        float[] intervals = {5.0F, 5.0F};
        // Dashes of 5 px on and 5 px off with a phase of 5, used for the unsnapped guides and the
        // center cross.
        this.dashEffect = new DashPathEffect(intervals, 5.0F);
        this.guidePaint = new Paint(1);
        this.guidePaint.setColor(Color.WHITE);
        this.guidePaint.setStrokeWidth(3.0F);
        this.guidePaint.setStrokeJoin(Paint.Join.ROUND);
        this.guidePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 沿四个角点绘制边框。
     */
    public final void drawBorder(Canvas canvas, int color, float[] points) {
        // Draws the outline top-left, top-right, bottom-right, bottom-left and back, the same
        // order as clipPath. The shared paint is fully reset on each call, so the color argument
        // always wins.
        if (this.borderVisible) {
            Paint borderPaint = this.borderPaint;
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeJoin(Paint.Join.ROUND);
            borderPaint.setStrokeCap(Paint.Cap.ROUND);
            borderPaint.setStrokeWidth(this.borderWidth);
            borderPaint.setColor(color);
            canvas.drawLine(points[0], points[1], points[2], points[3], borderPaint);
            canvas.drawLine(points[2], points[3], points[6], points[7], borderPaint);
            canvas.drawLine(points[6], points[7], points[4], points[5], borderPaint);
            canvas.drawLine(points[4], points[5], points[0], points[1], borderPaint);
        }
    }
}
