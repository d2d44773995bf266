/*
 * Turns touch gestures into editable drawing strokes on a transformable layer and draws them back.
 * onTouchEvent feeds each gesture's points into a preview path or point list for the current type.
 * On finger-up it packs the geometry and the current colour, size and text into a BrushStroke,
 * which joins both strokes and strokeHistory. drawContent replays the stored strokes by shape type
 * through the draw helpers, then draws the live preview, reusing a shared set of Paint objects
 * that it reconfigures before use. A running bounding box grows with each point and getBounds2
 * pads it; serialize and parseParams carry the strokes and brushBounds through JSON.
 */
package brush.view;

import app.camera.gesture.DeserializeContext;
import app.camera.gesture.DeserializedView;

import util.ranges.CollectionUtils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.brush.BrushPath;
import com.fenvaro.lib.photos.editor.brush.TouchPoint;
import com.fenvaro.lib.photos.editor.view.PaintOptionsFragment;
import com.google.android.gms.internal.ads.Zc_2;

import app.editor2.EditorHost;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import editor.layer.BrushLayerGroup;

import app.crop.TransformableView;
import app.crop.PathBuilder;

import stroke.BrushStroke;
import stroke.StrokePoint;

import geometry.Geometry;

public final class BrushView extends TransformableView {
    /**
     * Latest move position in content coordinates; the live shape preview ends here and the
     * colour-pick cursor is centred on it.
     */
    public float moveX;
    public float moveY;
    /**
     * Last point accepted by addStrokePoint; the next point must move farther than the spacing
     * from here on x or on y.
     */
    public float lastTouchX2;
    public float lastTouchY2;

    /**
     * Starts equal to Geometry.defaultRect, which updateBounds treats as not yet set; the first
     * origin rectangle replaces it, and later origins are measured against it.
     */
    public final RectF originalBounds;
    /**
     * Characters laid along the points of a text stroke, one per point, starting over after the
     * last one.
     */
    public String text;
    /**
     * Text height for new text strokes; setBrushSize keeps it equal to brushSize.
     */
    public int textSize;
    /**
     * On and off length of the dash pattern; setBrushSize makes it 1.5 times the brush size, so
     * size 20 gives 30 on and 30 off.
     */
    public float dashLength;
    /**
     * Width of the last character drawTextStroke measured; addStrokePoint spaces text points at
     * least this far apart.
     */
    public float textWidth;
    /**
     * Read only by setBrushSize; while null or empty, stampWidth keeps the drawable width loaded
     * in the constructor.
     */
    public Drawable[] brushIcons;
    /**
     * Minimum spacing, in content pixels, between recorded points of a drawable (type 11) stroke.
     */
    public float stampWidth;
    /**
     * Shape code used for new strokes and stored in each one: 0 freehand line, 1 arrow, 2 straight
     * line, 3 rectangle, 4 circle, 5 text along the path, 6 dashed, 7 ovals and 8 faded bitmap
     * stamps along smoothed points, 9 blurred glow with a white core, 10 line with a black
     * outline, 11 repeated drawables, 12 eraser.
     */
    public int brushType;
    /**
     * Committed strokes in drawing order; drawContent paints them first to last, so later strokes
     * cover earlier ones and an eraser stroke clears only what came before it.
     */
    public ArrayList<BrushStroke> strokes;
    /**
     * Kept as a copy of strokes: after each commit it is rebuilt from strokes if their sizes
     * differ, and its size becomes strokeCount.
     */
    public ArrayList<BrushStroke> strokeHistory;
    /**
     * Starts true and is cleared once a non-eraser stroke is committed; notifyChanged reads it.
     */
    public boolean canRedraw;
    /**
     * Base width for the smoothed point strokes (types 7 and 8); point widths are this times
     * pressure or a speed factor. It is 60 at start and 1.2 times brushSize after setBrushSize.
     */
    public double baseWidth2;
    /**
     * Stroke being built by the current gesture; on commit it is stored and a new one takes its
     * place, so the next gesture writes into a different object.
     */
    public BrushStroke currentStroke;
    /**
     * Ratio of the current origin width to the originalBounds width, set by updateBounds.
     */
    public float viewScaleX;
    /**
     * Row of magicDrawables used for new drawable strokes; rows 0 to 4 are empty, so
     * drawMagicStroke draws nothing for them.
     */
    public int magicPosition;
    /**
     * Size multiplier for stamped drawables, brushSize / 30 after setBrushSize; size 15 gives 0.5.
     */
    public float magicScale;
    /**
     * When set, getBounds2 pads by the largest stroke size instead of by twice the current brush
     * size.
     */
    public boolean useMaxSize;
    public EditorHost host;
    /**
     * While set, touches sample a colour from colorSampleBitmap instead of drawing; finger-up
     * clears it when a host is attached.
     */
    public boolean colorPickMode;
    /**
     * Turns on the live preview or the pick cursor in drawContent; it is set during a gesture and
     * cleared on down and on up.
     */
    public boolean showCursor;
    /**
     * Image sampled by pickColor; while it is null, picking does nothing.
     */
    public Bitmap colorSampleBitmap;
    public boolean colorSampled;
    /**
     * Radius of the pick cursor ring, 30 dp once the constructor converts it.
     */
    public int cursorRadius;
    /**
     * Half-length of each arm of the pick crosshair, 2 dp once converted.
     */
    public int crossHalfSize;
    /**
     * Width of the eraser path, kept at twice brushSize by both the constructor and setBrushSize.
     */
    public float eraserSize;
    /**
     * When false, onTouchEvent passes every event to the parent view, so the layer is handled as a
     * transformable view instead of being drawn on.
     */
    public boolean touchEnabled;
    /**
     * Multipliers from view touch coordinates to content coordinates, the reciprocals of the size
     * ratios found in updateBounds. An origin half as wide as originalBounds gives 2, so a touch
     * at x 100 is stored as 200.
     */
    public float inverseScaleX;
    public float inverseScaleY;
    /**
     * Latches true once a move passes touchSlop within a gesture; finger-up commits a stroke only
     * if it is set, so a plain tap stores nothing.
     */
    public boolean strokeStarted;
    /**
     * Size of strokeHistory after the latest commit; notifyChanged checks it for zero.
     */
    public int strokeCount;
    /**
     * Canvas save count recorded by drawFrame; drawContent restores to it after drawing.
     */
    public int saveCount;

    /**
     * Distance a move must exceed on either axis, measured from the down point, before it counts
     * as drawing.
     */
    public int touchSlop;
    /**
     * Created fresh on each down and fed every down and move point; at commit the dashed, line,
     * glow, outlined and eraser types name it and store it in the stroke.
     */
    public PathBuilder currentPath;  //currently painted line

    /**
     * Holds the four StrokePoint slots b, c, d and e; the first move of a point stroke fills them,
     * later points go through a, and the samples come from m.
     */
    public final Zc_2 brushSmoother;

    /**
     * Last raw point of the current point stroke (types 7 and 8); the distance from it sets speed,
     * width and sample count.
     */
    public StrokePoint lastStrokePoint;

    /**
     * Start of the segment that drawStampSegment draws; it must be set before each call, as
     * drawPointStrokes does while it walks the list.
     */
    public StrokePoint prevPoint;

    /**
     * Width given to the latest raw point of a point stroke.
     */
    public double lastStrokeWidth;
    /**
     * Speed of the previous move, blended into the first segment's width; it is zeroed on each
     * down.
     */
    public double smoothedSpeed;
    /**
     * Area of brushBitmap used for stamps, its top-left quarter, set once in the constructor.
     */
    public final Rect srcRect;
    /**
     * Destination square reused for every stamp, so stamping allocates no rectangle per step.
     */
    public final RectF dstRect;

    /**
     * Becomes true after the first rectangle-based updateBounds, which seeds boundsTop and
     * boundsLeft.
     */
    public boolean boundsInitialized;
    /**
     * Running box of drawn content in content coordinates. After the first seeding these fields
     * change only through Math.min and Math.max, so the box can only grow; getBounds2 pads it.
     */
    public float boundsTop;

    public float boundsBottom;
    public float boundsLeft;
    public float boundsRight;
    /**
     * Replaced by a resource colour later in the constructor.
     */
    public int brushColor = Color.RED;
    /**
     * Replaced by 5 dp, converted to pixels, in the constructor.
     */
    public int brushSize = 10;
    /**
     * Live preview paths, one per drawing type; defaultBrushPath serves arrows, lines, rectangles
     * and circles. The dashed, line, glow, outlined and eraser paths are reset when their stroke
     * is committed.
     */
    public final BrushPath defaultBrushPath;
    public final BrushPath eraserBrush;
    public final BrushPath dashBrush;
    public final BrushPath lineBrush;
    public final BrushPath glowBrush;
    public final BrushPath strokeBrush;

    /**
     * Mode codes; of these only stateDone is used here, passed to the host after a stroke is
     * committed.
     */
    public final int stateIdle;
    public final int stateDone;
    public final int stateCancel;
    /**
     * The stored strokes and the live preview share these paints, so the draw code sets a paint's
     * colour and width right before it uses the paint instead of relying on earlier settings.
     */
    public final Paint strokePaint;
    public final Paint dashPaint;
    public final Paint lineInnerPaint;
    public final Paint linePaint;
    public final Paint glowPaint;
    public final Paint glowInnerPaint;
    public final Paint strokeOuterPaint;
    public final Paint fillPaint;
    public final Paint stampPaint;
    public final Paint textPaint;
    public final Paint eraserPaint;
    public final Paint cursorPaint;
    public final Paint crossPaint;
    /**
     * Blur of radius 10 shared by glowPaint and eraserPaint, softening the edges of both.
     */
    public final BlurMaskFilter blurFilter;
    /**
     * Drawable rows for type 11 strokes, indexed by the stroke's magic position; successive stamps
     * take the drawables of the row in turn.
     */
    public final Drawable[][] magicDrawables;
    /**
     * Centre x, centre y, edge x and edge y of the latest circle; drawCircleStroke reuses them
     * when called with the -1 down position.
     */
    public final float[] circleCoords = new float[4];
    /**
     * Padded bounds from getBounds2, also loaded by parseParams and written by serialize;
     * mirroring is centred on it.
     */
    public final RectF brushBounds;
    /**
     * Down position in content coordinates; it is set to -1 after a commit, which the shape draw
     * methods read as no shape in progress.
     */
    public float downY;
    public float downX;
    /**
     * Sorted rectangle of the latest rectangle drawn; finger-up reads it to grow the bounds for
     * type 3.
     */
    public final RectF rectBounds;
    /**
     * Solid-colour stamp image for type 8 strokes.
     */
    public final Bitmap brushBitmap;
    /**
     * Whether the current move lies beyond touchSlop from the down point; unlike strokeStarted it
     * can turn false again.
     */
    public boolean hasMoved;
    /**
     * Time of the previous finger-up in milliseconds; a commit needs a positive gap since then.
     */
    public long lastTapTime;
    /**
     * Finger-up position, set only when a stroke is committed.
     */
    public float upX;
    public float upY;
    /**
     * Radius of the latest circle, the distance from its centre to the finger.
     */
    public float circleRadius;

    /**
     * Sets up every paint, drawable row, preview path and the stamp bitmap once; the draw code
     * later changes only colour, width, alpha or path effect on these objects.
     */
    public BrushView(final BrushLayerGroup brushLayerGroup, final int layerId) {
        super(brushLayerGroup);
        originalBounds = new RectF(Geometry.defaultRect);
        text = "";
        textSize = 35;
        dashLength = 20.0f;
        textWidth = 20.0f;
        magicPosition = 0;
        magicScale = 1.0f;
        strokes = new ArrayList<>();
        strokeHistory = new ArrayList<>();
        canRedraw = true;
        currentStroke = new BrushStroke();
        colorPickMode = false;
        showCursor = false;
        touchEnabled = true;
        boundsInitialized = false;
        useMaxSize = false;
        rectBounds = new RectF();
        eraserSize = 5.0f;
        cursorRadius = 100;
        crossHalfSize = 5;
        circleRadius = 0.0f;
        saveCount = 0;
        brushBounds = new RectF();
        strokeCount = 0;
        srcRect = new Rect();
        dstRect = new RectF();
        brushType = 0;
        hasMoved = false;
        strokeStarted = false;
        stateIdle = 1;
        stateDone = 2;
        stateCancel = 3;

        currentPath = null;
        lastStrokePoint = new StrokePoint(0.0f, 0.0f);
        final Zc_2 smoother = new Zc_2(5);
        smoother.b = new StrokePoint();
        smoother.c = new StrokePoint();
        smoother.d = new StrokePoint();
        smoother.e = new StrokePoint();
        brushSmoother = smoother;
        boundsLeft = 0.0f;
        boundsRight = 0.0f;
        boundsBottom = 0.0f;
        boundsTop = 0.0f;
        lastTapTime = 0L;
        inverseScaleX = 1.0f;
        inverseScaleY = 1.0f;
        touchSlop = 0;
        lastTouchX2 = 0.0f;
        lastTouchY2 = 0.0f;
        setState(8);
        showCorners = true;
        this.locked = true;
        this.layerId = layerId;
        // cursorRadius, crossHalfSize and brushSize are converted to device pixels; the eraser
        // then starts at twice the brush width.
        this.cursorRadius = CollectionUtils.dpToPx(brushLayerGroup.context, 30.0f);
        this.crossHalfSize = CollectionUtils.dpToPx(brushLayerGroup.context, 2.0f);
        this.brushSize = CollectionUtils.dpToPx(brushLayerGroup.context, 5.0f);
        this.eraserSize = this.brushSize * 2;
        // Rounds sharp joins in drawn paths with radius 200; several paints share this one
        // instance.
        final CornerPathEffect pathEffect = new CornerPathEffect(200.0f);
        // Flag 1 turns on anti-aliasing; round joins and caps keep outlines, lines and arrows
        // smooth at corners and ends.
        this.strokePaint = new Paint(1);
        this.strokePaint.setColor(this.brushColor);
        this.strokePaint.setStrokeWidth((float) this.brushSize);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        (this.dashPaint = new Paint()).setColor(this.brushColor);
        this.dashPaint.setStrokeWidth((float) this.brushSize);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setAntiAlias(true);
        this.dashPaint.setStrokeJoin(Paint.Join.ROUND);
        this.dashPaint.setStrokeCap(Paint.Cap.ROUND);
        this.dashPaint.setPathEffect(pathEffect);
        // Equal on and off intervals of dashLength, starting 10 pixels into the pattern.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{this.dashLength, this.dashLength}, 10.0f));
        (this.glowPaint = new Paint()).setColor(brushLayerGroup.context.getResources().getColor(2131099965));
        this.glowPaint.setStrokeWidth((float) this.brushSize * 1.5f);
        this.glowPaint.setStyle(Paint.Style.STROKE);
        this.glowPaint.setAntiAlias(true);
        this.glowPaint.setStrokeJoin(Paint.Join.ROUND);
        this.glowPaint.setStrokeCap(Paint.Cap.ROUND);
        this.glowPaint.setPathEffect(pathEffect);
        this.blurFilter = new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL);
        this.glowPaint.setMaskFilter(this.blurFilter);
        (this.glowInnerPaint = new Paint()).setColor(-1);
        this.glowInnerPaint.setStrokeWidth((float) this.brushSize);
        this.glowInnerPaint.setStyle(Paint.Style.STROKE);
        this.glowInnerPaint.setAntiAlias(true);
        this.glowInnerPaint.setStrokeJoin(Paint.Join.ROUND);
        this.glowInnerPaint.setStrokeCap(Paint.Cap.ROUND);
        this.glowInnerPaint.setPathEffect(pathEffect);
        (this.strokeOuterPaint = new Paint()).setColor(-16777216);
        this.strokeOuterPaint.setStrokeWidth((float) (this.brushSize + 5));
        this.strokeOuterPaint.setStyle(Paint.Style.STROKE);
        this.strokeOuterPaint.setAntiAlias(true);
        this.strokeOuterPaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokeOuterPaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokeOuterPaint.setPathEffect(pathEffect);
        (this.lineInnerPaint = new Paint()).setColor(this.brushColor);
        this.lineInnerPaint.setStrokeWidth((float) this.brushSize);
        this.lineInnerPaint.setStyle(Paint.Style.STROKE);
        this.lineInnerPaint.setAntiAlias(true);
        this.lineInnerPaint.setStrokeJoin(Paint.Join.ROUND);
        this.lineInnerPaint.setStrokeCap(Paint.Cap.ROUND);
        this.lineInnerPaint.setPathEffect(pathEffect);
        (this.linePaint = new Paint()).setColor(this.brushColor);
        this.linePaint.setStrokeWidth((float) this.brushSize);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setDither(true);
        this.linePaint.setStrokeJoin(Paint.Join.ROUND);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.linePaint.setPathEffect(pathEffect);
        (this.fillPaint = new Paint()).setColor(this.brushColor);
        this.fillPaint.setStrokeWidth((float) this.brushSize);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStrokeJoin(Paint.Join.ROUND);
        this.fillPaint.setStrokeCap(Paint.Cap.ROUND);
        (this.stampPaint = new Paint()).setColor(brushLayerGroup.context.getResources().getColor(2131099965));
        this.stampPaint.setStrokeWidth((float) this.brushSize);
        this.stampPaint.setStyle(Paint.Style.FILL);
        this.stampPaint.setAntiAlias(true);
        this.stampPaint.setStrokeJoin(Paint.Join.ROUND);
        this.stampPaint.setStrokeCap(Paint.Cap.ROUND);
        (this.textPaint = new Paint()).setColor(this.brushColor);
        this.textPaint.setStrokeWidth((float) this.brushSize);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStrokeJoin(Paint.Join.ROUND);
        this.textPaint.setStrokeCap(Paint.Cap.ROUND);
        this.textPaint.setTextSize((float) this.textSize);
        (this.eraserPaint = new Paint()).setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.eraserPaint.setAntiAlias(true);
        this.eraserPaint.setDither(true);
        this.eraserPaint.setAlpha(0);
        this.eraserPaint.setStyle(Paint.Style.STROKE);
        this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        this.eraserPaint.setStrokeWidth(this.eraserSize);
        this.eraserPaint.setMaskFilter(this.blurFilter);
        (this.cursorPaint = new Paint()).setColor(-1);
        this.cursorPaint.setStyle(Paint.Style.STROKE);
        this.cursorPaint.setStrokeJoin(Paint.Join.ROUND);
        this.cursorPaint.setAntiAlias(true);
        this.cursorPaint.setStrokeWidth((float) CollectionUtils.dpToPx(brushLayerGroup.context, 10.0f));
        (this.crossPaint = new Paint()).setColor(-1);
        this.crossPaint.setStrokeWidth((float) CollectionUtils.dpToPx(brushLayerGroup.context, 1.0f));
        this.crossPaint.setStyle(Paint.Style.STROKE);
        this.crossPaint.setStrokeJoin(Paint.Join.ROUND);
        this.crossPaint.setAntiAlias(true);
        // Platform touch slop in pixels for this device.
        this.touchSlop = ViewConfiguration.get(brushLayerGroup.context).getScaledTouchSlop();
        brushLayerGroup.context.getResources().getDimensionPixelSize(2131165456);
        final Resources resources2 = brushLayerGroup.context.getResources();
        // The resource colour and text replace the field defaults.
        this.brushColor = resources2.getColor(2131099912);
        this.text = resources2.getString(2132017666);
        // Initial spacing for drawable strokes, the intrinsic width of a resource drawable.
        this.stampWidth = brushLayerGroup.context.getDrawable(2131755501).getIntrinsicWidth();
        // Eleven rows indexed by magic position: the first five are empty, and rows 5 to 10 hold
        // 6, 9, 5, 3, 4 and 9 drawables.
        final Drawable[] array = new Drawable[0];
        final Drawable[] array2 = new Drawable[0];
        final Drawable[] array3 = new Drawable[0];
        final Drawable[] array4 = new Drawable[0];
        final Drawable[] array5 = new Drawable[0];
        final Drawable[] array6 = {resources2.getDrawable(2131755508), resources2.getDrawable(2131755539), resources2.getDrawable(2131755507), resources2.getDrawable(2131755539), resources2.getDrawable(2131755505), resources2.getDrawable(2131755539)};
        final Drawable[] array7 = {resources2.getDrawable(2131755508), resources2.getDrawable(2131755505), resources2.getDrawable(2131755509), resources2.getDrawable(2131755510), resources2.getDrawable(2131755511), resources2.getDrawable(2131755512), resources2.getDrawable(2131755502), resources2.getDrawable(2131755503), resources2.getDrawable(2131755504)};
        final Drawable[] array8 = {resources2.getDrawable(2131755557), resources2.getDrawable(2131755558), resources2.getDrawable(2131755559), resources2.getDrawable(2131755560), resources2.getDrawable(2131755561)};
        final Drawable[] array9 = {resources2.getDrawable(2131755523), resources2.getDrawable(2131755524), resources2.getDrawable(2131755525)};
        final Drawable[] array10 = {resources2.getDrawable(2131755540), resources2.getDrawable(2131755541), resources2.getDrawable(2131755542), resources2.getDrawable(2131755543)};
        final Drawable[] array11 = {resources2.getDrawable(2131755513), resources2.getDrawable(2131755514), resources2.getDrawable(2131755515), resources2.getDrawable(2131755516), resources2.getDrawable(2131755517), resources2.getDrawable(2131755518), resources2.getDrawable(2131755519), resources2.getDrawable(2131755520), resources2.getDrawable(2131755521)};
        this.magicDrawables = new Drawable[][]{array, array2, array3, array4, array5, array6, array7, array8, array9, array10, array11};
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        defaultBrushPath = new BrushPath();
        eraserBrush = new BrushPath();
        dashBrush = new BrushPath();
        lineBrush = new BrushPath();
        glowBrush = new BrushPath();
        strokeBrush = new BrushPath();
        this.baseWidth2 = 60.0;
        // Only the decoded resource's width and height are used; the new ARGB bitmap is filled
        // with the opaque RGB of stampPaint's colour.
        final Bitmap bitmap = BitmapFactory.decodeResource(brushLayerGroup.context.getResources(), 2131755035);
        this.brushBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Bitmap brushBitmap = this.brushBitmap;
        final int color = this.stampPaint.getColor();
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);
        brushBitmap.eraseColor(Color.rgb(red, green, blue));
        // Stamps use the top-left quarter of the bitmap: a 200 by 200 image gives the source
        // rectangle 0, 0, 50, 50.
        this.srcRect.set(0, 0, this.brushBitmap.getWidth() / 4, this.brushBitmap.getHeight() / 4);
        this.strokeHistory.size();
        // Sets the parent's touch mode and handle drawables, and switches handle drawing off.
        this.touchMode = 1;
        this.deleteDrawable = this.callback.context.getDrawable(2131231192);
        this.flipDrawable = this.callback.context.getDrawable(2131231180);
        this.drawHandles = false;
    }

    /**
     * Builds a TouchPoint from pointer 0 of the event: both coordinates are multiplied by the one
     * scale given, and pressure and tool type are copied so callers can tell a stylus (tool type
     * 2) from other tools.
     */
    public static TouchPoint toTouchPoint(final MotionEvent motionEvent, final float scale) {
        final float x = motionEvent.getX() * scale;
        final float y = motionEvent.getY() * scale;
        final float pressure = motionEvent.getPressure();
        final int toolType = motionEvent.getToolType(0);
        final TouchPoint touchPoint = new TouchPoint();
        touchPoint.x = x;
        touchPoint.y = y;
        touchPoint.pressure = pressure;
        touchPoint.toolType = toolType;
        return touchPoint;
    }

    // Rotates (n, n2) by angle n3 and scales the result to length n4.
    public static double[] computeOffset(final float n, final float n2, final double n3, final double n4) {
        // Standard 2D rotation: with n 100, n2 0 and angle pi/4 the vector becomes about 70.7,
        // 70.7.
        final double n5 = n * Math.cos(n3) - n2 * Math.sin(n3);
        final double n6 = n * Math.sin(n3) + n2 * Math.cos(n3);
        // Length of the rotated vector, equal to the input length; a zero input would divide by
        // zero, which drawArrow avoids by requiring a length of at least 50.
        final double sqrt = Math.sqrt(n6 * n6 + n5 * n5);
        // Normalized and then scaled: the example above at length sqrt(800) gives 20, 20.
        return new double[]{n5 / sqrt * n4, n6 / sqrt * n4};
    }

    /**
     * Appends a point to currentStroke only when it moved more than n from the last accepted point
     * on x or on y. With n 20 and the last point at 100, 100, the point 115, 130 is kept because y
     * changed by 30, while 115, 110 is dropped.
     */
    public final void addStrokePoint(final float n, final float n2, final float n3) {
        final float n4 = n2 - this.lastTouchX2;
        final float n5 = n3 - this.lastTouchY2;
        if (Math.abs(Math.abs(n4)) > n || Math.abs(n5) > n) {
            final StrokePoint strokePoint = new StrokePoint();
            strokePoint.x = n2;
            strokePoint.y = n3;
            this.currentStroke.points.add(strokePoint);
            this.lastTouchX2 = n2;
            this.lastTouchY2 = n3;
        }
    }

    // Toggles horizontal mirroring, throttled to one change per 500 ms.
    @Override
    public final void clearSelection() {
        if (CollectionUtils.passThrottle(500)) {
            // flip 1 makes drawContent mirror the strokes horizontally about the centre of
            // brushBounds.
            if (this.flip == 0) {
                this.flip = 1;
            } else {
                this.flip = 0;
            }
            this.invalidateAll();
        }
    }

    /**
     * Draws an arrow from the down point to the up point: the shaft as a line and the head as an
     * outlined closed triangle. For down 10, 10 and up 110, 10 the length is 100, the head offsets
     * come out as 20, 20 and 20, -20, and the head corners are 90, -10 and 90, 30.
     */
    public final void drawArrow(final Canvas canvas, final Path path, final int color, final int strokeWidth, final float downX, final float downY, final float upX, final float upY) {
        // A down position with both coordinates below 1, such as the -1 left after a commit, draws
        // no arrow.
        if (downX >= 1.0f || downY >= 1.0f) {
            final float n = upX - downX;
            final float n2 = upY - downY;
            final double sqrt = Math.sqrt(n * n + n2 * n2);
            // Arrows shorter than 50 pixels are not drawn, which also keeps computeOffset away
            // from a zero-length vector.
            if (sqrt < 50.0) {
                return;
            }
            // The head sides lie 45 degrees either side of the shaft and are sqrt(800), about 28.3
            // pixels, long.
            final double atan = Math.atan(1.0);
            final double sqrt2 = Math.sqrt(800.0);
            final double[] computeOffset = computeOffset(n, n2, atan, sqrt2);
            final double[] computeOffset2 = computeOffset(n, n2, -atan, sqrt2);
            // Subtracting the rotated offsets from the tip places the head corners behind it.
            final double n3 = upX - computeOffset[0];
            final double n4 = upY - computeOffset[1];
            final double n5 = upX - computeOffset2[0];
            final double n6 = upY - computeOffset2[1];
            // Corner coordinates are truncated to whole pixels.
            final int n7 = (int)n3;
            final int n8 = (int)n5;
            path.reset();
            path.moveTo(downX, downY);
            // Closed triangle through the tip and both corners; drawn with the stroke-style paint,
            // it shows as an outline.
            final Path path2 = new Path();
            path2.moveTo(upX, upY);
            path2.lineTo((float)n7, (float)(int)n4);
            path2.lineTo((float)n8, (float)(int)n6);
            path2.close();
            path.lineTo((float)n7, (float)(int)n4);
            path.lineTo(upX, upY);
            path.lineTo((float)n8, (float)(int)n6);
            if (n7 != 0 || n8 != 0) {
                this.strokePaint.setColor(color);
                this.strokePaint.setStrokeWidth((float)strokeWidth);
                canvas.drawLine(downX, downY, upX, upY, this.strokePaint);
                canvas.drawPath(path2, this.strokePaint);
                return;
            }
            path.reset();
        }
    }

    /**
     * Mirrors the canvas if flip is 1 and replays each stored stroke by its shape type, using the
     * stroke's own colour, size and geometry. It then draws the live preview or the pick cursor,
     * and finally restores the canvas to the count drawFrame recorded.
     */
    @Override
    public final void drawContent(final Canvas canvas) {
        final Paint glowInnerPaint = this.glowInnerPaint;
        if (this.flip == 1) {
            canvas.scale(-1.0f, 1.0f, this.brushBounds.centerX(), this.brushBounds.centerY());
        } else {
            canvas.scale(1.0f, 1.0f, this.brushBounds.centerX(), this.brushBounds.centerY());
        }
        for (int i = 0; i < this.strokes.size(); ++i) {
            final BrushStroke brushStroke = this.strokes.get(i);
            switch (brushStroke.getShapeType()) {
                case 12: {
                    // An eraser stroke clears, along its path, what earlier strokes drew, at its
                    // own saved width.
                    final Path eraserPath = brushStroke.getEraserPath();
                    this.eraserPaint.setStrokeWidth(brushStroke.getEraserSize());
                    canvas.drawPath(eraserPath, this.eraserPaint);
                    continue;
                }
                case 11: {
                    // The stored magic position picks the drawable row, so a stroke keeps its
                    // drawables when the current selection changes.
                    drawMagicStroke(canvas, brushStroke, this.magicDrawables[brushStroke.getMagicPosition()], brushStroke.getMagicScale());
                    continue;
                }
                case 10: {
                    drawGlowStroke(canvas, brushStroke.getStrokePath(), brushStroke.getColor(), brushStroke.getSize());
                    continue;
                }
                case 9: {
                    final Path glowPath = brushStroke.getGlowPath();
                    final int size = brushStroke.getSize();
                    final int color = brushStroke.getColor();
                    // Here the glow halo is 1.3 times the stroke size, with the white core at the
                    // size itself.
                    this.glowPaint.setStrokeWidth(size * 1.3f);
                    this.glowPaint.setColor(color);
                    glowInnerPaint.setStrokeWidth((float)size);
                    canvas.drawPath(glowPath, this.glowPaint);
                    canvas.drawPath(glowPath, glowInnerPaint);
                    continue;
                }
                case 8:
                case 7: {
                    // Point strokes draw from hwPoints, the points sampled from brushSmoother, not
                    // from the raw touch points.
                    drawPointStrokes(canvas, brushStroke.hwPoints, brushStroke.getShapeType(), brushStroke.getColor());
                    continue;
                }
                case 6: {
                    final PathBuilder dashPath = brushStroke.getDashPath();
                    final int color2 = brushStroke.getColor();
                    final int size2 = brushStroke.getSize();
                    final float dashSpace = brushStroke.getDashSpace();
                    this.dashPaint.setColor(color2);
                    this.dashPaint.setStrokeWidth((float)size2);
                    // A new dash effect built from the stroke's saved spacing, so each dashed
                    // stroke keeps the spacing it was drawn with.
                    this.dashPaint.setPathEffect(new DashPathEffect(new float[]{dashSpace, dashSpace}, 10.0f));
                    canvas.drawPath(dashPath, this.dashPaint);
                    continue;
                }
                case 5: {
                    // Text strokes place characters at the raw points, which addStrokePoint spaced
                    // by character width.
                    drawTextStroke(canvas, brushStroke.getText(), brushStroke.points, brushStroke.getColor(), brushStroke.getTextSize());
                    continue;
                }
                case 4: {
                    // Shapes rebuild their path from the saved down and up positions on every
                    // draw.
                    drawCircleStroke(canvas, brushStroke.getPath(), brushStroke.getColor(), brushStroke.getSize(), brushStroke.getDownX(), brushStroke.getDownY(), brushStroke.getUpX(), brushStroke.getUpY());
                    continue;
                }
                case 3: {
                    drawRectStroke(canvas, brushStroke.getPath(), brushStroke.getColor(), brushStroke.getSize(), brushStroke.getDownX(), brushStroke.getDownY(), brushStroke.getUpX(), brushStroke.getUpY());
                    continue;
                }
                case 2: {
                    drawLineStroke(canvas, brushStroke.getPath(), brushStroke.getColor(), brushStroke.getSize(), brushStroke.getDownX(), brushStroke.getDownY(), brushStroke.getUpX(), brushStroke.getUpY());
                    continue;
                }
                case 1: {
                    drawArrow(canvas, brushStroke.getPath(), brushStroke.getColor(), brushStroke.getSize(), brushStroke.getDownX(), brushStroke.getDownY(), brushStroke.getUpX(), brushStroke.getUpY());
                    continue;
                }
                case 0: {
                    final Path linePath = brushStroke.getLinePath();
                    final int color3 = brushStroke.getColor();
                    final int size3 = brushStroke.getSize();
                    // A stroke without a line path is skipped.
                    if (linePath != null) {
                        this.linePaint.setColor(color3);
                        this.linePaint.setStrokeWidth((float)size3);
                        canvas.drawPath(linePath, this.linePaint);
                        continue;
                    }
                    continue;
                }
            }
        }
        if (this.showCursor) {
            // In pick mode only a crosshair and a ring at the finger are drawn, with no stroke
            // preview.
            if (this.colorPickMode) {
                canvas.drawLine(this.moveX - this.crossHalfSize, this.moveY, this.moveX + this.crossHalfSize, this.moveY, this.crossPaint);
                canvas.drawLine(this.moveX, this.moveY - this.crossHalfSize, this.moveX, this.moveY + this.crossHalfSize, this.crossPaint);
                canvas.drawCircle(this.moveX, this.moveY, (float)this.cursorRadius, this.cursorPaint);
            } else {
                // The preview uses the live settings and preview paths, not any stored stroke.
                switch (this.brushType) {
                    case 11: {
                        drawMagicStroke(canvas, this.currentStroke, this.magicDrawables[this.magicPosition], this.magicScale);
                        break;
                    }
                    case 12: {
                        final BrushPath eraserBrush = this.eraserBrush;
                        this.eraserPaint.setStrokeWidth(this.eraserSize);
                        canvas.drawPath(eraserBrush, this.eraserPaint);
                        break;
                    }
                    case 10: {
                        this.drawGlowStroke(canvas, this.strokeBrush, this.brushColor, this.brushSize);
                        break;
                    }
                    case 9: {
                        final BrushPath glowBrush = this.glowBrush;
                        final int brushSize = this.brushSize;
                        final int brushColor = this.brushColor;
                        this.glowPaint.setStrokeWidth(brushSize * 1.3f);
                        this.glowPaint.setColor(brushColor);
                        glowInnerPaint.setStrokeWidth((float)brushSize);
                        canvas.drawPath(glowBrush, this.glowPaint);
                        canvas.drawPath(glowBrush, glowInnerPaint);
                        break;
                    }
                    case 8:
                    case 7: {
                        this.drawPointStrokes(canvas, this.currentStroke.hwPoints, this.brushType, this.brushColor);
                        break;
                    }
                    case 6: {
                        final BrushPath dashBrush = this.dashBrush;
                        final int brushColor2 = this.brushColor;
                        final int brushSize2 = this.brushSize;
                        final float dashLength = this.dashLength;
                        this.dashPaint.setColor(brushColor2);
                        this.dashPaint.setStrokeWidth((float)brushSize2);
                        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 10.0f));
                        canvas.drawPath(dashBrush, this.dashPaint);
                        break;
                    }
                    case 5: {
                        this.drawTextStroke(canvas, this.text, this.currentStroke.points, this.brushColor, this.textSize);
                        break;
                    }
                    case 4: {
                        // The live shape spans from the down point to the latest move point.
                        this.drawCircleStroke(canvas, this.defaultBrushPath, this.brushColor, this.brushSize, this.downX, this.downY, this.moveX, this.moveY);
                        break;
                    }
                    case 3: {
                        this.drawRectStroke(canvas, this.defaultBrushPath, this.brushColor, this.brushSize, this.downX, this.downY, this.moveX, this.moveY);
                        break;
                    }
                    case 2: {
                        this.drawLineStroke(canvas, this.defaultBrushPath, this.brushColor, this.brushSize, this.downX, this.downY, this.moveX, this.moveY);
                        break;
                    }
                    case 1: {
                        this.drawArrow(canvas, this.defaultBrushPath, this.brushColor, this.brushSize, this.downX, this.downY, this.moveX, this.moveY);
                        break;
                    }
                    case 0: {
                        final BrushPath lineBrush = this.lineBrush;
                        final int brushColor3 = this.brushColor;
                        final int brushSize3 = this.brushSize;
                        if (lineBrush != null) {
                            this.linePaint.setColor(brushColor3);
                            this.linePaint.setStrokeWidth((float)brushSize3);
                            canvas.drawPath(lineBrush, this.linePaint);
                            break;
                        }
                        break;
                    }
                }
            }
        }
        // Restores to the count drawFrame recorded.
        canvas.restoreToCount(this.saveCount);
    }

    /**
     * Opens an offscreen layer covering the origin rectangle scaled by the inverse scales, so
     * eraser strokes clear pixels of this layer only, and stores its count for drawContent. With
     * no origin rectangle, the previous saveCount is kept.
     */
    @Override
    public final void drawFrame(final Canvas canvas) {
        int saveCount = this.saveCount;
        if (this.originRect != null) {
            if (!this.collage) {
                // Outside collage mode the scales are kept at 1 or more, so the layer is never
                // smaller than the origin rectangle: 800 by 600 at scale 1.5 gives a 1200 by 900
                // layer.
                if (this.inverseScaleX < 1.0f) {
                    this.inverseScaleX = 1.0f;
                }
                if (this.inverseScaleY < 1.0f) {
                    this.inverseScaleY = 1.0f;
                }
            }
            // Flag value 31 saves all canvas state with the layer.
            saveCount = canvas.saveLayer(0.0f, 0.0f, this.originRect.width() * this.inverseScaleX, this.originRect.height() * this.inverseScaleY, (Paint)null, 31);
        }
        this.saveCount = saveCount;
    }

    /**
     * While the running right or bottom edge is still 0, returns brushBounds unchanged. Otherwise
     * it pads the running box by twice brushSize or, with useMaxSize, by the largest stroke size
     * times 2, or times 1.2 if any stroke uses drawables. With sizes 8 and 12 and no drawables,
     * the pad is 24 on every side.
     */
    @Override
    public final RectF getBounds2() {
        if (this.boundsBottom == 0.0f || this.boundsRight == 0.0f) {
            return this.brushBounds;
        }
        float n = this.brushSize * 2;
        float n2 = 0.0f;
        boolean b = false;
        if (this.useMaxSize) {
            for (int i = 0; i < this.strokes.size(); ++i) {
                final BrushStroke brushStroke = this.strokes.get(i);
                float n3;
                if (brushStroke.getMagicPosition() != 0 && this.magicDrawables != null) {
                    // For drawable strokes the size is the row's first drawable width times the
                    // saved scale: 80 pixels at scale 0.5 counts as 40.
                    n3 = brushStroke.getMagicScale() * this.magicDrawables[brushStroke.getMagicPosition()][0].getIntrinsicWidth();
                    b = true;
                }
                else {
                    n3 = brushStroke.getSize();
                }
                n2 = Math.max(n3, n2);
            }
            float n4;
            if (b) {
                n4 = 1.2f;
            }
            else {
                n4 = 2.0f;
            }
            n = n2 * n4;
        }
        // The result goes into the shared brushBounds, which serialize writes out.
        this.brushBounds.set(this.boundsLeft - n, this.boundsTop - n, this.boundsRight + n, this.boundsBottom + n);
        return this.brushBounds;
    }

    /**
     * After the parent's update, records the first origin as originalBounds; later calls compare
     * each new origin with it to get the inverse scales. A width of 500 against an original 1000
     * gives viewScaleX 0.5 and inverseScaleX 2.
     */
    @Override
    public final void updateBounds(final RectF originRect, final RectF rectF, final RectF rectF2, final boolean b) {
        super.updateBounds(originRect, rectF, rectF2, b);
        if (Geometry.defaultRect.equals(this.originalBounds)) {
            this.originalBounds.set(this.originRect);
        }
        else {
            this.viewScaleX = this.originRect.width() / this.originalBounds.width();
            final float n = this.originRect.height() / this.originalBounds.height();
            this.inverseScaleX = 1.0f / this.viewScaleX;
            this.inverseScaleY = 1.0f / n;
        }
        // Seeds left and top from the original right and bottom edges, so the first min() with a
        // point inside the area moves them to that point; right and bottom start at 0, so max()
        // does the same for them.
        if (!this.boundsInitialized) {
            this.boundsInitialized = true;
            this.boundsTop = this.originalBounds.bottom;
            this.boundsLeft = this.originalBounds.right;
        }
    }

    /**
     * Stamps one drawable at each point after the first, cycling through the row, since the inner
     * loop picks array[i % length]: with three drawables and five points, points 1 to 4 get
     * drawables 0, 1, 2, 0. Each drawable's top-left corner sits on its point, sized as intrinsic
     * size times scale, so 40 by 40 at scale 0.5 at 100, 200 covers 100, 200 to 120, 220. A null
     * or empty row draws nothing.
     */
    public static void drawMagicStroke(final Canvas canvas, final BrushStroke brushStroke, final Drawable[] array, final float scale) {
        if (array != null && array.length > 0) {
            for (int i = 0; i < brushStroke.points.size() - 1; ++i) {
                final float x = brushStroke.points.get(i + 1).x;
                final float y = brushStroke.points.get(i + 1).y;
                final int length = array.length;
                final int n = i % length;
                for (int j = 0; j < length; ++j) {
                    if (n == j) {
                        array[j].setBounds((int)x, (int)y, (int)(array[j].getIntrinsicWidth() * scale + x), (int)(array[j].getIntrinsicHeight() * scale + y));
                        array[j].draw(canvas);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Draws a circle centred on the down point with radius equal to the distance to the up point:
     * down 100, 100 and up 130, 140 give radius 50. With down x at -1, the previous centre and
     * radius are drawn again.
     */
    public final void drawCircleStroke(final Canvas canvas, final Path path, final int color, final int strokeWidth, final float downX, final float downY, final float upX, final float upY) {
        path.reset();
        if (downX != -1.0f) {
            this.circleCoords[0] = downX;
            this.circleCoords[1] = downY;
            this.circleCoords[2] = upX;
            this.circleCoords[3] = upY;
            final double dx = upX - downX;
            final double dy = upY - downY;
            this.circleRadius = (float)Math.sqrt(dy * dy + dx * dx);
        }
        this.strokePaint.setColor(color);
        this.strokePaint.setStrokeWidth((float)strokeWidth);
        path.addCircle(this.circleCoords[0], this.circleCoords[1], this.circleRadius, Path.Direction.CCW);
        // Clears any transfer mode so the circle paints normally.
        this.strokePaint.setXfermode(null);
        canvas.drawPath(path, this.strokePaint);
    }

    /**
     * Outlined line: the path is drawn first with the black paint 5 pixels wider, then on top in
     * the stroke colour at full width. Only the inner colour follows the stroke.
     */
    public final void drawGlowStroke(final Canvas canvas, final Path path, final int color, final int strokeWidth) {
        this.strokeOuterPaint.setStrokeWidth((float)(strokeWidth + 5));
        canvas.drawPath(path, this.strokeOuterPaint);
        this.lineInnerPaint.setColor(color);
        this.lineInnerPaint.setStrokeWidth((float)strokeWidth);
        canvas.drawPath(path, this.lineInnerPaint);
    }

    /**
     * Straight segment from n, n2 to n3, n4; when n is the -1 sentinel nothing is drawn and the
     * path is left as it was.
     */
    public final void drawLineStroke(final Canvas canvas, final Path path, final int color, final int strokeWidth, final float n, final float n2, final float n3, final float n4) {
        if (n != -1.0f) {
            path.reset();
            path.moveTo(n, n2);
            path.lineTo(n3, n4);
            this.strokePaint.setColor(color);
            this.strokePaint.setStrokeWidth((float)strokeWidth);
            this.strokePaint.setXfermode(null);
            canvas.drawPath(path, this.strokePaint);
        }
    }

    /**
     * Draws the segment between each pair of consecutive points, advancing prevPoint as it goes;
     * fewer than two points draw nothing. Type 7 uses fillPaint set to the given colour; type 8
     * stamps the bitmap with stampPaint and does not read color.
     */
    public final void drawPointStrokes(final Canvas canvas, final List<StrokePoint> list, final int n, final int color) {
        if (list != null && list.size() >= 1) {
            this.prevPoint = list.get(0);
            for (int i = 1; i < list.size(); ++i) {
                final StrokePoint strokePoint = list.get(i);
                if (n == 7) {
                    this.fillPaint.setColor(color);
                    this.drawStampSegment(canvas, this.brushBitmap, strokePoint, this.fillPaint, n);
                }
                else if (this.brushBitmap != null) {
                    this.drawStampSegment(canvas, this.brushBitmap, strokePoint, this.stampPaint, n);
                }
                this.prevPoint = strokePoint;
            }
        }
    }

    /**
     * Sorts the corners so left is at most right and top at most bottom: down 200, 50 and up 100,
     * 150 give 100, 50, 200, 150. The sorted rectangle stays in rectBounds for the bounds update
     * at finger-up.
     */
    public final void drawRectStroke(final Canvas canvas, final Path path, final int color, final int strokeWidth, final float downX, final float downY, final float upX, final float upY) {
        path.reset();
        if (downX != -1.0f) {
            if (downX >= upX) {
                this.rectBounds.left = upX;
                this.rectBounds.right = downX;
            }
            else {
                this.rectBounds.left = downX;
                this.rectBounds.right = upX;
            }
            if (downY >= upY) {
                this.rectBounds.top = upY;
                this.rectBounds.bottom = downY;
            }
            else {
                this.rectBounds.top = downY;
                this.rectBounds.bottom = upY;
            }
            this.strokePaint.setColor(color);
            this.strokePaint.setStrokeWidth((float)strokeWidth);
            path.addRect(this.rectBounds, Path.Direction.CCW);
            this.strokePaint.setXfermode(null);
            canvas.drawPath(path, this.strokePaint);
        }
    }

    /**
     * Draws one character at each point after the first, cycling through s: with AB and five
     * points the characters are A, B, A, B. s must be non-empty whenever the list has two or more
     * points, because i % s.length() is computed. The width of the last character drawn goes into
     * textWidth, which sets point spacing on later moves.
     */
    public final void drawTextStroke(final Canvas canvas, final String s, final List<StrokePoint> list, final int color, final int textSize) {
        this.textPaint.setTextSize((float)textSize);
        this.textPaint.setColor(color);
        int n = 0;
        for (int i = 0; i < list.size() - 1; ++i) {
            final float x = list.get(i + 1).x;
            final float y = list.get(i + 1).y;
            if (i % s.length() == 0) {
                n = 0;
            }
            final int n2 = n + 1;
            final String substring = s.substring(n, n2);
            final Rect rect = new Rect();
            this.textPaint.getTextBounds(substring, 0, substring.length(), rect);
            this.textWidth = (float)rect.width();
            canvas.drawText(substring, x, y, this.textPaint);
            n = n2;
        }
    }

    // Fills the gap between prevPoint and strokePoint with interpolated ovals (type 7) or bitmap stamps.
    public final void drawStampSegment(final Canvas canvas, final Bitmap bitmap, final StrokePoint strokePoint, final Paint paint, final int n) {
        // Both branches step from prevPoint toward strokePoint, interpolating position and width,
        // and stop one step short of strokePoint, where the next segment starts. Identical points
        // return without drawing.
        final StrokePoint prevPoint = this.prevPoint;
        final float x = prevPoint.x;
        final float x2 = strokePoint.x;
        if (x == x2 && prevPoint.y == strokePoint.y) {
            return;
        }
        if (n == 7) {
            double n6 = prevPoint.y;
            double width = prevPoint.width;
            final double endX = x2;
            final double endY = strokePoint.y;
            double n7 = x;
            final double width2 = strokePoint.width;
            final double hypot = Math.hypot(n7 - endX, n6 - endY);
            int n2;
            // Step spacing follows the paint's stroke width: 2 pixels below 6, 4 above 60, else 3.
            // A 30 pixel gap at width 10 gives 30 / 3 + 1 = 11 ovals.
            if (paint.getStrokeWidth() < 6.0f) {
                n2 = (int)(hypot / 2.0) + 1;
            }
            else if (paint.getStrokeWidth() > 60.0f) {
                n2 = (int)(hypot / 4.0) + 1;
            }
            else {
                n2 = (int)(hypot / 3.0) + 1;
            }
            final double n3 = (endX - n7) / n2;
            final double n4 = (endY - n6) / n2;
            final double n5 = (width2 - width) / n2;
            for (int i = 0; i < n2; ++i) {
                final RectF set = new RectF();
                // Each oval is half as wide as the point width and as tall as it, centred on the
                // current position.
                set.set((float)(n7 - width / 4.0), (float)(n6 - width / 2.0), (float)(n7 + width / 4.0), (float)(n6 + width / 2.0));
                canvas.drawOval(set, paint);
                n7 += n3;
                n6 += n4;
                width += n5;
            }
        }
        else {
            double n14 = x;
            double n15 = prevPoint.y;
            double width3 = prevPoint.width;
            final int alpha = prevPoint.alpha;
            final double endX = x2;
            final double endY = strokePoint.y;
            final double width4 = strokePoint.width;
            final int alpha2 = strokePoint.alpha;
            int n8;
            // Stamp spacing is 1, 2 or 3 pixels by the same width thresholds; a 10 pixel gap at
            // spacing 2 gives 6 stamps.
            if (paint.getStrokeWidth() < 6.0f) {
                n8 = 1;
            }
            else if (paint.getStrokeWidth() > 60.0f) {
                n8 = 3;
            }
            else {
                n8 = 2;
            }
            final int n9 = (int)(Math.hypot(n14 - endX, n15 - endY) / n8) + 1;
            final double n10 = (endX - n14) / n9;
            final double n11 = (endY - n15) / n9;
            final double n12 = (width4 - width3) / n9;
            final double n13 = (double)(alpha2 - alpha) / n9;
            double alpha3 = alpha;
            for (int j = 0; j < n9; ++j) {
                // Stamps never shrink below 1.5 pixels, so tapered ends stay visible.
                if (width3 < 1.5) {
                    width3 = 1.5;
                }
                this.dstRect.set((float)(n14 - width3 / 2.0), (float)(n15 - width3 / 2.0), (float)(n14 + width3 / 2.0), (float)(n15 + width3 / 2.0));
                // Alpha also moves linearly between the points and is drawn at a third of its
                // value, so alpha 90 draws at 30.
                paint.setAlpha((int)(alpha3 / 3.0));
                canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, paint);
                n14 += n10;
                n15 += n11;
                width3 += n12;
                alpha3 += n13;
            }
        }
    }

    /**
     * Rebuilds the strokes from the brush_line array, one BrushStroke per entry, and loads
     * brushBounds from brushOrigin, in left, top, right, bottom order, only when it holds exactly
     * four numbers. A missing or empty array leaves no strokes. Both strokes and strokeHistory are
     * replaced by the loaded strokes, and the method returns null.
     */
    @Override
    public final DeserializedView parseParams(final JSONObject jsonObjectWrapper, final DeserializeContext deserializeContext) {
        super.parseParams(jsonObjectWrapper, deserializeContext);
        final ArrayList<BrushStroke> list = new ArrayList<BrushStroke>();
        final JSONArray jsonArray = jsonObjectWrapper.getJSONArray("brush_line");
        this.strokes.clear();
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); ++i) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final BrushStroke brushStroke = new BrushStroke();
                brushStroke.deSerialize_2(jsonObject, deserializeContext);
                list.add(brushStroke);
            }
        }
        final JSONArray jsonArray2 = jsonObjectWrapper.getJSONArray("brushOrigin");
        // Any other length leaves brushBounds as it was.
        if (jsonArray2 != null && jsonArray2.size() == 4) {
            final float[] array = new float[4];
            for (int j = 0; j < 4; ++j) {
                array[j] = jsonArray2.getFloatValue(j);
            }
            this.brushBounds.set(array[0], array[1], array[2], array[3]);
        }
        if (this.strokes == null) {
            this.strokes = new ArrayList<BrushStroke>();
        }
        else {
            this.strokes.clear();
        }
        if (this.strokeHistory != null) {
            this.strokeHistory.clear();
        }
        else {
            this.strokeHistory = new ArrayList<BrushStroke>();
        }
        // Both lists now hold the same stroke objects.
        this.strokes.addAll(list);
        this.strokeHistory.addAll(list);
        this.invalidateAll();
        return null;
    }

    /**
     * Attaches this view to the group when there are no strokes, strokeCount is 0 or canRedraw is
     * still set; a null group is ignored.
     */
    public final void notifyChanged(final BrushLayerGroup brushLayerGroup) {
        if (this.strokes == null || this.strokes.size() <= 0 || this.strokeCount == 0 || this.canRedraw) {
            if (brushLayerGroup != null) {
                brushLayerGroup.attach(this);
            }
        }
    }

    /**
     * Derives every size from one value. For 20: textSize 20, baseWidth2 24, eraser 40, dashes of
     * 30 on and 30 off, outline 25, glow 30 and magicScale about 0.67. The widths of fillPaint,
     * stampPaint and textPaint are not changed here, and stored strokes keep the sizes they were
     * saved with.
     */
    public final void setBrushSize(final int brushSize) {
        final Paint dashPaint = this.dashPaint;
        this.brushSize = brushSize;
        this.textSize = brushSize;
        final float width = brushSize;
        this.baseWidth2 = 1.2f * width;
        final Paint strokePaint = this.strokePaint;
        if (strokePaint != null) {
            strokePaint.setStrokeWidth(width);
        }
        final Paint eraserPaint = this.eraserPaint;
        if (eraserPaint != null) {
            eraserPaint.setStrokeWidth(this.eraserSize = brushSize * 2);
        }
        if (dashPaint != null) {
            dashPaint.setStrokeWidth(width);
            this.dashLength = width * 1.5f;
            dashPaint.setPathEffect(new DashPathEffect(new float[]{this.dashLength, this.dashLength}, 10.0f));
        }
        this.strokeOuterPaint.setStrokeWidth((float)(brushSize + 5));
        this.lineInnerPaint.setStrokeWidth(width);
        this.linePaint.setStrokeWidth(width);
        this.glowInnerPaint.setStrokeWidth(width);
        this.glowPaint.setStrokeWidth(1.5f * width);
        // Drawable scale is relative to a size of 30; stampWidth follows it when brushIcons is
        // set.
        this.magicScale = width / 30.0f;
        final Drawable[] brushIcons = this.brushIcons;
        if (brushIcons != null && brushIcons.length > 0) {
            this.stampWidth = brushIcons[0].getIntrinsicWidth() * this.magicScale;
        }
    }

    /**
     * Updates the live colour and the paints that follow it; the white glow core, the black
     * outline and the cursor ring are not changed here, and stored strokes keep their own colours.
     */
    public final void setBrushColor(final int brushColor) {
        this.brushColor = brushColor;
        this.strokePaint.setColor(brushColor);
        this.fillPaint.setColor(brushColor);
        this.dashPaint.setColor(brushColor);
        this.stampPaint.setColor(brushColor);
        this.dashPaint.setColor(brushColor);
        this.textPaint.setColor(brushColor);
        this.lineInnerPaint.setColor(brushColor);
        this.linePaint.setColor(brushColor);
        this.glowPaint.setColor(brushColor);
    }

    /** While it draws, a brush view takes every down, not only one on its strokes: a new stroke starts wherever the finger does. */
    @Override
    public final boolean onDown(final MotionEvent motionEvent) {
        return super.onDown(motionEvent) || this.touchEnabled;
    }

    /**
     * A tap on the layer body clears both stroke lists before the parent handles the tap.
     */
    @Override
    public final boolean onSingleTapUp(final MotionEvent motionEvent) {
        if (this.touchingBody && this.strokes != null && this.strokeHistory != null) {
            this.strokes.clear();
            this.strokeHistory.clear();
        }
        return super.onSingleTapUp(motionEvent);
    }

    /**
     * With touch enabled, every event is consumed: down (0) starts a stroke or a pick, move (2)
     * extends it and up (1) commits it. Positions are multiplied by the inverse scales into
     * content coordinates, and other actions change nothing but still return true.
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        if (!this.touchEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        // Works on a copy of the event.
        final MotionEvent obtain = MotionEvent.obtain(motionEvent);
        switch (obtain.getAction()) {
            case 0: {
                if (!this.colorPickMode) {
                    // Per-gesture flags are reset, so a new gesture starts with no preview and
                    // nothing committed.
                    this.strokeStarted = false;
                    this.showCursor = false;
                    this.downX = obtain.getX() * this.inverseScaleX;
                    this.downY = obtain.getY() * this.inverseScaleY;
                    // Rectangles and circles get their bounds at finger-up from their final
                    // geometry, not from each point.
                    if (this.brushType != 4 && this.brushType != 3) {
                        this.updateBounds(this.downX, this.downY);
                    }
                    // A new path for each gesture, so a stored stroke's path is not extended by
                    // later touches.
                    this.currentPath = new PathBuilder(null);
                    final int brushType = this.brushType;
                    // The down point opens the preview path of the current type; drawable strokes
                    // record it as their first point.
                    if (brushType == 11) {
                        this.addStrokePoint(this.stampWidth, this.downX, this.downY);
                    }
                    else if (brushType == 6) {
                        final BrushPath dashBrush = this.dashBrush;
                        final float downX = this.downX;
                        final float downY = this.downY;
                        dashBrush.moveTo(downX, downY);
                    }
                    else {
                        if (brushType == 0) {
                            final BrushPath lineBrush = this.lineBrush;
                            final float downX2 = this.downX;
                            final float downY2 = this.downY;
                            lineBrush.moveTo(downX2, downY2);
                        }
                        else if (brushType != 7 && brushType != 8) {
                            switch (brushType) {
                                case 10: {
                                    this.strokeBrush.moveTo(this.downX, this.downY);
                                    break;
                                }
                                case 9: {
                                    final BrushPath glowBrush = this.glowBrush;
                                    final float downX3 = this.downX;
                                    final float downY3 = this.downY;
                                    glowBrush.moveTo(downX3, downY3);
                                    break;
                                }
                                case 12: {
                                    final BrushPath eraserBrush = this.eraserBrush;
                                    final float downX4 = this.downX;
                                    final float downY4 = this.downY;
                                    eraserBrush.moveTo(downX4, downY4);
                                    break;
                                }
                                default: {
                                    final BrushPath defaultBrushPath = this.defaultBrushPath;
                                    final float downX5 = this.downX;
                                    final float downY5 = this.downY;
                                    defaultBrushPath.moveTo(downX5, downY5);
                                    break;
                                }
                            }
                        }
                        else {
                            // Point strokes start new point lists: the first width is stylus
                            // pressure times baseWidth2, or 0.8 of it for other tools. With
                            // baseWidth2 at 60, a finger gives 48 and a stylus at pressure 0.5
                            // gives 30.
                            final TouchPoint touchPoint = toTouchPoint(obtain, this.inverseScaleX);
                            this.currentStroke.points.clear();
                            this.currentStroke.hwPoints.clear();
                            final StrokePoint lastStrokePoint = new StrokePoint(touchPoint.x, touchPoint.y);
                            if (touchPoint.toolType == 2) {
                                this.lastStrokeWidth = touchPoint.pressure * this.baseWidth2;
                            }
                            else {
                                this.lastStrokeWidth = this.baseWidth2 * 0.8;
                            }
                            lastStrokePoint.width = (float)this.lastStrokeWidth;
                            this.smoothedSpeed = 0.0;
                            this.currentStroke.points.add(lastStrokePoint);
                            this.lastStrokePoint = lastStrokePoint;
                            this.invalidateAll();
                        }
                    }
                    if (this.currentPath != null) {
                        this.currentPath.moveTo(this.downX, this.downY);
                    }
                    // The host gets the raw screen position and switches into brush mode.
                    if (this.host != null) {
                        this.host.onBrushMove(motionEvent.getRawX(), motionEvent.getRawY());
                        this.host.setBrushMode(true);
                    }
                    // Hides the soft keyboard of the paint options' text field when drawing
                    // starts.
                    if (this.host != null && this.host.panel.paintOptions != null && this.host.panel.paintOptions.getActivity() != null) {
                        ((InputMethodManager)this.host.panel.paintOptions.getActivity().getApplication().getSystemService("input_method")).hideSoftInputFromWindow(this.host.panel.paintOptions.textInput.getWindowToken(), 0);
                    }
                    break;
                }
                // Pick mode: the cursor is shown and a colour is taken at once; pickColor gets the
                // raw view coordinates and scales them itself.
                this.downX = obtain.getX() * this.inverseScaleX;
                this.downY = obtain.getY() * this.inverseScaleY;
                this.showCursor = true;
                this.pickColor(obtain.getX(), obtain.getY());
                break;
            }
            case 2: {
                // In pick mode, a colour is sampled again only while the finger lies beyond
                // touchSlop from the down point.
                if (this.colorPickMode) {
                    this.moveX = obtain.getX() * this.inverseScaleX;
                    this.moveY = obtain.getY() * this.inverseScaleY;
                    final int n = (int)(this.moveX - this.downX);
                    final int n2 = (int)(this.moveY - this.downY);
                    if (Math.abs(n) <= this.touchSlop && Math.abs(n2) <= this.touchSlop) {
                        this.hasMoved = false;
                    }
                    else {
                        this.hasMoved = true;
                    }
                    if (this.hasMoved) {
                        this.showCursor = true;
                        this.pickColor(obtain.getX(), obtain.getY());
                    }
                    break;
                }
                this.moveX = obtain.getX() * this.inverseScaleX;
                this.moveY = obtain.getY() * this.inverseScaleY;
                final int n3 = (int)(this.moveX - this.downX);
                final int n4 = (int)(this.moveY - this.downY);
                // Movement is compared with the down point after truncation to whole pixels; with
                // a slop of 8, a move of 8 does not count and 9 does.
                if (Math.abs(n3) > this.touchSlop || Math.abs(n4) > this.touchSlop) {
                    this.hasMoved = true;
                }
                else {
                    this.hasMoved = false;
                }
                // The bounds follow every move, even within the slop.
                if (this.brushType != 4 && this.brushType != 3) {
                    this.updateBounds(this.moveX, this.moveY);
                }
                if (this.hasMoved) {
                    this.strokeStarted = true;
                    this.showCursor = true;
                    // Drawable strokes space their points by stampWidth, and text strokes by the
                    // last character width.
                    if (this.brushType == 11) {
                        this.addStrokePoint(this.stampWidth, this.moveX, this.moveY);
                    }
                    else if (this.brushType == 5) {
                        this.addStrokePoint(this.textWidth, this.moveX, this.moveY);
                    }
                    else if (this.brushType == 6) {
                        final BrushPath dashBrush2 = this.dashBrush;
                        final float moveX = this.moveX;
                        final float moveY = this.moveY;
                        dashBrush2.lineTo(moveX, moveY);
                    }
                    else if (this.brushType == 0) {
                        final BrushPath lineBrush2 = this.lineBrush;
                        final float moveX2 = this.moveX;
                        final float moveY2 = this.moveY;
                        lineBrush2.lineTo(moveX2, moveY2);
                    }
                    else if (this.brushType != 7 && this.brushType != 8) {
                        if (this.brushType == 9) {
                            final BrushPath glowBrush2 = this.glowBrush;
                            final float moveX3 = this.moveX;
                            final float moveY3 = this.moveY;
                            glowBrush2.lineTo(moveX3, moveY3);
                        }
                        else if (this.brushType == 10) {
                            final BrushPath strokeBrush = this.strokeBrush;
                            final float moveX4 = this.moveX;
                            final float moveY4 = this.moveY;
                            strokeBrush.lineTo(moveX4, moveY4);
                        }
                        else if (this.brushType == 12) {
                            final BrushPath eraserBrush2 = this.eraserBrush;
                            final float moveX5 = this.moveX;
                            final float moveY5 = this.moveY;
                            eraserBrush2.lineTo(moveX5, moveY5);
                        }
                        else {
                            final BrushPath defaultBrushPath2 = this.defaultBrushPath;
                            final float moveX6 = this.moveX;
                            final float moveY6 = this.moveY;
                            defaultBrushPath2.lineTo(moveX6, moveY6);
                        }
                    }
                    else {
                        // Point strokes: speed and width come from the distance to the previous
                        // raw point.
                        final TouchPoint touchPoint2 = toTouchPoint(obtain, this.inverseScaleX);
                        final StrokePoint strokePoint = new StrokePoint(touchPoint2.x, touchPoint2.y);
                        final double hypot = Math.hypot(strokePoint.x - this.lastStrokePoint.x, strokePoint.y - this.lastStrokePoint.y);
                        // Speed is 0.02 per pixel moved (the literal is 0.02 held as a float), so
                        // a 50 pixel step is speed 1.
                        final double speed = 0.019999999552965164 * hypot;
                        double n5;
                        // First segment: the width blends the previous speed, 0 after down, with
                        // this one. A 50 pixel step gives 0.6 and a width of 60 times 3 to the
                        // power -0.6, about 31.
                        if (this.currentStroke.points.size() < 2) {
                            if (touchPoint2.toolType == 2) {
                                n5 = touchPoint2.pressure * this.baseWidth2;
                            }
                            else {
                                final double n6 = this.smoothedSpeed * 0.4 + speed * 0.6;
                                n5 = Math.exp(Math.log(3.0) * -n6) * this.baseWidth2;
                            }
                            strokePoint.width = (float)n5;
                            // Seed the curve between the last point and the new one.
                            final StrokePoint start = this.lastStrokePoint;
                            final float x1 = start.x;
                            final float y1 = start.y;
                            final float width1 = start.width;
                            final float x2 = strokePoint.x;
                            final float y2 = strokePoint.y;
                            final float width2 = strokePoint.width;
                            ((StrokePoint)this.brushSmoother.e).set(x1, y1, width1);
                            final float k = Zc_2.k(x1, x2);
                            final float k1 = Zc_2.k(y1, y2);
                            final float k2 = Zc_2.k(width1, width2);
                            ((StrokePoint)this.brushSmoother.c).set(k, k1, k2);
                            final float k3 = Zc_2.k(x1, k);
                            final float k4 = Zc_2.k(y1, k1);
                            final float k5 = Zc_2.k(width1, k2);
                            ((StrokePoint)this.brushSmoother.b).set(k3, k4, k5);
                            ((StrokePoint)this.brushSmoother.d).set(x2, y2, width2);
                        }
                        else {
                            // Later segments store the raw speed; the exponent adds 0.4 and 0.6 of
                            // the same speed, so the width is baseWidth2 times 3 to the power
                            // -speed, and a 25 pixel step at base 60 gives about 34.6.
                            this.smoothedSpeed = speed;
                            if (touchPoint2.toolType == 2) {
                                n5 = touchPoint2.pressure * this.baseWidth2;
                            }
                            else {
                                n5 = Math.exp(Math.log(3.0) * -(speed * 0.4 + 0.6 * speed)) * this.baseWidth2;
                            }
                            strokePoint.width = (float)n5;
                            // The point goes to brushSmoother.a before samples are read with m
                            // below.
                            this.brushSmoother.a(strokePoint);
                        }
                        this.lastStrokeWidth = n5;
                        this.currentStroke.points.add(strokePoint);
                        // The sample step is 1 / (whole tens of pixels + 1): a 35 pixel step gives
                        // 1/4, so parameters 0, 0.25, 0.5 and 0.75 are sampled.
                        final double n7 = 1.0 / ((int)hypot / 10 + 1);
                        for (double n8 = 0.0; n8 < 1.0; n8 += n7) {
                            StrokePoint sample = this.brushSmoother.m(n8);
                            // Type 8 samples are replaced by a copy whose alpha comes from width,
                            // width times 255 / baseWidth2 / 2, kept within 10 to 255. Width 30 at
                            // base 60 gives 63.
                            if (this.brushType == 8) {
                                final double baseWidth2 = this.baseWidth2;
                                final StrokePoint faded = new StrokePoint();
                                faded.x = sample.x;
                                faded.y = sample.y;
                                faded.width = sample.width;
                                int alpha = (int)(sample.width * 255.0f / baseWidth2 / 2.0);
                                if (alpha < 10) {
                                    alpha = 10;
                                }
                                else if (alpha > 255) {
                                    alpha = 255;
                                }
                                faded.alpha = alpha;
                                sample = faded;
                            }
                            this.currentStroke.hwPoints.add(sample);
                        }
                        // The next move measures its distance from this point.
                        this.lastStrokePoint = strokePoint;
                    }
                    // The saved path gets the same move point as the preview.
                    if (this.currentPath != null) {
                        this.currentPath.lineTo(this.moveX, this.moveY);
                    }
                    if (this.host != null) {
                        this.host.onBrushMove(motionEvent.getRawX(), motionEvent.getRawY());
                    }
                    this.invalidateAll();
                }
                break;
            }
            case 1: {
                // Ending a pick hides the cursor; with a host attached, pick mode ends, and the
                // eraser preview image of the options panel is reset if its needsIconReset flag is
                // set.
                if (this.colorPickMode) {
                    this.showCursor = false;
                    if (this.host != null) {
                        this.colorPickMode = false;
                        final PaintOptionsFragment paintOptions = this.host.panel.paintOptions;
                        if (paintOptions != null && paintOptions.needsIconReset) {
                            paintOptions.needsIconReset = false;
                            paintOptions.eraserPreview.setImageResource(2131232156);
                        }
                    }
                    break;
                }
                final long n9 = System.currentTimeMillis() - this.lastTapTime;
                this.showCursor = false;
                // Commits only after a real drag in this gesture (strokeStarted) with a path, and
                // when time has passed since the previous up.
                if (n9 > 0L && this.currentPath != null && this.strokeStarted) {
                    this.upX = obtain.getX() * this.inverseScaleX;
                    this.upY = obtain.getY() * this.inverseScaleY;
                    // The last point of defaultBrushPath is moved to the up position.
                    this.defaultBrushPath.setLastPoint(this.upX, this.upY);
                    this.currentStroke.setEraser(false);
                    // Dashed strokes also save their dash spacing, and their preview path is reset
                    // for the next gesture.
                    if (this.brushType == 6) {
                        this.currentPath.name = "brush_line_dash_path";
                        this.currentStroke.setDashPath(this.currentPath);
                        this.currentStroke.setDashSpace(this.dashLength);
                        this.dashBrush.reset();
                    }
                    else if (this.brushType == 0) {
                        this.currentPath.name = "brush_line_line_path";
                        this.currentStroke.setLinePath(this.currentPath);
                        this.lineBrush.reset();
                    }
                    else if (this.brushType != 7 && this.brushType != 8) {
                        if (this.brushType == 9) {
                            this.currentPath.name = "brush_line_glow_path";
                            this.currentStroke.setGlowPath(this.currentPath);
                            this.glowBrush.reset();
                        }
                        else if (this.brushType == 10) {
                            this.currentPath.name = "brush_line_stroke_path";
                            this.currentStroke.setStrokePath(this.currentPath);
                            this.strokeBrush.reset();
                        }
                        else if (this.brushType == 11) {
                            // Drawable strokes keep the row and scale in use; their points were
                            // recorded during the moves.
                            this.currentStroke.setMagicPosition(this.magicPosition);
                            this.currentStroke.setMagicScale(this.magicScale);
                        }
                        else if (this.brushType == 12) {
                            this.currentPath.name = "brush_line_eraser_path";
                            this.currentStroke.setEraserPath(this.currentPath);
                            // Eraser strokes save their width and are flagged as erasers.
                            this.currentStroke.setEraserSize(this.eraserSize);
                            this.eraserBrush.reset();
                            this.currentStroke.setEraser(true);
                        }
                        else {
                            // Shapes grow the bounds from their final geometry: a circle at 100,
                            // 100 with radius 50 widens them to cover at least 50, 50 to 150, 150.
                            if (this.brushType == 3) {
                                this.boundsLeft = Math.min(this.rectBounds.left, this.boundsLeft);
                                this.boundsTop = Math.min(this.rectBounds.top, this.boundsTop);
                                this.boundsRight = Math.max(this.rectBounds.right, this.boundsRight);
                                this.boundsBottom = Math.max(this.rectBounds.bottom, this.boundsBottom);
                            }
                            else if (this.brushType == 4) {
                                this.boundsLeft = Math.min(this.circleCoords[0] - this.circleRadius, this.boundsLeft);
                                this.boundsTop = Math.min(this.circleCoords[1] - this.circleRadius, this.boundsTop);
                                this.boundsRight = Math.max(this.circleCoords[0] + this.circleRadius, this.boundsRight);
                                this.boundsBottom = Math.max(this.circleCoords[1] + this.circleRadius, this.boundsBottom);
                            }
                            this.currentStroke.setPath(this.defaultBrushPath);
                        }
                    }
                    else {
                        // Point strokes end at the up position: a stylus gives a pressure-based
                        // width and other tools width 0, so the stroke tapers to nothing.
                        final TouchPoint touchPoint3 = toTouchPoint(obtain, this.inverseScaleX);
                        this.prevPoint = new StrokePoint(touchPoint3.x, touchPoint3.y);
                        final double hypot2 = Math.hypot(this.prevPoint.x - this.lastStrokePoint.x, this.prevPoint.y - this.lastStrokePoint.y);
                        if (touchPoint3.toolType == 2) {
                            this.prevPoint.width = (float)(touchPoint3.pressure * this.baseWidth2);
                        }
                        else {
                            this.prevPoint.width = 0.0f;
                        }
                        this.currentStroke.points.add(this.prevPoint);
                        this.brushSmoother.a(this.prevPoint);
                        // The step count uses the distance from the last move point, as in a move,
                        // and both sampling loops below reuse it.
                        final double n10 = 1.0 / ((int)hypot2 / 10 + 1);
                        for (double j = 0.0; j < 1.0; j += n10) {
                            final StrokePoint sample = this.brushSmoother.m(j);
                            this.currentStroke.hwPoints.add(sample);
                        }
                        // Shift the curve forward once more to finish the tail of the stroke.
                        final StrokePoint start = (StrokePoint)this.brushSmoother.e;
                        final StrokePoint middle = (StrokePoint)this.brushSmoother.c;
                        start.set(middle.x, middle.y, middle.width);
                        final StrokePoint end = (StrokePoint)this.brushSmoother.d;
                        final float k = Zc_2.k(end.x, start.x);
                        final float k1 = Zc_2.k(end.y, start.y);
                        final float k2 = Zc_2.k(end.width, start.width);
                        ((StrokePoint)this.brushSmoother.b).set(k, k1, k2);
                        middle.set(end.x, end.y, end.width);
                        for (double n11 = 0.0; n11 < 1.0; n11 += n10) {
                            final StrokePoint sample2 = this.brushSmoother.m(n11);
                            this.currentStroke.hwPoints.add(sample2);
                        }
                    }
                    // Any stroke but an eraser clears canRedraw.
                    if (this.brushType != 12) {
                        this.canRedraw = false;
                    }
                    // Snapshot of the geometry and current settings, so a replay does not depend
                    // on later changes to colour, size or text.
                    this.currentStroke.setDownX(this.downX);
                    this.currentStroke.setDownY(this.downY);
                    this.currentStroke.setUpX(this.upX);
                    this.currentStroke.setUpY(this.upY);
                    this.currentStroke.setShapeType(this.brushType);
                    this.currentStroke.setColor(this.brushColor);
                    this.currentStroke.setSize(this.brushSize);
                    this.currentStroke.setTextSize(this.textSize);
                    this.currentStroke.setText(this.text);
                    this.currentStroke.setLeftMin(this.boundsLeft);
                    this.currentStroke.setTopMin(this.boundsTop);
                    this.currentStroke.setRightMax(this.boundsRight);
                    this.currentStroke.setBottomMax(this.boundsBottom);
                    this.strokes.add(this.currentStroke);
                    this.strokeHistory.add(this.currentStroke);
                    // Fresh stroke for the next gesture; the committed one now lives in the lists.
                    this.currentStroke = new BrushStroke();
                    // Keeps strokeHistory equal to strokes if the two drifted apart.
                    if (this.strokeHistory.size() != this.strokes.size()) {
                        this.strokeHistory.clear();
                        this.strokeHistory.addAll(this.strokes);
                    }
                    this.strokeCount = this.strokeHistory.size();
                    final int stateDone = this.stateDone;
                    if (this.host != null) {
                        this.host.onModeChanged(stateDone);
                    }
                    // -1 marks that no gesture is in progress, so the shape preview stops drawing.
                    this.downX = -1.0f;
                    this.downY = -1.0f;
                    if (this.host != null) {
                        // The host's bottom bar is hidden and brush mode ends.
                        this.host.panel.bottomBar.setVisibility(8);
                        this.host.setBrushMode(false);
                    }
                }
                // Recorded on every up, whether or not a stroke was committed.
                this.lastTapTime = System.currentTimeMillis();
                break;
            }
        }
        return true;
    }

    /**
     * Grows the running box to include a point, but eraser movement never grows it. For the
     * rectangle and circle types it includes the circle around the down point through the point:
     * down 100, 100 and point 130, 140 give radius 50, so the box reaches from 50, 50 to 150, 150.
     */
    public final void updateBounds(final float n, final float n2) {
        if (this.brushType != 12) {
            if (this.brushType != 4 && this.brushType != 3) {
                this.boundsLeft = Math.min(n, this.boundsLeft);
                this.boundsTop = Math.min(n2, this.boundsTop);
                this.boundsBottom = Math.max(n2, this.boundsBottom);
                this.boundsRight = Math.max(n, this.boundsRight);
                return;
            }
            final double dx = n - downX;
            final double dy = n2 - downY;
            final float n3 = (float)Math.sqrt(dy * dy + dx * dx);
            this.boundsLeft = Math.min(downX - n3, this.boundsLeft);
            this.boundsTop = Math.min(downY - n3, this.boundsTop);
            this.boundsBottom = Math.max(downY + n3, this.boundsBottom);
            this.boundsRight = Math.max(downX + n3, this.boundsRight);
        }
    }

    /**
     * Maps view coordinates to a pixel of colorSampleBitmap by the ratio of baseRect size to
     * bitmap size: with baseRect 1000 wide and a 500 pixel bitmap the ratio is 2, so x 300 reads
     * column 150. Points outside the scaled area or past the bitmap edge are ignored.
     */
    public final void pickColor(final float n, final float n2) {
        if (this.colorSampleBitmap != null && n > 0.0f && n < this.baseRect.width() * this.inverseScaleX && n2 > 0.0f && n2 < this.baseRect.height() * this.inverseScaleY) {
            final float n3 = this.baseRect.width() / this.colorSampleBitmap.getWidth();
            final float n4 = this.baseRect.height() / this.colorSampleBitmap.getHeight();
            final float n5 = n / n3;
            final float n6 = n2 / n4;
            if (n5 < this.colorSampleBitmap.getWidth() && n6 < this.colorSampleBitmap.getHeight()) {
                final int pixel = this.colorSampleBitmap.getPixel((int)n5, (int)n6);
                final int red = Color.red(pixel);
                final int blue = Color.blue(pixel);
                final int green = Color.green(pixel);
                // A pixel is taken only if its alpha and one of red, green and blue are nonzero.
                // Black or a clear pixel leaves brushColor unchanged, but the cursor ring is
                // recolored either way.
                final boolean pickReady = Color.alpha(pixel) != 0 && (red != 0 || blue != 0 || green != 0);
                if (this.host != null && pickReady) {
                    // The picked colour is made opaque, and the options panel's stored colour and
                    // preview circle follow it.
                    this.brushColor = Color.rgb(red, green, blue);
                    final PaintOptionsFragment paintOptions = this.host.panel.paintOptions;
                    if (paintOptions != null) {
                        paintOptions.brushColor = this.brushColor;
                        paintOptions.eraserPreview.setCircleBackgroundColor(this.brushColor);
                    }
                }
                this.cursorPaint.setColor(this.brushColor);
                this.invalidateAll();
            }
        }
    }

    /**
     * Writes one object holding the strokes under brush_line and brushBounds under brushOrigin as
     * left, top, right, bottom, the order parseParams reads. Both keys are left out when there are
     * no strokes, and the parent's fields follow inside the same object.
     */
    @Override
    public final void serialize(final JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        if (this.strokes != null && this.strokes.size() > 0) {
            jsonWriter.name("brush_line");
            jsonWriter.beginArray();
            for (final BrushStroke brushStroke : this.strokes) {
                brushStroke.serialize(jsonWriter);
            }
            jsonWriter.endArray();
            jsonWriter.name("brushOrigin");
            jsonWriter.beginArray();
            jsonWriter.value((double)this.brushBounds.left);
            jsonWriter.value((double)this.brushBounds.top);
            jsonWriter.value((double)this.brushBounds.right);
            jsonWriter.value((double)this.brushBounds.bottom);
            jsonWriter.endArray();
        }
        super.serialize(jsonWriter);
        jsonWriter.endObject();
    }

    /**
     * Adds nothing beyond serialize.
     */
    @Override
    public final void serializeExtra(final JsonWriter jsonWriter) {
    }

    /** The strokes are drawn from the view's own paths; it takes no loaded content. */
    @Override
    public final void bindItem(final Object item) {
    }
}
