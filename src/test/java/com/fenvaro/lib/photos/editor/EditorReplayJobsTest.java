package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorJobsTest.tapTool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.lib.photos.editor.view.AdjustmentFragment;
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment;
import com.fenvaro.lib.photos.editor.view.CropFragment;
import com.fenvaro.lib.photos.editor.view.CurvesFragment;
import com.fenvaro.lib.photos.editor.view.EditorFilterFragment;
import com.fenvaro.lib.photos.editor.view.JsonLiteralSerializer;
import com.fenvaro.lib.photos.editor.view.MosaicFragment;
import com.fenvaro.lib.photos.editor.view.SaveResultFragment;
import com.fenvaro.lib.photos.editor.view.VignetteFragment;
import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The editor's save replaying the edits on the full image, reached from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class EditorReplayJobsTest {

    /** The editor on a 64x48 picture, as home -> Edit -> picker opens it, with the processing service to bind. */
    private static PhotoEditorActivity openEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File picked = new File(app.getCacheDir(), "replay.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity home = StartTest.start();
        home.findViewById(com.fenvaro.camera.makeup.R.id.home_edit).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(home);
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(picked));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key-select-uris", uris));
        ShadowLooper.idleMainLooper();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, shadow.getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    /** Taps the save button and answers the bytes of the row the save wrote. */
    private static byte[] save(PhotoEditorActivity editor) throws Exception {
        EditorSaveJobsTest.MediaProvider.rows.clear();
        EditorSaveJobsTest.MediaProvider.inserted.clear();
        Robolectric.setupContentProvider(EditorSaveJobsTest.MediaProvider.class, MediaStore.AUTHORITY);
        editor.findViewById(R.id.editor_save).performClick();
        for (int i = 0; i < 300 && !(editor.saveResultFragment != null && editor.saveResultFragment.isAdded()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(editor.saveResultFragment != null && editor.saveResultFragment.isAdded());
        Uri saved = ((SaveResultFragment) editor.saveResultFragment).getSavedUri();
        return Files.readAllBytes(EditorSaveJobsTest.MediaProvider.file(saved).toPath());
    }

    @Test
    public void savedPictureIsStraightenedAsOnTheCropPage() throws Exception {
        PhotoEditorActivity editor = openEditor();
        tapTool(editor, 6);
        CropFragment crop = (CropFragment) editor.currentPanel;
        straighten(crop);
        crop.getView().findViewById(R.id.iv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(45f, editor.getHistory().currentRecord().getMatrix().getAngle(), 0f);

        byte[] file = save(editor);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(file, 0, file.length, bounds);
        // The final pass loads the 64x48 picture fitted into 1920x1920 (1920x1440); replaying the
        // straighten keeps the box that fits inside it turned by 45 degrees: sqrt(2) * 3 / 7 of each side.
        // (The test graphics draw no pixels through a matrix, so a flip leaves no mark; the size does.)
        double kept = Math.sqrt(2) * 3 / 7;
        assertEquals(1920 * kept, bounds.outWidth, 1.0);
        assertEquals(1440 * kept, bounds.outHeight, 1.0);
    }

    /** The JPEG's first quantization table (after the DQT marker FF DB, its length and its id byte). */
    private static byte[] quantization(byte[] jpeg) {
        for (int i = 0; i + 69 < jpeg.length; i++) {
            if ((jpeg[i] & 0xff) == 0xff && (jpeg[i + 1] & 0xff) == 0xdb) return Arrays.copyOfRange(jpeg, i + 5, i + 69);
        }
        throw new AssertionError("no DQT");
    }

    @Test
    public void qualityChosenOnTheSettingsScreenIsTheSavedJpegsQuality() throws Exception {
        PhotoEditorActivity editor = openEditor();
        RecyclerView qualities = EditorJobsTest.openSettings(editor).qualityList;
        qualities.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        qualities.layout(0, 0, 1000, qualities.getMeasuredHeight());
        // "Low", the third choice.
        qualities.findViewHolderForAdapterPosition(2).itemView.performClick();

        byte[] file = save(editor);
        ByteArrayOutputStream low = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 30, low);
        assertArrayEquals(quantization(low.toByteArray()), quantization(file));
    }

    /** The parameters the save's last render gave its algorithm of the given key (the GPU stand-in keeps them). */
    private static Map<String, Object> rendered(String key) {
        Map<String, Object> parameters = GpuImageProcNativeBridge.renderedParameters(key);
        assertNotNull(parameters);
        return parameters;
    }

    /** The filter tool's panel, opened on its first LUT category. */
    private static EditorFilterFragment lutCategory(PhotoEditorActivity editor) throws Exception {
        tapTool(editor, 11);
        EditorFilterFragment filters = (EditorFilterFragment) editor.filterFragment;
        EditorPanelJobsTest.tapRow(filters.categoryRecycler, 1);
        return filters;
    }

    @Test
    public void savedPictureTakesTheLutFilterAndTheVignette() throws Exception {
        PhotoEditorActivity editor = openEditor();
        EditorFilterFragment filters = lutCategory(editor);
        EditorPanelJobsTest.tapRow(filters.filterRecycler, 1);
        filters.applyButton.performClick();
        tapTool(editor, 20);
        VignetteFragment vignette = (VignetteFragment) editor.currentPanel;
        EditorPanelJobsTest.drag(vignette.sizeSeekBar, 0.3f);
        EditorPanelJobsTest.drag(vignette.strengthSeekBar, 0.5f);
        vignette.saveButton.performClick();
        ShadowLooper.idleMainLooper();

        // The save ends; its render has the filter's LUT picture (512 wide) and the vignette's size (halved) and strength.
        save(editor);
        assertEquals(512, GpuImageProcNativeBridge.getImageFrameWidth((Long) rendered("lut").get("lut_frame")));
        assertEquals(vignette.sizeValue / 200f, (Float) rendered("vignette").get("radius"), 0.0001f);
        assertEquals(vignette.strengthValue / 100f, (Float) rendered("vignette").get("strength"), 0.0001f);
    }

    @Test
    public void aTappedFilterTileIsRenderedOnTheCanvasPictureWhichTheCanvasShowsUntilTheCancel() throws Exception {
        PhotoEditorActivity editor = openEditor();
        EditorFilterFragment filters = lutCategory(editor);
        java.util.List<GpuImageProcNativeBridge.Render> renders = recordRenders(editor);
        StartTest.tap(editor, filters.filterRecycler.findViewHolderForAdapterPosition(1).itemView);
        canvasRendered(editor);
        // One render of the canvas's 64x48 picture with the tile's LUT picture (512 wide), which the canvas shows.
        assertEquals(1, renders.size());
        GpuImageProcNativeBridge.Render render = renders.get(0);
        assertEquals(64, render.width);
        assertEquals(48, render.height);
        assertEquals(512, GpuImageProcNativeBridge.getImageFrameWidth((Long) render.parameters.get("lut").get("lut_frame")));
        assertSame(render.bitmap, editor.imageLayer.bitmap);

        // Cancelled: the kept edits are shown again, rendered from the picture as loaded: the panel's first LUT, which
        // has no picture.
        StartTest.tap(editor, filters.cancelButton);
        canvasRendered(editor);
        assertEquals(2, renders.size());
        assertEquals(0, GpuImageProcNativeBridge.getImageFrameWidth((Long) renders.get(1).parameters.get("lut").get("lut_frame")));
        assertSame(renders.get(1).bitmap, editor.imageLayer.bitmap);
    }

    @Test
    public void filterCategorysFirstTileLeavesThePictureUnfilteredAndTheSaveEnds() throws Exception {
        PhotoEditorActivity editor = openEditor();
        EditorFilterFragment filters = lutCategory(editor);
        // A LUT tile first: the first tile tapped after it is the one applied.
        EditorPanelJobsTest.tapRow(filters.filterRecycler, 1);
        EditorPanelJobsTest.tapRow(filters.filterRecycler, 0);
        filters.applyButton.performClick();
        ShadowLooper.idleMainLooper();

        java.util.List<GpuImageProcNativeBridge.Render> renders = recordRenders(editor);
        save(editor);
        for (GpuImageProcNativeBridge.Render render : renders) assertNull(render.parameters.get("lut"));
    }

    @Test
    public void collageFilterPagesFirstTileAfterALutTileRecordsNoLutWhenThePageIsLeft() throws Exception {
        PhotoEditorActivity editor = EditorJobsTest.editor(2);
        com.fenvaro.lib.photos.editor.view.LayoutsFragment layouts = EditorJobsTest.layoutsPage(editor, 1);
        com.fenvaro.lib.photos.editor.view.FilterPanelFragment filters = (com.fenvaro.lib.photos.editor.view.FilterPanelFragment)
                layouts.getChildFragmentManager().findFragmentByTag("CategoryFxFragment");
        // The second category, a LUT tile, then its first tile (row 0, unfiltered); then the adjustment page.
        EditorPanelJobsTest.tapRow(filters.filterList, 1);
        EditorPanelJobsTest.tapRow(filters.categoryList, 1);
        EditorPanelJobsTest.tapRow(filters.categoryList, 0);
        layouts.bottomRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();

        // The edits in force, which the save renders, have no LUT.
        app.edit.EditRecord record = editor.getHistory().findRecordById(app.edit.EditAction.FILTERS);
        assertTrue(record.extra == null || record.extra.type != app.filter.FilterType.LUT);
        for (edit.ColorEdit filter : editor.getHistory().currentRecord().history) assertTrue(filter.type != app.filter.FilterType.LUT);
    }

    @Test
    public void filterReopenedAndCancelledSavesTheLutAppliedBefore() throws Exception {
        PhotoEditorActivity editor = openEditor();
        EditorFilterFragment filters = lutCategory(editor);
        EditorPanelJobsTest.tapRow(filters.filterRecycler, 1);
        int applied = filters.getCurrentFilter().lutResId;
        filters.applyButton.performClick();
        ShadowLooper.idleMainLooper();
        // Opened again, another LUT tile tapped, and cancelled.
        EditorFilterFragment again = lutCategory(editor);
        EditorPanelJobsTest.tapRow(again.filterRecycler, 2);
        assertTrue(again.getCurrentFilter().lutResId != applied);
        again.cancelButton.performClick();
        ShadowLooper.idleMainLooper();

        // The record the save renders keeps the LUT applied before, and the save draws a LUT.
        app.edit.EditRecord record = editor.getHistory().findRecordById(app.edit.EditAction.FILTERS);
        assertEquals(applied, record.extra.lutResId);
        for (edit.ColorEdit filter : record.history) assertEquals(applied, filter.lutResId);
        save(editor);
        assertNotNull(rendered("lut").get("lut_frame"));
    }

    /** On the open curves panel, presses the RGB curve at (x, y), drags it 4 up, and taps the given button (confirm or cancel). */
    private static void bendCurve(PhotoEditorActivity editor, float x, float y, int button) throws Exception {
        CurvesFragment curves = (CurvesFragment) editor.currentPanel;
        View view = editor.curvesView;
        view.measure(View.MeasureSpec.makeMeasureSpec(256, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(256, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 256, 256);
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 4, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 4, 0));
        curves.getView().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Checks the save's last curves render drew the red table the curves view holds. */
    private static void assertCurveSaved(PhotoEditorActivity editor) throws Exception {
        save(editor);
        int[] red = editor.curvesView.colorEdit.curve.red;
        byte[] rendered = (byte[]) rendered("curves").get("red_gradient");
        for (int i = 0; i < 256; i++) assertEquals((byte) red[i], rendered[i]);
    }

    @Test
    public void savedPictureTakesTheCurve() throws Exception {
        PhotoEditorActivity editor = openEditor();
        tapTool(editor, 36);
        bendCurve(editor, 128, 64, R.id.btn_confirm);
        assertCurveSaved(editor);
    }

    @Test
    public void curvesReopenedShowTheSavedCurveAndASecondBendReachesTheSave() throws Exception {
        PhotoEditorActivity editor = openEditor();
        tapTool(editor, 36);
        bendCurve(editor, 128, 64, R.id.btn_confirm);
        int[] first = editor.curvesView.colorEdit.curve.red.clone();
        app.edit.EditRecord record = editor.getHistory().currentRecord();

        tapTool(editor, 36);
        assertSame(record.extra, editor.curvesView.colorEdit);
        assertSame(record.getMode().extra, editor.curvesView.curveEditor.getCurves());
        bendCurve(editor, 192, 120, R.id.btn_confirm);
        assertFalse(Arrays.equals(first, editor.curvesView.colorEdit.curve.red));
        assertCurveSaved(editor);
    }

    @Test
    public void curvesReopenedAndCancelledShowAndSaveTheCurveConfirmedBefore() throws Exception {
        PhotoEditorActivity editor = openEditor();
        tapTool(editor, 36);
        bendCurve(editor, 128, 64, R.id.btn_confirm);
        int[] first = editor.curvesView.colorEdit.curve.red.clone();
        tapTool(editor, 36);
        bendCurve(editor, 192, 120, R.id.btn_cancel);

        // Opened again, the panel's RGB curve gives the confirmed table.
        tapTool(editor, 36);
        int[] shown = new int[256];
        com.fenvaro.media.matrix.proc.base.CurveEditor.Companion.buildLookupTable(shown, editor.curvesView.curveEditor.getCurves()[0]);
        assertArrayEquals(first, shown);
        editor.currentPanel.getView().findViewById(R.id.btn_cancel).performClick();
        ShadowLooper.idleMainLooper();

        save(editor);
        byte[] rendered = (byte[]) rendered("curves").get("red_gradient");
        for (int i = 0; i < 256; i++) assertEquals((byte) first[i], rendered[i]);
    }

    /** Drags the crop page's straighten slider to its right end: 45 degrees. */
    private static void straighten(CropFragment crop) {
        crop.getView().findViewById(R.id.btn_rotate).performClick();
        View rotate = crop.getView().findViewById(R.id.seek_rotate);
        rotate.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rotate.layout(0, 0, 1000, 100);
        long t = SystemClock.uptimeMillis();
        rotate.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 50, 0));
        rotate.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 1000, 50, 0));
        rotate.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1000, 50, 0));
    }

    /** Opens the adjust tool, picks its tool of the given type, drags its slider and confirms. */
    private static void adjust(PhotoEditorActivity editor, app.filter.FilterType type) throws Exception {
        tapTool(editor, 21);
        AdjustmentFragment adjust = (AdjustmentFragment) editor.currentPanel;
        EditorPanelJobsTest.waitFor(() -> adjust.getCurrentParam() != null);
        int position = 0;
        while (adjust.getToolList().get(position).type != type) position++;
        EditorPanelJobsTest.tapRow(adjust.mRecyclerView, position);
        EditorPanelJobsTest.drag(adjust.seekbar, 0.8f);
        adjust.ibDone.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Has the GPU stand-in keep each render from now on, in the list answered, once the canvas's renders asked before have ended. */
    private static java.util.List<GpuImageProcNativeBridge.Render> recordRenders(PhotoEditorActivity editor) throws Exception {
        canvasRendered(editor);
        GpuImageProcNativeBridge.renders = new java.util.concurrent.CopyOnWriteArrayList<>();
        return GpuImageProcNativeBridge.renders;
    }

    /** Waits until the renders asked of the processing thread have ended and the canvas shows the last. */
    private static void canvasRendered(PhotoEditorActivity editor) throws Exception {
        java.util.concurrent.CountDownLatch ended = new java.util.concurrent.CountDownLatch(1);
        editor.processingService.submit((Runnable) ended::countDown);
        assertTrue(ended.await(30, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
    }

    /** The renders whose algorithm of the given key has the parameter of that name set, not 0. */
    private static java.util.List<GpuImageProcNativeBridge.Render> rendersWith(java.util.List<GpuImageProcNativeBridge.Render> renders, String key) {
        java.util.List<GpuImageProcNativeBridge.Render> found = new ArrayList<>();
        for (GpuImageProcNativeBridge.Render render : renders) {
            Map<String, Object> parameters = render.parameters.get(key);
            if (parameters != null && parameters.get(key) instanceof Float && (Float) parameters.get(key) != 0f) found.add(render);
        }
        return found;
    }

    @Test
    public void brightnessBeforeACropIsDrawnOnceBeforeItAndAContrastAfterItOnceAfterIt() throws Exception {
        PhotoEditorActivity editor = openEditor();
        adjust(editor, app.filter.FilterType.BRIGHTNESS);
        tapTool(editor, 6);
        CropFragment crop = (CropFragment) editor.currentPanel;
        straighten(crop);
        crop.getView().findViewById(R.id.iv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        adjust(editor, app.filter.FilterType.CONTRAST);

        java.util.List<GpuImageProcNativeBridge.Render> renders = recordRenders(editor);
        save(editor);
        // The picture is loaded at 1920x1440; the straighten keeps sqrt(2) * 3 / 7 of each side.
        java.util.List<GpuImageProcNativeBridge.Render> brightness = rendersWith(renders, "brightness");
        assertEquals(1, brightness.size());
        assertEquals(1920, brightness.get(0).width);
        java.util.List<GpuImageProcNativeBridge.Render> contrast = rendersWith(renders, "contrast");
        assertEquals(1, contrast.size());
        assertEquals(1920 * Math.sqrt(2) * 3 / 7, contrast.get(0).width, 1.0);
    }

    @Test
    public void brightnessDraggedAgainAndCancelledLeavesTheSaveWithTheBrightnessDoneBeforeAndTheLut() throws Exception {
        PhotoEditorActivity editor = openEditor();
        EditorFilterFragment filters = lutCategory(editor);
        EditorPanelJobsTest.tapRow(filters.filterRecycler, 1);
        filters.applyButton.performClick();
        adjust(editor, app.filter.FilterType.BRIGHTNESS);
        float done = editor.getHistory().currentRecord().extra.intensity;
        tapTool(editor, 21);
        AdjustmentFragment again = (AdjustmentFragment) editor.currentPanel;
        EditorPanelJobsTest.waitFor(() -> again.getCurrentParam() != null);
        EditorPanelJobsTest.drag(again.seekbar, 0.3f);
        again.btnCancel.performClick();
        // The dialog's confirm button.
        ((android.view.ViewGroup) ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();

        save(editor);
        assertEquals(done * 0.2f, (Float) rendered("brightness").get("brightness"), 0.0001f);
        assertEquals(512, GpuImageProcNativeBridge.getImageFrameWidth((Long) rendered("lut").get("lut_frame")));
    }

    /** Notes each path drawn (on any canvas) with its bounds after its transform and its stroke width: the test graphics draw none. */
    @org.robolectric.annotation.Implements(value = android.graphics.Canvas.class, isInAndroidSdk = false)
    public static class DrawnPaths extends org.robolectric.shadows.ShadowLegacyCanvas {
        static final java.util.List<float[]> drawn = new java.util.concurrent.CopyOnWriteArrayList<>();

        @org.robolectric.annotation.Implementation
        protected void drawPath(android.graphics.Path path, android.graphics.Paint paint) {
            android.graphics.RectF bounds = new android.graphics.RectF();
            path.computeBounds(bounds, true);
            drawn.add(new float[] {bounds.left, bounds.top, bounds.right, bounds.bottom, paint.getStrokeWidth()});
            super.drawPath(path, paint);
        }

        /** Whether a path was drawn over (left, top)-(right, bottom) with the given width, to a hundredth. */
        static boolean has(float left, float top, float right, float bottom, float width) {
            return drawn.stream().anyMatch(path -> Math.abs(path[0] - left) < 0.01f && Math.abs(path[1] - top) < 0.01f
                    && Math.abs(path[2] - right) < 0.01f && Math.abs(path[3] - bottom) < 0.01f && Math.abs(path[4] - width) < 0.01f);
        }
    }

    /** Opens the crop page and picks its 1:1 ratio, the third. */
    private static CropFragment cropOnSquare(PhotoEditorActivity editor) throws Exception {
        tapTool(editor, 6);
        CropFragment crop = (CropFragment) editor.currentPanel;
        crop.getView().findViewById(R.id.btn_ratio).performClick();
        EditorPanelJobsTest.tapRow((RecyclerView) crop.getView().findViewById(R.id.rv_ratio), 2);
        return crop;
    }

    @Test
    public void ratioCropSavesASquareOfTheChosenPartAndAContrastAfterItOnTheSquare() throws Exception {
        PhotoEditorActivity editor = openEditor();
        CropFragment crop = cropOnSquare(editor);
        crop.getView().findViewById(R.id.iv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        // The canvas still draws the picture over its area, (0,40)-(320,280), the frame's chosen square left in it.
        java.util.List<Object[]> draws = EditorJobsTest.bitmapDraws(editor.editorView);
        android.graphics.RectF shown = new android.graphics.RectF(0, 0, 64, 48);
        ((android.graphics.Matrix) draws.get(0)[1]).mapRect(shown);
        assertArrayEquals(new float[] {0, 40, 320, 280}, new float[] {shown.left, shown.top, shown.right, shown.bottom}, 0.01f);
        assertTrue(shown.contains(editor.cropControllerView.geometry.crop));
        // Only the chosen square, (40,40)-(280,280), shows.
        assertEquals(new android.graphics.RectF(40, 40, 280, 280), draws.get(0)[2]);
        adjust(editor, app.filter.FilterType.CONTRAST);

        java.util.List<GpuImageProcNativeBridge.Render> renders = recordRenders(editor);
        byte[] file = save(editor);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(file, 0, file.length, bounds);
        // The 64x48 picture shows at (0,40)-(320,280) of the 320x320 canvas; the 1:1 frame is its centred
        // 240x240 square, which the save (picture loaded at 1920x1440, x6) draws from (240,0)-(1680,1440).
        assertEquals(1440, bounds.outWidth);
        assertEquals(1440, bounds.outHeight);
        android.graphics.Matrix drawn = new android.graphics.Matrix();
        editor.getHistory().findRecordById(app.edit.EditAction.CROP).getMatrix().getMatrix().invert(drawn);
        android.graphics.RectF source = new android.graphics.RectF(0, 0, 1440, 1440);
        drawn.mapRect(source);
        assertEquals(240, source.left, 0.5);
        assertEquals(0, source.top, 0.5);
        assertEquals(1680, source.right, 0.5);
        assertEquals(1440, source.bottom, 0.5);
        java.util.List<GpuImageProcNativeBridge.Render> contrast = rendersWith(renders, "contrast");
        assertEquals(1, contrast.size());
        assertEquals(1440, contrast.get(0).width);
        assertEquals(1440, contrast.get(0).height);
    }

    @Test
    public void ratioCancelledThenTheReopenedCropPageConfirmedSavesTheWholePictureAndAStraightenOfIt() throws Exception {
        PhotoEditorActivity editor = openEditor();
        CropFragment crop = cropOnSquare(editor);
        crop.getView().findViewById(R.id.iv_cancel).performClick();
        ShadowLooper.idleMainLooper();
        tapTool(editor, 6);
        editor.currentPanel.getView().findViewById(R.id.iv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        EditorSaveJobsTest.save(editor);
        BitmapFactory.Options bounds = EditorSaveJobsTest.savedSize(editor);
        assertEquals(1920, bounds.outWidth);
        assertEquals(1440, bounds.outHeight);
        // Back to the editing (the save page's "more"), straightened by 45 degrees on the page opened again: sqrt(2) * 3 / 7
        // of each side, not of a square.
        editor.saveResultFragment.getView().findViewById(R.id.moreButton).performClick();
        ShadowLooper.idleMainLooper();
        tapTool(editor, 6);
        straighten((CropFragment) editor.currentPanel);
        editor.currentPanel.getView().findViewById(R.id.iv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        EditorSaveJobsTest.save(editor);
        bounds = EditorSaveJobsTest.savedSize(editor);
        assertEquals(1920 * Math.sqrt(2) * 3 / 7, bounds.outWidth, 1.0);
        assertEquals(1440 * Math.sqrt(2) * 3 / 7, bounds.outHeight, 1.0);
    }

    @Test
    @org.robolectric.annotation.Config(shadows = DrawnPaths.class)
    public void mosaicCellsBrushedReachTheSaveWithTheirKindAndStrokesAndTheEraserTakesAStrokeBack() throws Exception {
        // A fetched pattern, its row as the panel's download leaves it (nothing in the app fills the table).
        Application application = RuntimeEnvironment.getApplication();
        File pattern = new File(application.getFilesDir(), "pattern.png");
        try (FileOutputStream out = new FileOutputStream(pattern)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        model.MosaicItem row = new model.MosaicItem(3002, "mosaic", "p1");
        row.downloaded = true;
        row.localPath = pattern.getPath();
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                app.download.dao.DownloadDatabaseHolder.getInstance(application).getDao().insertMosaicEntity(row)).get();
        PhotoEditorActivity editor = openEditor();
        // A 640x640 canvas: the 64x48 picture is shown at x10, at (0,80)-(640,560).
        View canvas = editor.editorView;
        canvas.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 640, 640);

        // The second built-in cell (a filtered copy) brushed, Done, and the panel closed; then, in the panel
        // opened again, the pattern brushed and the end of its stroke erased.
        tapTool(editor, 7);
        MosaicFragment mosaic = (MosaicFragment) editor.currentPanel;
        EditorPanelJobsTest.tapRow(mosaic.mosaicRecycler, 1);
        assertEquals(1, mosaic.getMosaicAdapter().selectedPosition);
        EditorMorePanelJobsTest.stroke(canvas::dispatchTouchEvent, 5, 85, 40, 110);
        mosaic.getView().findViewById(R.id.btnMosaicDone).performClick();
        tapTool(editor, 7);
        MosaicFragment patterns = (MosaicFragment) editor.currentPanel;
        EditorPanelJobsTest.waitFor(() -> patterns.mosaicRecycler.getAdapter().getItemCount() == 4);
        EditorPanelJobsTest.tapRow(patterns.mosaicRecycler, 3);
        assertEquals(3, patterns.getMosaicAdapter().selectedPosition);
        EditorMorePanelJobsTest.stroke(canvas::dispatchTouchEvent, 7, 89, 50, 89);
        patterns.getView().findViewById(R.id.ivMosaicEraser).performClick();
        EditorMorePanelJobsTest.stroke(canvas::dispatchTouchEvent, 45, 88, 51, 90);
        patterns.getView().findViewById(R.id.btnMosaicDone).performClick();
        ShadowLooper.idleMainLooper();
        java.util.List<gallery.transform.BrushStroke> strokes = editor.getHistory().currentRecord().getSettings().points;
        assertEquals(2, strokes.size());
        assertTrue(!strokes.get(0).isEraser() && strokes.get(1).isEraser());

        java.util.List<GpuImageProcNativeBridge.Render> renders = recordRenders(editor);
        DrawnPaths.drawn.clear();
        save(editor);
        // Kind 1 renders the panel's mosaic filter of type 1 on a copy of the picture.
        assertTrue(renders.stream().anyMatch(render -> render.parameters.containsKey("mosaic")
                && Float.valueOf(1f).equals(render.parameters.get("mosaic").get("mosaicType"))));
        // The picture is saved at 1920x1440, x30: each stroke lands where it was brushed on the picture, its
        // 20 px on the canvas (2 of the picture's) 60 px wide; and the pattern file is drawn.
        assertTrue(DrawnPaths.has(15, 15, 120, 90, 60));
        assertTrue(DrawnPaths.has(21, 27, 150, 27, 60));
        assertTrue(DrawnPaths.has(135, 24, 153, 30, 60));
        String drawn = shadowOf(renders.get(renders.size() - 1).bitmap).getDescription();
        assertTrue(drawn.contains("Bitmap for file:" + pattern.getPath()));
        // The stroke the canvas shows (and a next save draws) stays where it was brushed, in the picture's pixels.
        android.graphics.RectF brushed = new android.graphics.RectF();
        strokes.get(0).getLinePath().computeBounds(brushed, true);
        assertArrayEquals(new float[] {0.7f, 0.9f, 5f, 0.9f}, new float[] {brushed.left, brushed.top, brushed.right, brushed.bottom}, 0.001f);
    }
}
