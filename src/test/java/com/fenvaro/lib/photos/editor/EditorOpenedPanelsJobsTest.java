package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorJobsTest.editor;
import static com.fenvaro.lib.photos.editor.EditorJobsTest.tapTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.JsonWriter;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.crop.ImageLayer;
import app.crop.StickerView;
import app.edit.EditAction;
import app.edit.EditRecord;

import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.lib.photos.editor.view.BackgroundFragment;
import com.fenvaro.lib.photos.editor.view.BlendModeFragment;
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment;
import com.fenvaro.lib.photos.editor.view.CutoutFragment;
import com.fenvaro.lib.photos.editor.view.EditorFilterFragment;
import com.fenvaro.lib.photos.editor.view.FreeFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.SaveResultFragment;
import com.fenvaro.lib.photos.editor.widget.EditorCutoutView;
import com.fenvaro.lib.photos.stickershop.StickerJobsTest;
import com.fenvaro.photos.gallery.GalleryJobsTest;
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity;

import editor.layer.BackgroundLayer;
import editor.layer.FreeBackgroundLayer;
import gallery.transform.MirrorMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import com.bumptech.glide.Glide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The editor's panels that its tool strip and the cutout's result open, reached from the editor's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StickerJobsTest.FreshApplication.class)
public class EditorOpenedPanelsJobsTest {

    /** The import's end queues the remote config downloads: WorkManager is the test driver. */
    @Before
    public void testWorkManager() throws InterruptedException {
        // A fresh app gets a fresh Glide: an earlier test's Glide would serve its cached pictures. The picture loads an
        // earlier test left on AsyncTask's serial executor end first: a load whose Glide is torn down under it waits for
        // ever, and every later task of that executor with it.
        StickerJobsTest.awaitSerialExecutor();
        Glide.tearDown();
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A collage of two pictures whose background tool (19) is tapped: its panel, listing its entries. */
    private static BackgroundFragment backgroundPanel() throws Exception {
        StickerJobsTest.awaitImports();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(EditorJobsTest.image(0));
        uris.add(EditorJobsTest.image(1));
        PhotoEditorActivity editor = EditorSaveJobsTest.collageEditor(uris);
        tapTool(editor, 19);
        BackgroundFragment panel = (BackgroundFragment) editor.currentPanel;
        assertTrue(panel.isAdded());
        // The plain colour first, then the bundled free background of download-db.
        waitFor(() -> panel.adapter.getItemCount() == 2);
        return panel;
    }

    @Test
    public void backgroundToolPutsTheChosenFreeBackgroundUnderTheCollageForTheCanvasAndTheSave() throws Exception {
        BackgroundFragment panel = backgroundPanel();
        PhotoEditorActivity editor = (PhotoEditorActivity) panel.requireActivity();
        tapRow(panel.recyclerView, 1);

        BackgroundLayer layer = (BackgroundLayer) editor.layerManager.layers.get(0);
        waitFor(() -> layer.drawable != null);
        assertFalse(layer.showColor);
        String path = "file:///android_asset/editor_frees/freeCollage1/highRes/free_1.png";
        assertEquals(path, layer.path);
        Bitmap picture = ((android.graphics.drawable.BitmapDrawable) layer.drawable).getBitmap();
        assertEquals(0xbb6bd9, picture.getPixel(10, 10) & 0xffffff);
        assertEquals(1, editor.backgroundState.selectPosition);
        // The save writes the document once its cells are laid out: the background goes with it, under the collage.
        waitFor(() -> editor.collageLayer.elements.stream().allMatch(e -> ((app.crop.ImageLayerView) e).viewBounds != null));
        StringWriter json = new StringWriter();
        editor.document.serialize(new JsonWriter(json));
        String saved = json.toString();
        assertTrue(saved.indexOf("\"BACKGROUND\"") >= 0 && saved.indexOf("\"BACKGROUND\"") < saved.indexOf("\"COLLAGE\""));
        assertTrue(saved.contains(path.replace("/", "\\/")) || saved.contains(path));
    }

    @Test
    public void theChosenFreeBackgroundStaysSelectedAfterAReopeningWithNoTap() throws Exception {
        BackgroundFragment panel = backgroundPanel();
        PhotoEditorActivity editor = (PhotoEditorActivity) panel.requireActivity();
        tapRow(panel.recyclerView, 1);
        // The tool tapped again closes the panel and opens it anew; the second opening is left with no tap.
        tapTool(editor, 19);
        waitFor(() -> ((BackgroundFragment) editor.currentPanel).adapter.getItemCount() == 2);
        tapTool(editor, 19);
        BackgroundFragment reopened = (BackgroundFragment) editor.currentPanel;
        waitFor(() -> reopened.adapter.getItemCount() == 2);
        assertEquals(1, reopened.selectedPosition);
        assertEquals(reopened.downloadItems.get(1).fileName, reopened.label.getText().toString());
    }

    @Test
    public void aCollageBackgroundGoneWithTheCollageToAFreeTemplateIsNotShownByThePanelOfTheCollageBuiltAgain() throws Exception {
        BackgroundFragment panel = backgroundPanel();
        PhotoEditorActivity editor = (PhotoEditorActivity) panel.requireActivity();
        tapRow(panel.getView().findViewById(R.id.recycler_background_color_set), 3);
        // Templates -> the free template -> the collage tab's second template.
        tapTool(editor, 25);
        LayoutsFragment layouts = (LayoutsFragment) editor.layoutPageFragment;
        EditorSplicingJobsTest.tapFreeTemplate(layouts);
        EditorSplicingJobsTest.tapCollageTemplate(layouts);
        // The canvas and the save have the new collage alone, and its reopened Background panel selects no swatch.
        assertEquals(java.util.Arrays.asList(editor.collageLayer), editor.layerManager.layers);
        StringWriter json = new StringWriter();
        editor.document.serialize(new JsonWriter(json));
        assertFalse(json.toString().contains("\"BACKGROUND\""));
        tapTool(editor, 19);
        BackgroundFragment reopened = (BackgroundFragment) editor.currentPanel;
        waitFor(() -> reopened.adapter.getItemCount() == 2);
        assertEquals(-1, reopened.colorAdapter.getSelectedPosition());
    }

    @Test
    public void aFreeBackgroundGoneWithTheFreeFrameToACollageIsNotShownByThePanelOfTheFrameBuiltAgain() throws Exception {
        StickerJobsTest.awaitImports();
        PhotoEditorActivity[] opened = new PhotoEditorActivity[1];
        LayoutsFragment layouts = EditorSplicingJobsTest.layoutsPage(opened, Color.GREEN, Color.GREEN);
        PhotoEditorActivity editor = opened[0];
        EditorSplicingJobsTest.tapFreeTemplate(layouts);
        tapTool(editor, 32);
        tapRow(editor.freeFragment.getView().findViewById(R.id.recycler_background_color_set), 3);
        // The panel's Done (it lies over the strip and the templates page); Templates -> the collage tab's second
        // template -> the free template again.
        StartTest.tap(editor, editor.freeFragment.doneButton);
        tapTool(editor, 25);
        LayoutsFragment again = (LayoutsFragment) editor.layoutPageFragment;
        EditorSplicingJobsTest.tapCollageTemplate(again);
        EditorSplicingJobsTest.tapFreeTemplate(again);
        // The frame built again shows the bundled picture, and its reopened panel selects no colour.
        assertFalse(editor.freeBackgroundLayer.showColor);
        tapTool(editor, 32);
        assertFalse(editor.freeFragment.state.isShowColor);
        assertEquals(-1, editor.freeFragment.colorAdapter.getSelectedPosition());
    }

    @Test
    public void backgroundPanelSetsAColourAndABlurredOwnPictureWhichTheReopenedPanelTakesBack() throws Exception {
        new GalleryJobsTest().setUp();
        Uri own = GalleryJobsTest.putImage("own.jpg", 1_000L);
        File ownFile = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera/own.jpg");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(own, () -> {
            try {
                return new java.io.FileInputStream(ownFile);
            } catch (java.io.FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        BackgroundFragment panel = backgroundPanel();
        PhotoEditorActivity editor = (PhotoEditorActivity) panel.requireActivity();
        // A palette colour: the fourth, red.
        tapRow(panel.getView().findViewById(R.id.recycler_background_color_set), 3);
        BackgroundLayer layer = (BackgroundLayer) editor.layerManager.layers.get(0);
        assertTrue(layer.showColor);
        assertEquals(0xFFF44336, layer.color);
        // The user's own picture from the picker, blurred.
        panel.getView().findViewById(R.id.btn_background_custom_image).performClick();
        ShadowActivity shadow = Shadows.shadowOf(editor);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        android.app.Activity picker = Robolectric.buildActivity(CGallerySelectActivity.class, pick).setup().get();
        waitFor(() -> GalleryJobsTest.findGrid(picker.getWindow().getDecorView()).getAdapter().getItemCount() == 1);
        tapRow(GalleryJobsTest.findGrid(picker.getWindow().getDecorView()), 0);
        shadow.receiveResult(pick, android.app.Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        panel.blurSeekBar.setProgress(8);
        assertTrue(layer.customImage && !layer.showColor);
        assertEquals(own.toString(), layer.path);
        assertEquals(8, layer.blurRadius);
        waitFor(() -> layer.drawable != null);

        // Reopened, the panel takes its choices back, under its title.
        tapTool(editor, 19);
        BackgroundFragment reopened = (BackgroundFragment) editor.currentPanel;
        assertTrue(reopened != panel);
        waitFor(() -> reopened.adapter.getItemCount() == 2);
        assertEquals(editor.getString(R.string.cutout_title_background), reopened.label.getText().toString());
        assertEquals(8, reopened.blurSeekBar.getProgress());
        assertTrue(reopened.state.isCustomImage);
        assertEquals(0xFFF44336, reopened.state.selectColor);
        assertEquals(3, reopened.state.colorPosition);
    }

    /** A picture with a subject: a red square on a white ground. */
    private static Uri subjectPicture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 20; x < 44; x++) for (int y = 12; y < 36; y++) bitmap.setPixel(x, y, Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "subject.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void autoCutoutFindsTheSubjectWhoseCutBecomesTheBaseAndOpensItsBackgroundPanel() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(subjectPicture());
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                        .putParcelableArrayListExtra("key-select-uris", uris)).setup().get();
        ShadowLooper.idleMainLooper();
        tapTool(activity, 35);
        CutoutFragment cutout = activity.cutoutFragment;
        EditorCutoutView view = cutout.getView().findViewById(R.id.cutout_view);
        waitFor(() -> view.getCanEdit() && view.isManualMode && view.pendingTasks == 0);
        // The subject was found: the panel works on its mask (the ground cleared, the square kept).
        assertTrue(view.useAiMask);
        assertEquals(0, Color.alpha(view.aiMaskBitmap.getPixel(2, 2)));
        assertEquals(Color.RED, view.aiMaskBitmap.getPixel(32, 24));

        cutout.getView().findViewById(R.id.cutout_ok).performClick();
        waitFor(() -> activity.getHistory().currentRecord().type == EditAction.CUTOUT);
        EditRecord record = activity.getHistory().currentRecord();
        // The cut picture is the base the save starts from.
        assertEquals(record, activity.getHistory().findLastCutoutRecord());
        Bitmap cut = BitmapFactory.decodeFile(((Uri) record.getSubItems().get(0)).getPath());
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
        assertEquals(Color.RED, cut.getPixel(32, 24));
        assertEquals(0, Color.alpha(activity.imageLayer.getBitmap().getPixel(2, 2)));
        // Its background panel opens on it.
        CutoutBackgroundFragment background = (CutoutBackgroundFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CutoutBackgroundFragment");
        assertNotNull(background);
        assertTrue(background.isAdded());
        assertEquals(((Uri) record.getSubItems().get(0)).getPath(), background.getImagePath());
        // Its picture, the cut-out on its background, becomes the base in turn.
        background.getView().findViewById(R.id.btn_background_ok).performClick();
        waitFor(() -> activity.getHistory().records.size() == 2);
        assertEquals(EditAction.CUTOUT, activity.getHistory().currentRecord().type);
        assertFalse(background.isAdded());
    }

    @Test
    public void filterToolOpensTheFilterPanelOnceTheOpenPanelHasHiddenAndItRecordsTheFilter() throws Exception {
        PhotoEditorActivity activity = editor(1);
        tapTool(activity, 20);
        androidx.fragment.app.Fragment vignette = activity.currentPanel;
        tapTool(activity, 11);
        EditorFilterFragment filters = (EditorFilterFragment) activity.filterFragment;
        assertTrue(filters.isAdded());
        assertFalse(vignette.isAdded());
        tapRow(filters.categoryRecycler, 1);
        tapRow(filters.filterRecycler, 1);
        filters.applyButton.performClick();
        ShadowLooper.idleMainLooper();
        EditRecord record = activity.getHistory().currentRecord();
        assertEquals(EditAction.FILTERS, record.type);
        assertEquals(1, record.getParams().categoryIndex);
        assertFalse(filters.isAdded());
    }

    /**
     * From the start, the single image's blend tool (26) with the photo tapped in the picker: the panel, once the
     * picture loaded on the canvas (drawn once: the test graphics cannot draw the handles' overlay) and the mode
     * previews blend it.
     */
    private static BlendModeFragment blendPanelWithAPicture() throws Exception {
        return blendPanelWithAPicture(480);
    }

    /** As {@link #blendPanelWithAPicture()}, on a 640 x canvasHeight canvas. */
    private static BlendModeFragment blendPanelWithAPicture(int canvasHeight) throws Exception {
        new GalleryJobsTest().setUp();
        GalleryJobsTest.putImage("blend.jpg", 1_000L);
        PhotoEditorActivity activity = EditorCanvasJobsTest.editor(com.fenvaro.camera.makeup.R.id.home_edit, 1);
        activity.editorView.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(canvasHeight, View.MeasureSpec.EXACTLY));
        activity.editorView.layout(0, 0, 640, canvasHeight);
        tapTool(activity, 26);
        BlendModeFragment blend = (BlendModeFragment) activity.currentPanel;
        assertTrue(blend.isAdded());
        blend.addImageButton.performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // The photo tapped in the picker's grid is its answer.
        android.app.Activity picker = Robolectric.buildActivity(CGallerySelectActivity.class, pick).setup().get();
        waitFor(() -> GalleryJobsTest.findGrid(picker.getWindow().getDecorView()).getAdapter().getItemCount() == 1);
        tapRow(GalleryJobsTest.findGrid(picker.getWindow().getDecorView()), 0);
        shadow.receiveResult(pick, android.app.Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        StickerView picture = (StickerView) activity.dualExposureLayer.activeChild;
        waitFor(() -> picture.drawable != null && blend.getBlendBitmap() != null && blend.progressBar.getVisibility() == View.GONE);
        activity.dualExposureLayer.draw(new android.graphics.Canvas(Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)));
        return blend;
    }

    @Test
    public void blendToolOpensTheBlendPanelWhichBlendsAPictureFromThePickerIntoTheImage() throws Exception {
        BlendModeFragment blend = blendPanelWithAPicture();
        PhotoEditorActivity activity = (PhotoEditorActivity) blend.requireActivity();
        // The picture becomes the blend layer, on the canvas's stack, and loads.
        assertSame(activity.dualExposureLayer, activity.layerManager.currentLayer);
        assertNotNull(((StickerView) activity.dualExposureLayer.activeChild).bitmap);
        // Its record, with the loaded picture's size, is among the records the save replays.
        blend.cancelButton.performClick();
        EditRecord record = activity.getHistory().currentRecord();
        assertEquals(EditAction.DOUBLE_EXPOSURE, record.type);
        assertEquals(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/Camera/blend.jpg").getPath(),
                record.getTransform().stickerPath);
        assertTrue(record.getTransform().bitmapWidth > 0);
        assertTrue(activity.getHistory().collectRecentRecords().contains(record));
    }

    @Test
    public void blendPanelClosedWithoutItsCommitLeavesTheEditedPictureShownWithoutTheBlend() throws Exception {
        BlendModeFragment blend = blendPanelWithAPicture();
        PhotoEditorActivity activity = (PhotoEditorActivity) blend.requireActivity();
        Bitmap shown = activity.imageLayer.bitmap;
        int records = activity.getHistory().records.size();
        blend.okButton.performClick();
        waitFor(() -> !blend.isAdded() && !activity.processing);
        // The canvas shows the edited picture again (its kept edits rendered anew), without the blend picture and with
        // no blend record.
        assertTrue(activity.editorView.isShown());
        assertTrue(shown.sameAs(activity.imageLayer.bitmap));
        assertEquals(null, activity.dualExposureLayer.activeChild);
        assertEquals(records, activity.getHistory().records.size());
    }

    /** Notes where each bitmap is drawn into a rectangle (on any canvas): the test graphics draw none. */
    @org.robolectric.annotation.Implements(value = android.graphics.Canvas.class, isInAndroidSdk = false)
    public static class DrawnBitmaps extends org.robolectric.shadows.ShadowLegacyCanvas {
        static final java.util.List<android.graphics.RectF> drawn = new java.util.concurrent.CopyOnWriteArrayList<>();

        @org.robolectric.annotation.Implementation
        protected void drawBitmap(Bitmap bitmap, android.graphics.Rect src, android.graphics.RectF dst, android.graphics.Paint paint) {
            drawn.add(new android.graphics.RectF(dst));
            super.drawBitmap(bitmap, src, dst, paint);
        }

        /** Whether a bitmap was drawn into (left, top)-(right, bottom), to a hundredth. */
        static boolean has(float left, float top, float right, float bottom) {
            return drawn.stream().anyMatch(r -> Math.abs(r.left - left) < 0.01f && Math.abs(r.top - top) < 0.01f
                    && Math.abs(r.right - right) < 0.01f && Math.abs(r.bottom - bottom) < 0.01f);
        }
    }

    @Test
    @Config(shadows = DrawnBitmaps.class)
    public void blendOpacityAndTappedModeShowOnTheCanvasAndReachTheRecordWhoseCommitShowsTheBlendedImage() throws Exception {
        // A 640x640 canvas: the 64x48 picture shows at (0,80)-(640,560), x10; the 8x6 blend picture covers the canvas.
        BlendModeFragment blend = blendPanelWithAPicture(640);
        PhotoEditorActivity activity = (PhotoEditorActivity) blend.requireActivity();
        StickerView picture = (StickerView) activity.dualExposureLayer.activeChild;
        assertTrue(blend.opacitySeekBar.isEnabled());
        blend.opacitySeekBar.setProgress(50);
        tapRow(blend.recyclerView, 4);
        // The canvas draws the picture at half opacity, in the tapped mode (overlay).
        assertEquals(127, picture.paint.getAlpha());
        assertEquals(4, picture.blendMode);
        assertSame(picture.blendModes[4], picture.paint.getXfermode());

        // Where the canvas shows it on the picture (the picture's fit undone): about (-10.67,-8)-(74.67,56).
        android.graphics.Matrix toPicture = new android.graphics.Matrix();
        activity.imageLayer.imageMatrix.invert(toPicture);
        android.graphics.RectF onPicture = new android.graphics.RectF();
        toPicture.mapRect(onPicture, picture.boundsRect);
        assertEquals(-8, onPicture.top, 0.01f);

        Bitmap shown = activity.imageLayer.bitmap;
        DrawnBitmaps.drawn.clear();
        blend.cancelButton.performClick();
        EditRecord record = activity.getHistory().currentRecord();
        assertEquals(4, record.getTransform().blendMode);
        assertEquals(127, record.getTransform().opacity);
        // The commit ends with the blended image on the canvas, the spinners gone and the panel closed.
        waitFor(() -> !blend.isAdded());
        assertTrue(activity.imageLayer.bitmap != shown);
        assertEquals(View.GONE, activity.progressView.getVisibility());
        assertFalse(activity.processing);
        // The commit blends the picture in where the canvas showed it over the 64x48 picture, the 1920x1440 save (x30) too.
        assertTrue(DrawnBitmaps.drawn.toString(), DrawnBitmaps.has(onPicture.left, onPicture.top, onPicture.right, onPicture.bottom));
        DrawnBitmaps.drawn.clear();
        EditorSaveJobsTest.save(activity);
        assertTrue(DrawnBitmaps.drawn.toString(), DrawnBitmaps.has(30 * onPicture.left, 30 * onPicture.top, 30 * onPicture.right, 30 * onPicture.bottom));
    }

    @Test
    @Config(shadows = EditorReplayJobsTest.DrawnPaths.class)
    public void blendBrushAndEraserStrokesGoIntoTheRecordAndLeavingTheBrushGivesTheCanvasItsTouchBack() throws Exception {
        // A 640x640 canvas: the 64x48 picture shows at (0,80)-(640,560), x10.
        BlendModeFragment blend = blendPanelWithAPicture(640);
        PhotoEditorActivity activity = (PhotoEditorActivity) blend.requireActivity();
        app.crop.BrushLayer brush = (app.crop.BrushLayer) activity.brushSwitchLayer.activeChild;
        // One brush layer over the picture, showing the image where it is brushed, where the image layer shows it.
        assertSame(activity.imageLayer.bitmap, brush.bitmap);
        waitFor(() -> brush.bounds != null);
        android.graphics.RectF shown = new android.graphics.RectF(brush.bounds);
        activity.imageLayer.imageMatrix.mapRect(shown);
        android.graphics.RectF brushed = new android.graphics.RectF();
        brush.matrix.mapRect(brushed, brush.bounds);
        assertEquals(shown, brushed);
        // The brush tab (the brush first), then the eraser: each stroke on the canvas is kept.
        blend.sizeTab.performClick();
        assertSame(activity.brushSwitchLayer, activity.layerManager.currentLayer);
        EditorCanvasJobsTest.stroke(activity.editorView, 100, 180, 300, 280);
        blend.overlayButton.performClick();
        EditorCanvasJobsTest.stroke(activity.editorView, 300, 180, 100, 380);
        // Back on the opacity tab the canvas takes its gestures again; then the brush once more.
        blend.opacityTab.performClick();
        assertTrue(activity.editorView.canOperate);
        blend.sizeTab.performClick();
        blend.normalButton.performClick();
        EditorCanvasJobsTest.stroke(activity.editorView, 200, 130, 400, 480);

        blend.cancelButton.performClick();
        java.util.List<gallery.transform.BrushStroke> paths = activity.getHistory().currentRecord().getTransform().paths;
        assertEquals(3, paths.size());
        // Kept in the picture's pixels under the finger: canvas (100,180)-(300,280), the image layer's fit undone.
        android.graphics.Matrix toPicture = new android.graphics.Matrix();
        activity.imageLayer.imageMatrix.invert(toPicture);
        android.graphics.RectF finger = new android.graphics.RectF(100, 180, 300, 280);
        toPicture.mapRect(finger);
        android.graphics.RectF kept = new android.graphics.RectF();
        paths.get(0).getLinePath().computeBounds(kept, true);
        org.junit.Assert.assertArrayEquals(new float[] {finger.left, finger.top, finger.right, finger.bottom},
                new float[] {kept.left, kept.top, kept.right, kept.bottom}, 0.01f);
        assertEquals(1, paths.get(0).getDrawMode());
        assertEquals(0, paths.get(1).getDrawMode());
        assertEquals(1, paths.get(2).getDrawMode());
        // The brush starts at the size bar's 50: 16 dp.
        assertEquals(util.ranges.CollectionUtils.dpToPx(activity, 16), paths.get(0).getSize(), 0f);
        waitFor(() -> !blend.isAdded());
        assertTrue(activity.editorView.canOperate);

        // The 64x48 picture (shown at x10) is saved at 1920x1440, x30: each stroke lands where it was brushed on it.
        EditorReplayJobsTest.DrawnPaths.drawn.clear();
        EditorSaveJobsTest.save(activity);
        float width = 30 * paths.get(0).getSize();
        assertTrue(EditorReplayJobsTest.DrawnPaths.has(300, 300, 900, 600, width));
        assertTrue(EditorReplayJobsTest.DrawnPaths.has(300, 300, 900, 900, width));
        assertTrue(EditorReplayJobsTest.DrawnPaths.has(600, 150, 1200, 1200, width));
    }

    /**
     * Free mode's panel (tool 32) closes with its own Done, tapped through the window, as it opened: the strip and the
     * top bar are back, and Save tapped through the window saves the frame's colour.
     */
    @Test
    public void freePanelClosesWithItsDoneAndSaveThenSavesTheFramesColour() throws Exception {
        PhotoEditorActivity[] opened = new PhotoEditorActivity[1];
        EditorSplicingJobsTest.tapFreeTemplate(EditorSplicingJobsTest.layoutsPage(opened, android.graphics.Color.GREEN, android.graphics.Color.GREEN));
        PhotoEditorActivity editor = opened[0];
        // The strip, which the templates tool hid, is back once a tapped picture's page is closed by a tap beside it.
        ImageLayer picture = (ImageLayer) editor.freeEffectLayer.elements.get(0);
        waitFor(() -> picture.bitmap != null);
        float[] centre = {picture.bounds.centerX(), picture.bounds.top + 10};
        picture.matrix.mapPoints(centre);
        EditorSaveJobsTest.tapInWindow(editor, editor.editorView, centre[0], centre[1]);
        EditorSaveJobsTest.tapInWindow(editor, editor.editorView, 2, 150);
        EditorJobsTest.tapToolInWindow(editor, 32);
        FreeFragment panel = editor.freeFragment;
        RecyclerView colours = panel.getView().findViewById(R.id.recycler_background_color_set);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The fourth palette colour, red.
        StartTest.tap(editor, colours.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(0xFFF44336, editor.freeBackgroundLayer.color);
        assertTrue(editor.freeBackgroundLayer.showColor);
        StartTest.tap(editor, panel.doneButton);
        waitFor(() -> !panel.isAdded());
        assertTrue(editor.bottomBar.isShown());
        EditorSaveJobsTest.save(editor, true);
        FreeBackgroundLayer rebuilt = (FreeBackgroundLayer) editor.saving.job.document.filterList.elements.get(0);
        assertTrue(rebuilt.showColor);
        assertEquals(0xFFF44336, rebuilt.color);
    }

    @Test
    public void freePanelSetsTheFreeBackgroundAndATappedPicturesPageFlipsIt() throws Exception {
        StickerJobsTest.awaitImports();
        PhotoEditorActivity[] opened = new PhotoEditorActivity[1];
        EditorSplicingJobsTest.tapFreeTemplate(EditorSplicingJobsTest.layoutsPage(opened, android.graphics.Color.GREEN, android.graphics.Color.GREEN));
        PhotoEditorActivity editor = opened[0];
        FreeBackgroundLayer background = editor.freeBackgroundLayer;
        // Free mode's panel lists the plain colour and the bundled free background, on which the template opens.
        tapTool(editor, 32);
        FreeFragment panel = editor.freeFragment;
        assertTrue(panel.isAdded());
        waitFor(() -> panel.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals(1, panel.state.bgPosition);
        // A palette colour (the fourth, red), then the listed background again, blurred by 2.
        tapRow(panel.getView().findViewById(R.id.recycler_background_color_set), 3);
        assertTrue(background.showColor);
        assertEquals(0xFFF44336, background.color);
        tapRow(panel.recyclerView, 1);
        panel.blurSeekBar.setProgress(2);
        assertFalse(background.showColor);
        assertEquals(2, background.radius);
        assertEquals("file:///android_asset/editor_frees/freeCollage1/highRes/free_1.png", background.path);
        // Reopened, the panel takes its choices back.
        tapTool(editor, 32);
        assertEquals(1, editor.freeFragment.state.bgPosition);
        assertEquals(3, editor.freeFragment.state.colorPosition);
        assertEquals(2, editor.freeFragment.blurSeekBar.getProgress());

        // A tapped picture opens its page, whose flip mirrors it on the canvas and in the saved document.
        ImageLayer second = (ImageLayer) editor.freeEffectLayer.elements.get(1);
        waitFor(() -> second.bitmap != null);
        float[] centre = {second.bounds.centerX(), second.bounds.centerY()};
        second.matrix.mapPoints(centre);
        long t = SystemClock.uptimeMillis();
        editor.editorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0));
        editor.editorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, centre[0], centre[1], 0));
        ShadowLooper.idleMainLooper();
        assertSame(second, editor.selectedImageLayer);
        assertTrue(editor.freeEffectToolFragment.isAdded());
        editor.freeEffectToolFragment.getView().findViewById(R.id.btn_flip_h).performClick();
        assertEquals(MirrorMode.HORIZONTAL, second.mirrorMode);
        StringWriter json = new StringWriter();
        editor.document.serialize(new JsonWriter(json));
        assertTrue(json.toString().contains("\"FreeMirror\":" + (int) 'H'));

        // Saved, the rebuilt background loads the listed picture, and the save is composed with it drawn: not with
        // the colour (red) that the layer fills in its place while it has none (the picture, drawn through a matrix,
        // leaves no pixels in this build's graphics).
        EditorSaveJobsTest.save(editor);
        FreeBackgroundLayer rebuilt = (FreeBackgroundLayer) editor.saving.job.document.filterList.elements.get(0);
        assertEquals(0xbb6bd9, ((BitmapDrawable) rebuilt.drawable).getBitmap().getPixel(10, 10) & 0xffffff);
        Bitmap saved = BitmapFactory.decodeFile(EditorSaveJobsTest.MediaProvider.file(
                ((SaveResultFragment) editor.saveResultFragment).getSavedUri()).getPath());
        assertTrue(Color.red(saved.getPixel(960, 960)) < 100);
    }
}
