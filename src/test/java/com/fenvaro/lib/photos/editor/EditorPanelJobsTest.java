/*
 * Robolectric tests that open the photo editor through the EditorJobsTest helpers, work one panel
 * with simulated drags, taps and clicks, then check the image processor's snapshot and the editor
 * history. The static helpers give views a fixed size before touching them and idle the main
 * looper afterwards, so work posted by listeners has run before the asserts. keptEdit reads the
 * processor, and waitFor polls for state that settles later. Each test builds its own activity, so
 * tests share only the static helpers.
 */
package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorJobsTest.editor;
import static com.fenvaro.lib.photos.editor.EditorJobsTest.tapTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.edit.EditAction;
import app.edit.EditRecord;
import app.filter.FilterType;
import edit.ColorEdit;

import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.lib.photos.editor.view.AdjustmentFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.FilterPanelFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.ShapeDialog;
import com.fenvaro.lib.photos.editor.view.VignetteFragment;
import com.fenvaro.lib.photos.editor.widget.EditorCutoutView;

import gallery.transform.MirrorMode;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The editor's panels applying their change to the edited image, reached from the editor's start. */
@RunWith(RobolectricTestRunner.class)
public class EditorPanelJobsTest {

    /** Drags a slider with the finger from its start to the given share of its width. */
    static void drag(SeekBar bar, float share) {
        // A view that has not been laid out has zero width, so a touch has no track position to
        // land on; a fixed 1000 by 60 layout gives the x below a known place on the track.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1000, 60);
        long t = SystemClock.uptimeMillis();
        // Maps the share onto the track between the paddings; with no padding, 0.8 gives x = 800.
        float x = bar.getPaddingLeft() + share * (1000 - bar.getPaddingLeft() - bar.getPaddingRight());
        // The press starts at the track's left edge and halfway down the 60-pixel height, so the
        // move and lift carry the thumb to x.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 30, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row at the given position of a list. */
    static void tapRow(RecyclerView list, int position) {
        // The RecyclerView binds and places its rows only during layout; without this,
        // findViewHolderForAdapterPosition returns null and the next line throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls up to 200 times, 20 ms apart, for about four seconds, idling the looper each round;
     * the final assert makes a timeout fail the test instead of passing silently.
     */
    static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The newest kept edit of the given type in the image processor. */
    private static ColorEdit keptEdit(PhotoEditorActivity activity, FilterType type) {
        // Keeps the last match in snapshot order, so a later edit of the same type replaces an
        // earlier one; assertNotNull fails the test when none is found.
        ColorEdit found = null;
        for (Object edit : activity.getCurrentProcessor().snapshot()) {
            if (edit instanceof ColorEdit && ((ColorEdit) edit).type == type) found = (ColorEdit) edit;
        }
        assertNotNull(found);
        return found;
    }

    @Test
    public void adjustmentPanelAppliesBrightnessAndRecordsIt() throws Exception {
        PhotoEditorActivity activity = editor(2);
        LayoutsFragment layouts = EditorJobsTest.layoutsPage(activity, 2);
        AdjustmentFragment adjust = (AdjustmentFragment) layouts.getChildFragmentManager().findFragmentByTag("CategoryFxFragment");
        // The current parameter can still be null right after the panel opens, so the test waits
        // before reading it.
        waitFor(() -> adjust.getCurrentParam() != null);
        assertEquals(FilterType.BRIGHTNESS, adjust.getCurrentParam().type);

        // The starting progress is kept to prove that the drag really moved the slider.
        int before = adjust.seekbar.getProgress();
        drag(adjust.seekbar, 0.8f);
        int progress = adjust.seekbar.getProgress();
        assertNotEquals(before, progress);
        // The slider runs from -100 to 100 in steps of 4; the edit holds the value as a fraction.
        float intensity = (progress * 4 - 100) / 100f;
        // The processor already holds the edit before Done is tapped; for example, progress 45
        // gives 45 * 4 - 100 = 80, stored as 0.8.
        assertEquals(intensity, keptEdit(activity, FilterType.BRIGHTNESS).intensity, 0.0001f);

        // Done turns the live edit into a TUNE record whose extra keeps the same intensity, and it
        // removes the panel.
        adjust.ibDone.performClick();
        ShadowLooper.idleMainLooper();
        EditRecord record = activity.getHistory().currentRecord();
        assertEquals(EditAction.TUNE, record.type);
        assertEquals(intensity, record.extra.intensity, 0.0001f);
        assertEquals(FilterType.BRIGHTNESS, record.history.get(0).type);
        assertFalse(adjust.isAdded());
    }

    @Test
    public void vignettePanelAppliesItsSizeToTheImage() throws Exception {
        PhotoEditorActivity activity = editor(1);
        // Tool 20 opens the vignette panel, which becomes the activity's current panel.
        tapTool(activity, 20);
        VignetteFragment vignette = (VignetteFragment) activity.currentPanel;
        drag(vignette.sizeSeekBar, 0.3f);
        // This checks that the drag moved the size away from 50.
        assertNotEquals(50, vignette.sizeValue);
        ColorEdit kept = keptEdit(activity, FilterType.VIGNETTE);
        // The kept radius is the size divided by 100, so a size of 30 gives 0.3.
        assertEquals(vignette.sizeValue / 100f, kept.radius, 0.0001f);

        // Apply puts the kept edit into the history's pending steps and marks the activity as
        // changed.
        vignette.applyButton.performClick();
        ShadowLooper.idleMainLooper();
        List<?> rendered = activity.getHistory().pendingSteps;
        assertTrue(rendered.contains(kept));
        assertTrue(activity.hasChanges);
        assertFalse(vignette.isAdded());
    }

    @Test
    public void vignetteReopenedWithOnlyItsSizeDraggedKeepsTheStrengthDoneBefore() throws Exception {
        PhotoEditorActivity activity = editor(1);
        tapTool(activity, 20);
        VignetteFragment vignette = (VignetteFragment) activity.currentPanel;
        drag(vignette.sizeSeekBar, 0.3f);
        drag(vignette.strengthSeekBar, 0.2f);
        vignette.saveButton.performClick();
        ShadowLooper.idleMainLooper();
        // The strength saved by the first session is read from the record that the save created.
        float strength = activity.getHistory().currentRecord().extra.intensity;

        tapTool(activity, 20);
        VignetteFragment again = (VignetteFragment) activity.currentPanel;
        // Only the size is dragged this time, so the strength must come from the earlier record.
        drag(again.sizeSeekBar, 0.6f);
        again.saveButton.performClick();
        ShadowLooper.idleMainLooper();
        ColorEdit kept = activity.getHistory().currentRecord().extra;
        assertEquals(FilterType.VIGNETTE, kept.type);
        assertEquals(strength, kept.intensity, 0.0001f);
        // Here the radius follows the slider progress times 2 over 100; progress 30 gives 0.6.
        assertEquals(again.sizeSeekBar.getProgress() * 2 / 100f, kept.radius, 0.0001f);
    }

    @Test
    public void cropPanelFlipsTheImageAndRecordsTheCrop() throws Exception {
        PhotoEditorActivity activity = editor(1);
        // Tool 6 opens the crop panel.
        tapTool(activity, 6);
        CropFragment crop = (CropFragment) activity.currentPanel;
        assertTrue(crop.isAdded());
        crop.getView().findViewById(R.id.btn_flip_v).performClick();
        crop.getView().findViewById(R.id.iv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        EditRecord record = activity.getHistory().currentRecord();
        assertEquals(EditAction.CROP, record.type);
        assertEquals(MirrorMode.HORIZONTAL, record.getMatrix().getMirror());
        // The crop record itself sits in the processor's snapshot, next to the color edits.
        assertTrue(activity.getCurrentProcessor().snapshot().contains(record));
        // The image's layer takes the confirmed crop state.
        assertTrue(activity.imageLayer.cropDirty);
        // assertSame requires the layer to hold the controller's own transform object, not an
        // equal copy.
        assertSame(activity.cropControllerView.transform, activity.imageLayer.cropState);
    }

    /** The editor's undo/redo buttons (cutout panel): a stroke is taken back and put again. */
    @Test
    public void cutoutPanelUndoesAndRedoesAStroke() throws Exception {
        PhotoEditorActivity activity = editor(1);
        // Tool 35 opens the cutout panel, reached through the activity's cutoutFragment field.
        tapTool(activity, 35);
        CutoutFragment cutout = activity.cutoutFragment;
        View root = cutout.getView();
        EditorCutoutView view = root.findViewById(R.id.cutout_view);
        // The cutout view accepts strokes only once getCanEdit turns true, so touches sent earlier
        // could be dropped.
        waitFor(view::getCanEdit);
        // The eraser is chosen before drawing, so the gesture below is recorded as an erase
        // stroke.
        root.findViewById(R.id.cutout_eraser).performClick();
        long t = SystemClock.uptimeMillis();
        // One down, move and up gesture makes exactly one entry in cutoutPaths.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 40, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 40, 30, 0));
        assertEquals(1, view.cutoutPaths.size());
        Object stroke = view.cutoutPaths.get(0);

        // cutout_last takes the stroke back and empties the list, and cutout_next puts it back.
        root.findViewById(R.id.cutout_last).performClick();
        assertTrue(view.cutoutPaths.isEmpty());
        root.findViewById(R.id.cutout_next).performClick();
        assertEquals(1, view.cutoutPaths.size());
        // assertSame shows that redo restores the same stroke object rather than a new one.
        assertSame(stroke, view.cutoutPaths.get(0));
    }

    @Test
    public void filterPanelAppliesALutAndRecordsItWhenThePageIsLeft() throws Exception {
        PhotoEditorActivity activity = editor(2);
        // Page 1 of the layouts fragment holds the filter panel under the same tag that the
        // adjustment page uses.
        LayoutsFragment layouts = EditorJobsTest.layoutsPage(activity, 1);
        FilterPanelFragment filters = (FilterPanelFragment) layouts.getChildFragmentManager().findFragmentByTag("CategoryFxFragment");
        // The second category, then its first filter (row 0 is the category's plain entry).
        tapRow(filters.filterList, 1);
        tapRow(filters.categoryList, 1);
        // The expected LUT is entry 0 of category 1 in the filter resource table.
        int lut = data.FilterResources.modes[1][0];
        assertEquals(lut, keptEdit(activity, FilterType.LUT).lutResId);

        // Leaving the filter page for the adjustment page keeps the filter in the history.
        layouts.bottomRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Idling lets the page switch run the step that saves the filter into the history.
        ShadowLooper.idleMainLooper();
        EditRecord record = activity.getHistory().currentRecord();
        assertEquals(EditAction.FILTERS, record.type);
        assertEquals(lut, record.extra.lutResId);
        // The record's parameters keep both the category index and the selected index, which lets
        // the selection be restored.
        assertEquals(1, record.getParams().categoryIndex);
        assertEquals(1, record.getParams().selectedIndex);
    }

    @Test
    public void cancellingAChangedAdjustmentAsksFirstAndRecordsNothing() throws Exception {
        // The single-image editor's adjust tool opens the same panel.
        PhotoEditorActivity activity = editor(1);
        // Tool 21 opens the adjustment panel, which is also the activity's current panel.
        tapTool(activity, 21);
        AdjustmentFragment adjust = (AdjustmentFragment) activity.currentPanel;
        waitFor(() -> adjust.getCurrentParam() != null);
        drag(adjust.seekbar, 0.8f);

        // Cancel after a change shows a confirmation dialog first and leaves the panel open until
        // it is answered.
        adjust.btnCancel.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShapeDialog && dialog.isShowing());
        assertTrue(adjust.isAdded());
        // The dialog's content view holds the buttons in its first child; tapping child 1 discards
        // the change, closing the panel and adding no record.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(adjust.isAdded());
        assertEquals(0, activity.getHistory().records.size());
    }

    @Test
    public void confirmingTheCropPageWithoutAChangeRecordsNothing() throws Exception {
        PhotoEditorActivity activity = editor(1);
        tapTool(activity, 6);
        CropFragment crop = (CropFragment) activity.currentPanel;
        // Confirming with no flip or crop change adds no record and hides the crop container.
        crop.getView().findViewById(R.id.iv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.getHistory().records.size());
        assertEquals(View.GONE, activity.cropContainer.getVisibility());
    }

    @Test
    public void theCropPanelsDoneAndCancelShowInTheWindowAndActWhenTapped() throws Exception {
        PhotoEditorActivity activity = editor(1);
        tapTool(activity, 6);
        CropFragment crop = (CropFragment) activity.currentPanel;
        // StartTest.tap is used here instead of performClick, so these buttons must take a tap
        // sent through the activity's window.
        StartTest.tap(activity, crop.getView().findViewById(R.id.btn_flip_v));
        StartTest.tap(activity, crop.getView().findViewById(R.id.iv_confirm));
        assertEquals(EditAction.CROP, activity.getHistory().currentRecord().type);
        assertFalse(crop.isAdded());

        tapTool(activity, 6);
        CropFragment again = (CropFragment) activity.currentPanel;
        StartTest.tap(activity, again.getView().findViewById(R.id.btn_flip_v));
        StartTest.tap(activity, again.getView().findViewById(R.id.iv_cancel));
        // Cancelling after a second flip leaves only the first crop record in the history.
        assertEquals(1, activity.getHistory().records.size());
        assertFalse(again.isAdded());
    }
}
