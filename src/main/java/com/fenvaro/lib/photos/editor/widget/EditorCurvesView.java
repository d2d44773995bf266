/*
 * Lets the user shape a tone curve by touch over the image and previews the result. Touch
 * positions are scaled to 0–1 curve coordinates. A press picks the nearest point of the active
 * channel within a pixel radius or inserts a new one, a drag moves it, and the lift asks
 * curveEditor to apply the curves. setLookupTables writes three channel tables into colorEdit and,
 * when the host is a PhotoEditorActivity with a processor, submits that edit for a preview. The
 * view's size is pushed to curveEditor on resize and on every draw, so drawing and hit testing
 * share one frame.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.media.matrix.proc.base.CurveChannelType;
import com.fenvaro.media.matrix.proc.base.CurveEditor;
import com.fenvaro.media.matrix.proc.base.CurveOptions;
import com.fenvaro.media.matrix.proc.base.CurvePoint;

import java.util.ArrayList;
import java.util.Collections;

import app.media.ImagePrintHelper;
import edit.ColorEdit;
import editor.ImageProcessor;
import host.EditorHost;
import options.ApplyOptions;
import spline.CurveChannel;

/**
 * The tone-curve panel drawn over the image. Touching it moves the nearest point of the active
 * channel (or adds one); each lift rebuilds the lookup tables through curveEditor, which hands
 * them back in setLookupTables, and the curves edit goes to the editor's processor.
 */
public class EditorCurvesView extends View {
    /**
     * Pick radius in pixels: on a press, curve-unit distances are scaled back to pixels before
     * being compared with it, so a point is grabbed only within 48 px of the finger.
     */
    private static final float TOUCH_SLOP_PX = 48.0f;

    public EditorHost editorHost;
    public CurveOptions options;
    public CurveEditor curveEditor;
    public ArrayList<Object> curvesList;
    public ColorEdit colorEdit;
    public ImagePrintHelper curvesHistoryItem;
    public int count;
    public int curvesType;
    public CurveUpdateListener curveUpdateListener;
    /**
     * The point held from press to lift; while it is null, moves and lifts leave the curve alone.
     */
    private CurvePoint touchedPoint;

    public EditorCurvesView(Context context) {
        this(context, null);
    }

    public EditorCurvesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The host is taken only from a context that implements EditorHost; otherwise it stays
        // null and setLookupTables stores tables without a preview.
        if (context instanceof EditorHost) {
            this.editorHost = (EditorHost) context;
        }
    }

    public void setOnCurveUpdateListener(CurveUpdateListener listener) {
        this.curveUpdateListener = listener;
    }

    /** 0 RGB, 1 red, 2 green, 3 blue. */
    public void setCurvesType(int type) {
        this.curvesType = type;
        // The type is stored even when out of range, but only an index inside the CurveChannelType
        // values switches the editor's channel; an index past the last value leaves the channel as
        // it was.
        if (curveEditor != null && type >= 0 && type < CurveChannelType.values().length) {
            curveEditor.setActiveChannel(CurveChannelType.values()[type]);
        }
        invalidate();
    }

    /** Stores the channel tables (null: identity) in colorEdit and previews them. */
    public void setLookupTables(int[] red, int[] green, int[] blue) {
        // Without a colorEdit the tables are dropped and nothing is redrawn.
        if (colorEdit == null) {
            return;
        }
        colorEdit.curve.red = red;
        colorEdit.curve.green = green;
        colorEdit.curve.blue = blue;
        if (editorHost instanceof PhotoEditorActivity) {
            PhotoEditorActivity activity = (PhotoEditorActivity) editorHost;
            ImageProcessor processor = activity.getCurrentProcessor();
            if (processor != null) {
                // Only the single curves edit goes through the current processor; with no
                // processor the tables are stored but not previewed.
                activity.submitProcessingList(processor.process(Collections.singletonList(colorEdit), new ApplyOptions(false, false)));
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (curveEditor != null) {
            curveEditor.setViewWidth(w);
            curveEditor.setViewHeight(h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (curveEditor == null) {
            return;
        }
        // onSizeChanged skips a null curveEditor, so an editor attached later only learns the size
        // here.
        curveEditor.setViewWidth(getWidth());
        curveEditor.setViewHeight(getHeight());
        CurveChannelType active = curveEditor.getActiveChannel();
        curveEditor.drawCurve(canvas, active, active.ordinal());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A view with no size would divide by zero below, so touches are refused until layout.
        if (curveEditor == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Clamped so a drag past the edge pins the point to the border; e.g. x = 540 on a 1080 px
        // wide view gives 0.5.
        float x = Math.max(0.0f, Math.min(1.0f, event.getX() / getWidth()));
        float y = Math.max(0.0f, Math.min(1.0f, event.getY() / getHeight()));
        CurveChannel channel = curveEditor.getCurves()[curveEditor.getActiveChannel().ordinal()];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                touchedPoint = null;
                float best = TOUCH_SLOP_PX;
                // Keeps the closest point under the radius: on a 1000 px wide view, a point at x
                // 0.5 and a touch at 0.52 with the same y are 20 px apart, under 48, so that point
                // wins unless another is closer.
                for (CurvePoint point : channel.points) {
                    float dx = (point.getCurveX() - x) * getWidth();
                    float dy = (point.getCurveY() - y) * getHeight();
                    float distance = (float) Math.hypot(dx, dy);
                    if (distance < best) {
                        best = distance;
                        touchedPoint = point;
                    }
                }
                // When no point is near enough, a new one is inserted at the touch; the list is
                // re-sorted because the move step reads neighbours by index.
                if (touchedPoint == null) {
                    touchedPoint = new CurvePoint(x, y);
                    channel.points.add(touchedPoint);
                    Collections.sort(channel.points);
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (touchedPoint != null) {
                    int index = channel.points.indexOf(touchedPoint);
                    // The end points keep their x so the curve always spans the whole range.
                    if (index > 0 && index < channel.points.size() - 1) {
                        float left = channel.points.get(index - 1).getCurveX();
                        float right = channel.points.get(index + 1).getCurveX();
                        // An inner point stays between its neighbours' x, so it cannot pass them;
                        // neighbours at 0.3 and 0.6 with x 0.8 give 0.6.
                        touchedPoint.setCurveX(Math.max(left, Math.min(right, x)));
                    }
                    touchedPoint.setCurveY(y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchedPoint != null) {
                    touchedPoint = null;
                    // A lift after a hold adds one to count and rebuilds the curves; a lift with
                    // nothing held changes neither.
                    count++;
                    curveEditor.applyCurves();
                }
                return true;
            default:
                return true;
        }
    }
}
