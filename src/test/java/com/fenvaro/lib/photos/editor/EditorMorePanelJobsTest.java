package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorJobsTest.editor;
import static com.fenvaro.lib.photos.editor.EditorJobsTest.tapTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.edit.EditAction;
import app.edit.EditRecord;
import app.filter.FilterType;
import brush.view.BrushView;
import edit.ColorEdit;
import editor.layer.BrushLayerGroup;

import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.lib.photos.editor.view.CurvesFragment;
import com.fenvaro.lib.photos.editor.view.MosaicFragment;
import com.fenvaro.lib.photos.editor.view.PaintOptionsFragment;
import com.fenvaro.lib.photos.editor.view.SkinSmoothFragment;
import com.fenvaro.lib.photos.editor.widget.EditorCurvesView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** More editor panels (mosaic, skin smooth, paint, curves) opened from the tool strip, their change reaching the edit. */
@RunWith(RobolectricTestRunner.class)
public class EditorMorePanelJobsTest {

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** The editor's canvas, laid out, as the finger touches it. */
    static View canvas(PhotoEditorActivity activity) {
        layout(activity.editorView, 640, 480);
        return activity.editorView;
    }

    /** A finger stroke from (x0, y0) to (x1, y1) handed to the given touch handler. */
    static void stroke(java.util.function.Function<MotionEvent, Boolean> target, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        target.apply(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        target.apply(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        target.apply(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Drags a slider with the finger from its start to the given share of its width. */
    private static void drag(SeekBar bar, float share) {
        layout(bar, 1000, 60);
        float x = bar.getPaddingLeft() + share * (1000 - bar.getPaddingLeft() - bar.getPaddingRight());
        stroke(bar::dispatchTouchEvent, bar.getPaddingLeft(), 30, x, 30);
    }

    @Test
    public void mosaicPanelRecordsTheStrokeDrawnOnTheImage() throws Exception {
        PhotoEditorActivity activity = editor(1);
        tapTool(activity, 7);
        MosaicFragment mosaic = (MosaicFragment) activity.currentPanel;
        assertTrue(mosaic.isAdded());
        stroke(canvas(activity)::dispatchTouchEvent, 5, 5, 40, 30);
        assertEquals(1, activity.imageLayer.paths.size());

        // Done closes the panel and gives the tool strip back, the record kept.
        StartTest.tap(activity, mosaic.getView().findViewById(R.id.btnMosaicDone));
        EditRecord record = activity.getHistory().currentRecord();
        assertEquals(EditAction.MOSAIC, record.type);
        assertEquals(FilterType.MOSAIC, record.extra.type);
        assertEquals(64f, record.getSettings().canvasWidth, 0f);
        assertTrue(activity.getCurrentProcessor().snapshot().contains(record));
        assertFalse(mosaic.isAdded());
        assertTrue(activity.bottomBar.isShown());
        // The canvas then shows the picture rendered with the mosaic: the stroke, and the picture's blocks (8x8) under it.
        EditorPanelJobsTest.waitFor(() -> !activity.processing);
        String shown = org.robolectric.Shadows.shadowOf(activity.imageLayer.bitmap).getDescription();
        assertTrue(shown, shown.contains("Point(5.0,5.0,MOVE_TO), Point(40.0,30.0,LINE_TO)") && shown.contains("scaled to 8 x 8"));
    }

    /** Undo in the mosaic panel takes the stroke back (only redo stays possible); Done then records nothing. */
    @Test
    public void mosaicUndoLeavesOnlyRedoAndDoneThenRecordsNothing() throws Exception {
        PhotoEditorActivity activity = editor(1);
        tapTool(activity, 7);
        MosaicFragment mosaic = (MosaicFragment) activity.currentPanel;
        View root = mosaic.getView();
        stroke(canvas(activity)::dispatchTouchEvent, 5, 5, 40, 30);
        root.findViewById(R.id.btnMosaicUndo).performClick();
        assertTrue(activity.imageLayer.paths.isEmpty());
        assertFalse(root.findViewById(R.id.btnMosaicUndo).isEnabled());
        assertTrue(root.findViewById(R.id.btnMosaicRedo).isEnabled());

        root.findViewById(R.id.btnMosaicDone).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.getHistory().records.size());
        assertFalse(mosaic.isAdded());
    }

    /** A new stroke after an undo drops the undone stroke from the redo history. */
    @Test
    public void mosaicStrokeAfterUndoDropsTheRedo() throws Exception {
        PhotoEditorActivity activity = editor(1);
        tapTool(activity, 7);
        stroke(canvas(activity)::dispatchTouchEvent, 5, 5, 40, 30);
        activity.currentPanel.getView().findViewById(R.id.btnMosaicUndo).performClick();
        stroke(canvas(activity)::dispatchTouchEvent, 10, 10, 20, 20);
        assertEquals(1, activity.imageLayer.paths.size());
        assertTrue(activity.imageLayer.redoPaths.isEmpty());
    }

    /** A second stroke while a brush view is active draws in it: the group makes no new view. */
    @Test
    public void paintStrokesGoIntoTheActiveBrushView() throws Exception {
        PhotoEditorActivity activity = editor(1);
        tapTool(activity, 9);
        BrushLayerGroup brushes = (BrushLayerGroup) activity.layerManager.currentLayer;
        stroke(canvas(activity)::dispatchTouchEvent, 10, 10, 30, 30);
        stroke(canvas(activity)::dispatchTouchEvent, 40, 40, 50, 20);
        assertEquals(1, brushes.children.size());
        // Both strokes are drawn, in the panel's colour before any is picked.
        BrushView brush = (BrushView) brushes.activeChild;
        assertEquals(2, brush.strokes.size());
        assertEquals(((PaintOptionsFragment) activity.currentPanel).brushColor, brush.brushColor);
    }

    @Test
    public void skinSmoothPanelAppliesAndRecordsItsStrength() throws Exception {
        PhotoEditorActivity activity = editor(1);
        tapTool(activity, 24);
        SkinSmoothFragment smooth = (SkinSmoothFragment) activity.currentPanel;
        drag(smooth.strengthSeekBar, 0.3f);
        float strength = smooth.strengthSeekBar.getProgress() / 100f;
        assertEquals(strength, smooth.strength, 0.0001f);
        ColorEdit kept = null;
        for (Object edit : activity.getCurrentProcessor().snapshot()) {
            if (edit instanceof ColorEdit && ((ColorEdit) edit).type == FilterType.SKIN_SMOOTH) kept = (ColorEdit) edit;
        }
        assertNotNull(kept);
        assertEquals(strength, kept.intensity, 0.0001f);

        smooth.getView().findViewById(R.id.iv_apply).performClick();
        ShadowLooper.idleMainLooper();
        EditRecord record = activity.getHistory().currentRecord();
        assertEquals(EditAction.SMOOTH, record.type);
        assertEquals(strength, record.getSettings().amount, 0.0001f);
        assertEquals(strength, record.extra.intensity, 0.0001f);
        assertFalse(smooth.isAdded());
    }

    @Test
    public void paintPanelSetsTheBrushOfTheStrokeOnItsBrushLayer() throws Exception {
        PhotoEditorActivity activity = editor(1);
        tapTool(activity, 9);
        PaintOptionsFragment paint = (PaintOptionsFragment) activity.currentPanel;
        BrushLayerGroup brushes = (BrushLayerGroup) activity.layerManager.currentLayer;
        stroke(canvas(activity)::dispatchTouchEvent, 10, 10, 30, 30);
        BrushView brush = (BrushView) brushes.activeChild;
        assertNotNull(brush);

        // The tools tab, then its second tool (brush mode 6).
        paint.getView().findViewById(R.id.tab_texture).performClick();
        RecyclerView tools = paint.getView().findViewById(2131362476);
        layout(tools, 1080, 200);
        tools.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(6, brush.brushType);
        assertEquals(paint.brushColor, brush.brushColor);
    }

    /** The text box is lifted above the keyboard that shows after the panel's first layout: its margin is the keyboard less the toolbar. */
    @Test
    public void paintTextBoxRisesAboveTheKeyboardShownAfterThePanelsFirstLayout() throws Exception {
        PhotoEditorActivity activity = editor(1);
        tapTool(activity, 9);
        PaintOptionsFragment paint = (PaintOptionsFragment) activity.currentPanel;
        // The tools tab, then its first tool (text), which shows the text box; the window lays the panel out.
        paint.getView().findViewById(R.id.tab_texture).performClick();
        RecyclerView tools = paint.getView().findViewById(2131362476);
        layout(tools, 1080, 200);
        tools.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(paint.textInput.isShown());
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);

        // A tap on the box brings the keyboard up: the window reaches past its visible frame by the keyboard's height.
        int keyboard = visible.bottom;
        layout(decor, decor.getWidth(), visible.bottom + keyboard);
        paint.textInput.getViewTreeObserver().dispatchOnGlobalLayout();
        int lift = keyboard - paint.toolbarLayout.getHeight();
        assertEquals(lift, paint.keyboardHeight);
        assertEquals(lift, ((ViewGroup.MarginLayoutParams) paint.inputContainer.getLayoutParams()).bottomMargin);

        // The keyboard hides again: the box goes back down.
        layout(decor, decor.getWidth(), visible.bottom);
        paint.textInput.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0, ((ViewGroup.MarginLayoutParams) paint.inputContainer.getLayoutParams()).bottomMargin);
    }

    @Test
    public void curvesPanelRecordsTheMovedCurve() throws Exception {
        PhotoEditorActivity activity = editor(1);
        tapTool(activity, 36);
        CurvesFragment curves = (CurvesFragment) activity.currentPanel;
        EditorCurvesView view = activity.curvesView;
        assertSame(view, curves.getCurvesView());
        layout(view, 256, 256);
        int points = view.curveEditor.getCurves()[0].points.size();
        // A press away from the end points adds a point to the RGB curve.
        stroke(view::onTouchEvent, 128, 64, 128, 60);
        assertEquals(points + 1, view.curveEditor.getCurves()[0].points.size());

        curves.getView().findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        EditRecord record = activity.getHistory().currentRecord();
        assertEquals(EditAction.CURVES, record.type);
        assertSame(view.curveEditor.getCurves(), record.getMode().extra);
        assertSame(view.colorEdit, record.extra);
    }
}
