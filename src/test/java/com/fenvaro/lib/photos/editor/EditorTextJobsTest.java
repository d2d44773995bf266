/*
 * Robolectric tests that drive the photo editor activity through tool taps and check what each
 * action leaves behind. Typing text and pressing Done adds a selected text element to the current
 * layer, and dragging the text panel's size bar sets that element's size to its base size plus the
 * bar's progress minus the panel's offset. Tapping the panel's done button hides it and ends text
 * editing. A mosaic row stored as downloaded before the editor opens appears as the fourth item of
 * the mosaic list.
 */
package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorJobsTest.editor;
import static com.fenvaro.lib.photos.editor.EditorJobsTest.tapTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;


import app.crop.TextElement;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import editor.layer.LayerManager;

import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.lib.photos.editor.view.MosaicFragment;
import com.fenvaro.lib.photos.editor.view.TextToolFragment;

import java.io.File;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A typed text on the editor's document with its style from the text panel; downloaded mosaics in the mosaic panel. */
@RunWith(RobolectricTestRunner.class)
public class EditorTextJobsTest {

    /**
     * Measures with exact specs and lays the view out at the origin, so the seek bar has a real
     * track width before touches; otherwise a touch position cannot map to a progress.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void typedTextBecomesATextWhoseSizeTheTextPanelSets() throws Exception {
        PhotoEditorActivity activity = editor(1);
        // Tool index 8 opens the text input bar, as the next assertion checks.
        tapTool(activity, 8);
        assertEquals(View.VISIBLE, activity.textInputBar.getVisibility());
        activity.textInputView.setText("Hello");
        activity.textInputView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Runs work posted by the Done action so the text element exists before the layer is read.
        ShadowLooper.idleMainLooper();
        // The cast fails if Done did not leave a text layer as the current layer.
        LayerManager texts = (LayerManager) activity.layerManager.currentLayer;
        assertTrue(activity.layerManager.layers.contains(texts));
        TextElement element = texts.getSelectedElement();
        assertEquals("Hello", element.text.toString());
        // The canvas lays the text out in the picture's bounds as it draws it.
        activity.editorView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(100, 100, android.graphics.Bitmap.Config.ARGB_8888)));
        assertFalse(element.boundsRect.isEmpty());
        assertEquals(View.GONE, activity.textInputBar.getVisibility());

        tapTool(activity, 22);
        TextToolFragment panel = (TextToolFragment) activity.currentPanel;
        SeekBar size = panel.textSizeSeekBar;
        layout(size, 1000, 60);
        long t = SystemClock.uptimeMillis();
        // Targets 80% of the track past the left padding; with no padding this is 800 of 1000.
        float x = size.getPaddingLeft() + 0.8f * (1000 - size.getPaddingLeft() - size.getPaddingRight());
        // Down at the track's start, move to x, then up at x, which makes a drag rather than a
        // single tap.
        size.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, size.getPaddingLeft(), 30, 0));
        size.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 30, 0));
        size.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 30, 0));
        ShadowLooper.idleMainLooper();
        // The expected size change is the progress minus the panel's offset, so progress at the
        // offset means no change.
        float delta = size.getProgress() - panel.textSizeOffset;
        assertTrue(delta > 0);
        // The same element must still be selected, so the size is changed in place rather than on
        // a new element.
        assertSame(element, texts.getSelectedElement());
        assertEquals(element.baseTextSize + delta, element.textSize, 0.001f);
        assertEquals(element.textSize, element.textPaint.getTextSize(), 0.001f);
    }

    /** The text style tool's Done, tapped through the window where it shows, closes the panel. */
    @Test
    public void theTextPanelsDoneTappedWhereItShowsClosesThePanel() throws Exception {
        PhotoEditorActivity activity = editor(1);
        tapTool(activity, 8);
        activity.textInputView.setText("Hello");
        activity.textInputView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        tapTool(activity, 22);
        TextToolFragment panel = (TextToolFragment) activity.currentPanel;
        StartTest.tap(activity, panel.getView().findViewById(R.id.tp_done));
        assertTrue(panel.isHidden());
        assertFalse(activity.textEditing);
    }

    @Test
    public void downloadedMosaicShowsInTheMosaicList() throws Exception {
        // Clearing the singleton makes getInstance build the database anew for this test's
        // application.
        DownloadDatabaseHolder.instance = null;
        model.MosaicItem row = new model.MosaicItem(41, "mosaic", "mosaic/m41.png");
        row.downloaded = true;
        row.localPath = new File(RuntimeEnvironment.getApplication().getFilesDir(), "m41.png").getPath();
        DownloadDao dao = DownloadDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDao();
        // The insert runs on its own thread, and get() blocks until it ends, rethrowing any
        // failure.
        Executors.newSingleThreadExecutor().submit(() -> dao.insertMosaicEntity(row)).get();

        PhotoEditorActivity activity = editor(1);
        tapTool(activity, 7);
        MosaicFragment mosaic = (MosaicFragment) activity.currentPanel;
        // The rows come from a background query, the items are made on the IO dispatcher.
        for (int i = 0; i < 200 && mosaic.getMosaicAdapter().getItemCount() < 4; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(4, mosaic.getMosaicAdapter().getItemCount());
        // The adapter holds a different MosaicItem type than the inserted row, so the id and local
        // path must carry across; the stored row is expected after three other items.
        app.mosaic.MosaicItem shown = (app.mosaic.MosaicItem) mosaic.getMosaicAdapter().items.get(3);
        assertEquals(41L, shown.id);
        assertEquals(row.localPath, shown.localPath);
    }
}
