package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorJobsTest.tapTool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.camera.gesture.Layer;
import app.crop.ImageLayerView;
import app.crop.StickerElement;
import app.crop.TextElement;
import app.edit.EditAction;
import app.edit.EditRecord;
import app.filter.FilterType;
import app.layout2.LayoutNode;
import app.sticker.ui.StickerListFragment;
import app.sticker.ui.StickerShopFragment;
import edit.ColorEdit;
import editor.layer.CollageLayer;
import editor.layer.LayerManager;
import editor.layer.StickerLayer;
import splicing.SplicingData;

import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.lib.photos.editor.view.BorderPageFragment;
import com.fenvaro.lib.photos.editor.view.CurvesFragment;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.MultipleCollageFragment;
import com.fenvaro.lib.photos.editor.view.SaveResultFragment;
import com.fenvaro.lib.photos.editor.view.TextToolFragment;
import com.fenvaro.lib.photos.editor.view.VignetteFragment;
import com.fenvaro.lib.photos.stickershop.StickerJobsTest;
import com.fenvaro.photos.imageprocs.ProcessingService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** What the editor puts on its canvas and what its save keeps, reached from the program's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StickerJobsTest.FreshApplication.class)
public class EditorCanvasJobsTest {

    /** The start imports the bundled configs (the emoji sticker group), whose end queues work. */
    @Before
    public void testWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
    }

    /** Waits up to 60 s: a save loads, composes and writes on worker threads. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** A finger stroke from (x0, y0) to (x1, y1) on a view. */
    static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Home -> the given entry -> the picked pictures (blue, 64x48) -> the editor, with the processing service it
     * binds registered; its canvas laid out at 640x480 (a collage's once its template is applied).
     */
    static PhotoEditorActivity editor(int entry, int pictures) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProcessingService service = Robolectric.setupService(SavePass.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ProcessingService.class), service.onBind(null));
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            File file = new File(app.getCacheDir(), "canvas" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(file));
        }
        Activity home = StartTest.start();
        home.findViewById(entry).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(home);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key-select-uris", uris));
        ShadowLooper.idleMainLooper();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, shadow.getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // Several pictures open in the first collage template, laid out with the canvas.
        if (pictures > 1) await(() -> editor.collageLayer != null);
        layout(editor.editorView, 640, 480);
        return editor;
    }

    /**
     * The processing service, watching what a layout save composes: a last layer put on the rebuilt document
     * keeps, when the save draws it, where each restored sticker draws its image.
     */
    public static class SavePass extends ProcessingService {
        static final List<float[]> composed = Collections.synchronizedList(new ArrayList<>());
        /** Each rebuilt collage cell as the save hands it over: its picture's move x and y, scale, turn, flip x and y. */
        static final List<float[]> cells = Collections.synchronizedList(new ArrayList<>());
        /** The rebuilt collage's outer, inner and corner widths, scaled to the saved size. */
        static int[] borders;
        /** The rebuilt collage. */
        static CollageLayer collage;

        @Override
        public void submit(Object task) {
            if (task instanceof app.camera.gesture.LayerElements) {
                for (elements.ElementItem view : ((app.camera.gesture.LayerElements) task).items) {
                    if (view.owner instanceof ImageLayerView) {
                        ImageLayerView cell = (ImageLayerView) view.owner;
                        cells.add(new float[] {cell.translateX, cell.translateY, cell.scaleX, cell.rotation, cell.flipX, cell.flipY});
                        borders = new int[] {cell.editorHost.outerBorder, cell.editorHost.innerBorder, cell.editorHost.shapeBorder};
                        collage = cell.editorHost;
                    }
                    if (!(view instanceof app.camera.gesture.DeserializedView)) continue;
                    for (elements.ElementItem load : ((app.camera.gesture.DeserializedView) view).elements) {
                        if (!(load.owner instanceof StickerElement)) continue;
                        StickerElement sticker = (StickerElement) load.owner;
                        ((app.editor2.EditorDocument) sticker.callback.parent).filterList.elements.add((Layer) Proxy.newProxyInstance(
                                Layer.class.getClassLoader(), new Class<?>[] {Layer.class}, (proxy, method, args) -> {
                                    if (method.getName().equals("draw")) composed.addAll(imageDraws(sticker));
                                    return null;
                                }));
                    }
                }
            }
            super.submit(task);
        }
    }

    /** Where the sticker's layer draws the sticker's image (its centre), on a canvas of the saved size. */
    static List<float[]> imageDraws(StickerElement sticker) {
        List<float[]> draws = new ArrayList<>();
        sticker.callback.draw(new Canvas(Bitmap.createBitmap(1920, 1440, Bitmap.Config.ARGB_8888)) {
            final android.graphics.Matrix set = new android.graphics.Matrix();

            @Override
            public void setMatrix(android.graphics.Matrix matrix) {
                set.set(matrix);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, android.graphics.Rect src, android.graphics.RectF dst, android.graphics.Paint paint) {
                if (sticker.drawable instanceof android.graphics.drawable.BitmapDrawable
                        && bitmap == ((android.graphics.drawable.BitmapDrawable) sticker.drawable).getBitmap()) {
                    float[] at = {dst.centerX(), dst.centerY()};
                    set.mapPoints(at);
                    draws.add(at);
                }
            }
        });
        return draws;
    }

    /** Taps the save button and answers the picture the save wrote. */
    private static Bitmap save(PhotoEditorActivity editor) throws Exception {
        EditorSaveJobsTest.MediaProvider.rows.clear();
        EditorSaveJobsTest.MediaProvider.inserted.clear();
        Robolectric.setupContentProvider(EditorSaveJobsTest.MediaProvider.class, MediaStore.AUTHORITY);
        editor.findViewById(R.id.editor_save).performClick();
        await(() -> editor.saveResultFragment != null && editor.saveResultFragment.isAdded());
        Uri saved = ((SaveResultFragment) editor.saveResultFragment).getSavedUri();
        return BitmapFactory.decodeFile(EditorSaveJobsTest.MediaProvider.file(saved).getPath());
    }

    /** The open sticker page, once it holds its custom page and the bundled emoji group. */
    private static StickerShopFragment stickerPage(PhotoEditorActivity editor) throws Exception {
        StickerShopFragment page = (StickerShopFragment) editor.stickerShop;
        await(() -> page.pagerAdapter.getCount() == 2);
        return page;
    }

    /** On the open sticker page, taps the bundled emoji group's first sticker. */
    private static void tapSticker(PhotoEditorActivity editor) throws Exception {
        StickerShopFragment page = stickerPage(editor);
        layout(page.viewPager, 1080, 600);
        StickerListFragment emoji = (StickerListFragment) page.pagerAdapter.instantiateItem(page.viewPager, 1);
        page.pagerAdapter.finishUpdate(page.viewPager);
        RecyclerView stickers = emoji.getView().findViewById(com.fenvaro.lib.photos.stickershop.R.id.ps_sticker_list);
        await(() -> {
            layout(stickers, 1080, 300);
            return stickers.findViewHolderForAdapterPosition(0) != null;
        });
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void tappedStickerBecomesAnElementThatTheCanvasMovesAndTheSaveKeeps() throws Exception {
        StickerJobsTest.awaitImports();
        PhotoEditorActivity editor = editor(com.fenvaro.camera.makeup.R.id.home_edit, 1);
        tapTool(editor, 5);
        tapSticker(editor);

        StickerLayer layer = (StickerLayer) editor.layerManager.currentLayer;
        assertTrue(editor.layerManager.layers.contains(layer));
        StickerElement sticker = (StickerElement) layer.children.get(0);
        assertEquals("file:///android_asset/editor_stickers/emoji/emoji_1.png", sticker.data.path);
        await(() -> sticker.drawable != null);

        // Placed at the canvas's centre, a finger on the sticker drags it along the canvas.
        float[] centre = {sticker.bounds.centerX(), sticker.bounds.centerY()};
        sticker.matrix.mapPoints(centre);
        assertEquals(editor.editorView.getWidth() / 2f, centre[0], 1f);
        assertEquals(editor.editorView.getHeight() / 2f, centre[1], 1f);
        stroke(editor.editorView, centre[0], centre[1], centre[0] + 60, centre[1] + 40);
        float[] moved = {sticker.bounds.centerX(), sticker.bounds.centerY()};
        sticker.matrix.mapPoints(moved);
        assertEquals(centre[0] + 60, moved[0], 1f);
        assertEquals(centre[1] + 40, moved[1], 1f);
        // Tapped, it still follows the finger's way, once.
        stroke(editor.editorView, moved[0], moved[1], moved[0], moved[1]);
        assertSame(layer, editor.document.activeLayer);
        stroke(editor.editorView, moved[0], moved[1], moved[0] - 30, moved[1] + 20);
        float[] again = {sticker.bounds.centerX(), sticker.bounds.centerY()};
        sticker.matrix.mapPoints(again);
        assertEquals(moved[0] - 30, again[0], 1f);
        assertEquals(moved[1] + 20, again[1], 1f);

        // The save draws the sticker's layer on a picture of the canvas's size, which it lays onto the saved one.
        List<String> draws = watchLayers(editor);
        save(editor);
        assertTrue(draws.contains("StickerLayer" + canvasSize(editor)));
    }

    @Test
    public void customStickerPageListsFortyStickersThatShareTheirSavedTimes() throws Exception {
        // Forty custom stickers as the cutout saves them, their times cycling over three seconds.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "stickerCustom");
        assertTrue(dir.mkdirs());
        for (int i = 0; i < 40; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "sticker" + i + ".png"))) {
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) assertTrue(files[i].setLastModified(1_700_000_000_000L + (i % 3) * 1000));
        StickerJobsTest.awaitImports();
        PhotoEditorActivity editor = editor(com.fenvaro.camera.makeup.R.id.home_edit, 1);
        tapTool(editor, 5);
        StickerShopFragment page = stickerPage(editor);
        // The strip's first row opens the custom page, which lists the picture entry and every sticker.
        layout(page.recyclerView, 1080, 200);
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(page.viewPager, 1080, 600);
        assertEquals(0, page.viewPager.getCurrentItem());
        app.sticker.ui.StickerGridFragment custom = (app.sticker.ui.StickerGridFragment) page.pagerAdapter.instantiateItem(page.viewPager, 0);
        page.pagerAdapter.finishUpdate(page.viewPager);
        RecyclerView grid = custom.stickerList;
        await(() -> grid.getAdapter().getItemCount() == 41);
    }

    @Test
    public void groupStripRowTappedBeforeTheStripIsLaidOutAgainAfterANewGroupListIsIgnoredAndTheNextTapOpensItsPage() throws Exception {
        StickerJobsTest.awaitImports();
        PhotoEditorActivity editor = editor(com.fenvaro.camera.makeup.R.id.home_edit, 1);
        tapTool(editor, 5);
        StickerShopFragment page = stickerPage(editor);
        layout(page.viewPager, 1080, 600);
        layout(page.recyclerView, 1080, 200);
        assertEquals(1, page.viewPager.getCurrentItem());
        // A new group list refreshes the strip as a whole: its rows are unbound until the strip's next layout.
        View custom = page.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        page.adapter.notifyDataSetChanged();
        custom.performClick();
        assertEquals(1, page.viewPager.getCurrentItem());
        layout(page.recyclerView, 1080, 200);
        page.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, page.viewPager.getCurrentItem());
    }

    @Test
    public void afterTheSelectedTextIsDeletedWithItsHandleTheOtherTextFollowsTheFinger() throws Exception {
        PhotoEditorActivity editor = editor(com.fenvaro.camera.makeup.R.id.home_edit, 1);
        for (String typed : new String[] {"Hello world", "Hi"}) {
            tapTool(editor, 8);
            editor.textInputView.setText(typed);
            editor.textInputView.onEditorAction(EditorInfo.IME_ACTION_DONE);
            ShadowLooper.idleMainLooper();
        }
        LayerManager texts = (LayerManager) editor.layerManager.currentLayer;
        TextElement kept = (TextElement) texts.children.get(0), deleted = texts.getSelectedElement();
        assertEquals("Hi", deleted.text.toString());
        // Tapped, the last typed text's top-left handle deletes it.
        stroke(editor.editorView, deleted.boundsRect.centerX(), deleted.boundsRect.centerY(), deleted.boundsRect.centerX(), deleted.boundsRect.centerY());
        android.graphics.Rect handle = deleted.leftHandleRect;
        stroke(editor.editorView, handle.exactCenterX(), handle.exactCenterY(), handle.exactCenterX(), handle.exactCenterY());
        assertEquals(Collections.singletonList(kept), texts.children);

        // Dragged down from its top, its first step within its narrow frame, the other text follows the finger.
        RectF before = new RectF(kept.boundsRect);
        stroke(editor.editorView, before.centerX(), before.top + 1, before.centerX(), before.top + 41);
        assertEquals(before.centerX(), kept.boundsRect.centerX(), 0.5f);
        assertEquals(before.centerY() + 40, kept.boundsRect.centerY(), 0.5f);
    }

    @Test
    public void stickerPlacedOnACollageIsInTheSavedPicture() throws Exception {
        StickerJobsTest.awaitImports();
        PhotoEditorActivity editor = editor(com.fenvaro.camera.makeup.R.id.home_collage, 2);
        // The layouts panel's sticker tab lists the sticker groups; a tapped group opens the sticker page.
        LayoutsFragment layouts = EditorJobsTest.layoutsPage(editor, 3);
        RecyclerView groups = layouts.getChildFragmentManager().findFragmentByTag("MultipleStickerFragment").getView().findViewById(R.id.sticker_recycler);
        layout(groups, 1080, 200);
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        tapSticker(editor);
        StickerElement placed = (StickerElement) ((StickerLayer) editor.layerManager.currentLayer).children.get(0);
        await(() -> placed.drawable != null);
        float[] centre = {placed.bounds.centerX(), placed.bounds.centerY()};
        placed.matrix.mapPoints(centre);

        SavePass.composed.clear();
        save(editor);
        // The saved picture is composed with the sticker's image where it was placed, scaled with the document
        // to the saved size (1920 on the longer side).
        List<float[]> draws = SavePass.composed;
        assertEquals(1, draws.size());
        float scale = 1920f / editor.editorView.getWidth();
        assertEquals(centre[0] * scale, draws.get(0)[0], 2f);
        assertEquals(centre[1] * scale, draws.get(0)[1], 2f);
    }

    /**
     * Canvas drawing leaves no pixels in this build's graphics: each layer over the image is watched instead, keeping
     * the size of every canvas it is drawn on (the save draws them on a picture of the canvas's size).
     */
    private static List<String> watchLayers(PhotoEditorActivity editor) {
        List<String> draws = Collections.synchronizedList(new ArrayList<>());
        ArrayList<Layer> layers = editor.layerManager.layers;
        for (int i = 0; i < layers.size(); i++) {
            Layer layer = layers.get(i);
            if (layer == editor.imageLayer) continue;
            layers.set(i, (Layer) Proxy.newProxyInstance(Layer.class.getClassLoader(), new Class<?>[] {Layer.class}, (proxy, method, args) -> {
                if (method.getName().equals("draw")) {
                    Canvas canvas = (Canvas) args[0];
                    draws.add(layer.getClass().getSimpleName() + " " + canvas.getWidth() + "x" + canvas.getHeight());
                }
                return method.invoke(layer, args);
            }));
        }
        return draws;
    }

    private static String canvasSize(PhotoEditorActivity editor) {
        return " " + editor.editorView.getWidth() + "x" + editor.editorView.getHeight();
    }

    @Test
    public void savedPictureKeepsThePaintTheTextAndTheCurvesAndVignetteEdits() throws Exception {
        PhotoEditorActivity editor = editor(com.fenvaro.camera.makeup.R.id.home_edit, 1);
        tapTool(editor, 36);
        CurvesFragment curves = (CurvesFragment) editor.currentPanel;
        layout(editor.curvesView, 256, 256);
        long t = SystemClock.uptimeMillis();
        editor.curvesView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 128, 64, 0));
        editor.curvesView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 128, 60, 0));
        editor.curvesView.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 128, 60, 0));
        curves.getView().findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
        ColorEdit curve = editor.curvesView.colorEdit;

        tapTool(editor, 20);
        VignetteFragment vignette = (VignetteFragment) editor.currentPanel;
        SeekBar size = vignette.sizeSeekBar;
        layout(size, 1000, 60);
        t = SystemClock.uptimeMillis();
        size.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, size.getPaddingLeft(), 30, 0));
        size.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 30, 0));
        size.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 30, 0));
        // The panel's check button (at its end) keeps the vignette.
        View check = vignette.getView().findViewById(R.id.cancel_btn);
        check.performClick();
        ShadowLooper.idleMainLooper();

        // The save's final pass applies the current record's edits: both are in it.
        EditRecord record = editor.getHistory().currentRecord();
        assertEquals(EditAction.VIGNETTE, record.type);
        assertTrue(record.history.contains(curve));
        boolean vignetted = false;
        for (ColorEdit edit : record.history) vignetted |= edit.type == FilterType.VIGNETTE && edit.radius == vignette.sizeValue / 100f;
        assertTrue(vignetted);

        tapTool(editor, 9);
        stroke(editor.editorView, 100, 100, 300, 200);
        tapTool(editor, 8);
        editor.textInputView.setText("Hello");
        editor.textInputView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();

        List<String> draws = watchLayers(editor);
        save(editor);
        assertTrue(draws.contains("BrushLayerGroup" + canvasSize(editor)));
        assertTrue(draws.contains("LayerManager" + canvasSize(editor)));
    }

    @Test
    public void aPlacedTextTappedAgainOpensItsPanelOnItsColourAndTakesTheEditedText() throws Exception {
        PhotoEditorActivity editor = editor(com.fenvaro.camera.makeup.R.id.home_edit, 1);
        tapTool(editor, 8);
        editor.textInputView.setText("Hello");
        editor.textInputView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        tapTool(editor, 22);
        TextToolFragment panel = (TextToolFragment) editor.currentPanel;
        layout(panel.colorRow, 1080, 100);
        panel.colorRow.findViewHolderForAdapterPosition(3).itemView.performClick();
        panel.getView().findViewById(R.id.tp_done).performClick();
        ShadowLooper.idleMainLooper();

        // The first tap on the text selects it, the second opens a text panel on its colour.
        LayerManager texts = (LayerManager) editor.layerManager.currentLayer;
        TextElement text = texts.getSelectedElement();
        android.graphics.Rect area = text.touchRegion.getBounds();
        stroke(editor.editorView, area.exactCenterX(), area.exactCenterY(), area.exactCenterX(), area.exactCenterY());
        assertSame(panel, editor.currentPanel);
        stroke(editor.editorView, area.exactCenterX(), area.exactCenterY(), area.exactCenterX(), area.exactCenterY());
        TextToolFragment reopened = (TextToolFragment) editor.currentPanel;
        assertNotSame(panel, reopened);
        assertEquals(adapter.ColorAdapter.PALETTE[3], reopened.textColor);

        // Its keyboard button puts the text in the input bar, whose done changes that text.
        reopened.getView().findViewById(R.id.keyboardButton).performClick();
        assertEquals("Hello", editor.textInputView.getText().toString());
        editor.textInputView.setText("World");
        editor.textInputView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Collections.singletonList(text), texts.children);
        assertEquals("World", text.text.toString());
    }

    @Test
    public void aTypedTextIsPlacedInTheMiddleOfThePictureWithItsFrameAroundIt() throws Exception {
        PhotoEditorActivity editor = editor(com.fenvaro.camera.makeup.R.id.home_edit, 1);
        tapTool(editor, 8);
        editor.textInputView.setText("Hello world");
        editor.textInputView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        TextElement text = ((LayerManager) editor.layerManager.currentLayer).getSelectedElement();
        assertEquals(editor.document.layerRect.centerX(), text.boundsRect.centerX(), 0.5f);
        assertEquals(editor.document.layerRect.centerY(), text.boundsRect.centerY(), 0.5f);
        // Its frame and touch area are the typed text's, not the empty text's it started as.
        android.graphics.Rect area = text.touchRegion.getBounds();
        assertEquals(new android.graphics.Rect((int) text.boundsRect.left, (int) text.boundsRect.top,
                (int) text.boundsRect.right, (int) text.boundsRect.bottom), area);
    }

    @Test
    public void saveFollowsTheSizeChosenOnTheSettingsScreenWhichReopensOnIt() throws Exception {
        PhotoEditorActivity editor = editor(com.fenvaro.camera.makeup.R.id.home_collage, 2);
        EditorSettingActivity settings = EditorJobsTest.openSettings(editor);
        layout(settings.sizeList, 1000, 1000);
        assertEquals(1, settings.sizeAdapter.getSelectedPosition()); // 1920, the default
        settings.sizeList.findViewHolderForAdapterPosition(3).itemView.performClick(); // 1080
        settings.findViewById(R.id.ib_back).performClick();
        assertEquals(3, EditorJobsTest.openSettings(editor).sizeAdapter.getSelectedPosition());

        await(() -> ((ImageLayerView) editor.collageLayer.elements.get(0)).bitmap != null
                && ((ImageLayerView) editor.collageLayer.elements.get(1)).bitmap != null);
        Bitmap saved = save(editor);
        // The canvas laid out at 1080 on its longer side (it is wider than high).
        View canvas = editor.editorView;
        assertEquals(1080, saved.getWidth());
        assertEquals(canvas.getHeight() * 1080f / canvas.getWidth(), saved.getHeight(), 1f);
    }

    @Test
    public void everyTabOfTheLayoutsPageListsATemplateForFivePictures() throws Exception {
        PhotoEditorActivity editor = editor(com.fenvaro.camera.makeup.R.id.home_collage, 5);
        assertEquals(5, editor.collageLayer.elements.size());
        tapTool(editor, 25);
        LayoutsFragment layouts = (LayoutsFragment) editor.layoutPageFragment;
        MultipleCollageFragment collages = (MultipleCollageFragment) layouts.getChildFragmentManager().findFragmentByTag("MultipleCollageFragment");
        await(() -> collages.templateList.getAdapter().getItemCount() == 1);

        tapRow(layouts.topRecycler, 2); // free
        await(() -> layouts.centerRecycler.getAdapter() == layouts.getCenterAdapter() && layouts.getCenterAdapter().getItemCount() == 1);
        assertEquals(5, ((SplicingData) layouts.getSplicingItems().get(0)).imageInfos.size());

        tapRow(layouts.topRecycler, 3); // splicing
        await(() -> layouts.centerRecycler.getAdapter() == layouts.getSplicingAdapter() && layouts.getSplicingAdapter().getItemCount() == 1);
        LayoutNode splicing = (LayoutNode) layouts.getGalleryItems().get(0);
        assertEquals(5, splicing.layout.pathShapes.size());
        editor.getAssets().open("editor_splicing/layouts2/" + splicing.layout.label).close();
        tapRow(layouts.centerRecycler, 0);
        assertSame(splicing.layout, editor.layoutData);
    }

    /** Taps the first cell of the collage once its pictures have loaded; answers the cell. */
    private static ImageLayerView tapCell(PhotoEditorActivity editor) throws Exception {
        await(() -> editor.collageLayer.getFrames().size() == editor.collageLayer.elements.size());
        ImageLayerView cell = (ImageLayerView) editor.collageLayer.elements.get(0);
        stroke(editor.editorView, cell.viewBounds.centerX(), cell.viewBounds.centerY(), cell.viewBounds.centerX(), cell.viewBounds.centerY());
        return cell;
    }

    /**
     * Two fingers on a line through (x, y): upright and r0 from it, then moved in two steps to r1 from it on the
     * line turned by the given degrees.
     */
    static void twoFingers(View view, float x, float y, float r0, float r1, float degrees) {
        long t = SystemClock.uptimeMillis();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        fingers(view, t, MotionEvent.ACTION_DOWN, x, y - r0);
        fingers(view, t, MotionEvent.ACTION_POINTER_DOWN | second, x, y - r0, x, y + r0);
        float[] end = {0, 0};
        for (int step = 1; step <= 2; step++) {
            double turn = Math.toRadians(90 + degrees * step / 2);
            float r = r0 + (r1 - r0) * step / 2;
            end = new float[] {(float) (r * Math.cos(turn)), (float) (r * Math.sin(turn))};
            fingers(view, t + 50 * step, MotionEvent.ACTION_MOVE, x - end[0], y - end[1], x + end[0], y + end[1]);
        }
        fingers(view, t + 150, MotionEvent.ACTION_POINTER_UP | second, x - end[0], y - end[1], x + end[0], y + end[1]);
        fingers(view, t + 160, MotionEvent.ACTION_UP, x - end[0], y - end[1]);
    }

    private static void fingers(View view, long time, int action, float... xy) {
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            pointers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = 1;
            at[i].size = 1;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, pointers.length, pointers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tappedCollageCellOpensItsPageAndADragAPinchAndATurnMoveScaleAndTurnItsPictureForTheSave() throws Exception {
        PhotoEditorActivity editor = editor(com.fenvaro.camera.makeup.R.id.home_collage, 2);
        ImageLayerView cell = tapCell(editor);
        // The tap selects the cell, which the selected collage draws with its border, and opens the cell's page.
        assertSame(cell, editor.collageLayer.selectedElement);
        assertEquals(8, cell.state);
        assertEquals(8, editor.collageLayer.getState());
        assertTrue(editor.placementInfo.isAdded());

        float x = cell.viewBounds.centerX(), y = cell.viewBounds.centerY();
        stroke(editor.editorView, x, y, x + 30, y + 16);
        assertEquals(30, cell.translateX, 0.01f);
        assertEquals(16, cell.translateY, 0.01f);
        // Spread apart, the fingers enlarge the picture (its fitted bounds) and change its scale.
        float width = cell.fitBounds.width();
        twoFingers(editor.editorView, x, y, 100, 150, 0);
        assertTrue(cell.fitBounds.width() > width * 1.1f);
        assertNotEquals(1, cell.scaleX, 0.05f);
        twoFingers(editor.editorView, x, y, 40, 40, 90);
        assertEquals(90, cell.rotation, 0.5f);

        SavePass.cells.clear();
        save(editor);
        float[] saved = SavePass.cells.get(0);
        assertArrayEquals(new float[] {30, 16, cell.scaleX, cell.rotation}, java.util.Arrays.copyOf(saved, 4), 0.01f);
    }

    @Test
    public void cellPageFlipsTheTappedCellsPictureForTheSave() throws Exception {
        PhotoEditorActivity editor = editor(com.fenvaro.camera.makeup.R.id.home_collage, 2);
        ImageLayerView cell = tapCell(editor);
        View page = editor.placementInfo.getView();
        page.findViewById(R.id.btn_flip_v).performClick();
        assertEquals(gallery.transform.MirrorMode.HORIZONTAL, cell.flipMode);
        page.findViewById(R.id.btn_flip_h).performClick();
        assertEquals(gallery.transform.MirrorMode.BOTH, cell.flipMode);
        SavePass.cells.clear();
        save(editor);
        assertArrayEquals(new float[] {-1, -1}, java.util.Arrays.copyOfRange(SavePass.cells.get(0), 4, 6), 0);
    }

    @Test
    public void borderToolSetsTheCollagesBordersAndCornersWhichItsPageKeepsAndTheSaveHolds() throws Exception {
        PhotoEditorActivity editor = editor(com.fenvaro.camera.makeup.R.id.home_collage, 2);
        CollageLayer layer = editor.collageLayer;
        tapTool(editor, 3);
        BorderPageFragment page = (BorderPageFragment) editor.borderPageFragment;
        assertEquals(layer.innerBorder, page.innerBar.getProgress());
        page.outerBar.setProgress(10);
        page.innerBar.setProgress(20);
        page.cornerBar.setProgress(30);
        assertArrayEquals(new int[] {10, 20, 30}, new int[] {layer.outerBorder, layer.innerBorder, layer.shapeBorder});
        // Closed and opened again, the page starts from the widths it keeps.
        tapTool(editor, 3);
        tapTool(editor, 3);
        page = (BorderPageFragment) editor.borderPageFragment;
        assertArrayEquals(new int[] {10, 20, 30}, new int[] {page.outerBar.getProgress(), page.innerBar.getProgress(), page.cornerBar.getProgress()});

        // The inner border moves each cell's side at a divider in by its width, in a stacked and a side-by-side template.
        tapTool(editor, 37);
        MultipleCollageFragment templates = (MultipleCollageFragment) editor.layoutPanelFragment.getChildFragmentManager()
                .findFragmentByTag("MultipleCollageFragment");
        await(() -> templates.templateList.getAdapter().getItemCount() == 3);
        tapRow(templates.templateList, 1);
        await(() -> layer.getFrames().size() == layer.elements.size());
        List<RectF> cells = cellOutlines(layer);
        assertEquals(2 * 20, cells.get(1).top - cells.get(0).bottom, 0.5f);
        tapRow(templates.templateList, 0);
        await(() -> layer.getFrames().size() == layer.elements.size());
        cells = cellOutlines(layer);
        assertEquals(2 * 20, cells.get(1).left - cells.get(0).right, 0.5f);

        save(editor);
        // The rebuilt collage has them, scaled with the document to the saved size (1920 on the longer side).
        float scale = 1920f / Math.max(editor.editorView.getWidth(), editor.editorView.getHeight());
        assertArrayEquals(new int[] {(int) (10 * scale), (int) (20 * scale), (int) (30 * scale)}, SavePass.borders);
        // The saved cells keep the gap at the saved width.
        cells = cellOutlines(SavePass.collage);
        assertEquals(2 * (int) (20 * scale), cells.get(1).left - cells.get(0).right, 0.5f);
    }

    @Test
    public void aCollageTemplateRowTappedTwiceInQuickSuccessionIsApplied() throws Exception {
        PhotoEditorActivity editor = editor(com.fenvaro.camera.makeup.R.id.home_collage, 2);
        tapTool(editor, 37);
        MultipleCollageFragment templates = (MultipleCollageFragment) editor.layoutPanelFragment.getChildFragmentManager()
                .findFragmentByTag("MultipleCollageFragment");
        await(() -> templates.templateList.getAdapter().getItemCount() == 3);
        layout(templates.templateList, 1080, 200);
        // The second tap comes before the list is laid out again after the first.
        View row = templates.templateList.findViewHolderForAdapterPosition(1).itemView;
        row.performClick();
        row.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(templates.templates.get(1).id, editor.collageLayer.layerData.id);
        assertNotEquals(templates.templates.get(0).id, editor.collageLayer.layerData.id);
    }

    @Test
    public void threePictureCollagesLongDividerHandleMovesAllThreeCellsAndTheInnerBorderPartsThem() throws Exception {
        PhotoEditorActivity editor = editor(com.fenvaro.camera.makeup.R.id.home_collage, 3);
        ImageLayerView cell = tapCell(editor);
        List<RectF> cells = cellOutlines(editor.collageLayer);
        // The left cell's handle on the divider it shares with both right cells moves that side of all three.
        dragFirstHandle(editor, cell, 40);
        List<RectF> moved = cellOutlines(editor.collageLayer);
        assertArrayEquals(new float[] {cells.get(0).right + 40, cells.get(1).left + 40, cells.get(2).left + 40},
                new float[] {moved.get(0).right, moved.get(1).left, moved.get(2).left}, 0.5f);
        tapTool(editor, 3);
        ((BorderPageFragment) editor.borderPageFragment).innerBar.setProgress(12);
        moved = cellOutlines(editor.collageLayer);
        assertArrayEquals(new float[] {2 * 12, 2 * 12},
                new float[] {moved.get(1).left - moved.get(0).right, moved.get(2).left - moved.get(0).right}, 0.5f);

        save(editor);
        float gap = 2 * (int) (12 * 1920f / Math.max(editor.editorView.getWidth(), editor.editorView.getHeight()));
        cells = cellOutlines(SavePass.collage);
        assertArrayEquals(new float[] {gap, gap}, new float[] {cells.get(1).left - cells.get(0).right, cells.get(2).left - cells.get(0).right}, 0.5f);
    }

    @Test
    public void draggedDividerHandleMovesBothCellsSharedSideOnTheCanvasAndInTheSave() throws Exception {
        PhotoEditorActivity editor = editor(com.fenvaro.camera.makeup.R.id.home_collage, 2);
        ImageLayerView cell = tapCell(editor);
        List<RectF> cells = cellOutlines(editor.collageLayer);
        // The selected left cell shows one handle, on its side at the divider; dragged 40 px right, the divider follows.
        dragFirstHandle(editor, cell, 40);
        List<RectF> moved = cellOutlines(editor.collageLayer);
        assertEquals(cells.get(0).right + 40, moved.get(0).right, 0.5f);
        assertEquals(cells.get(1).left + 40, moved.get(1).left, 0.5f);

        save(editor);
        // The saved cells part at the dragged divider, scaled with the document to the saved size.
        float scale = 1920f / Math.max(editor.editorView.getWidth(), editor.editorView.getHeight());
        cells = cellOutlines(SavePass.collage);
        assertEquals(moved.get(0).right * scale, cells.get(0).right, 0.5f);
        assertEquals(moved.get(1).left * scale, cells.get(1).left, 0.5f);
    }

    /** Drags the selected cell's first handle dx px to the right on the canvas. */
    private static void dragFirstHandle(PhotoEditorActivity editor, ImageLayerView cell, float dx) {
        android.graphics.Rect handle = ((android.graphics.drawable.Drawable) ((model.TouchTarget) cell.children.get(0)).second).getBounds();
        stroke(editor.editorView, handle.exactCenterX(), handle.exactCenterY(), handle.exactCenterX() + dx, handle.exactCenterY());
    }

    /** Where each cell of a collage draws its picture: the bounds of the outline it draws, on a recording canvas. */
    private static List<RectF> cellOutlines(CollageLayer collage) {
        List<RectF> outlines = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(android.graphics.Path path, android.graphics.Paint paint) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                outlines.add(bounds);
            }
        };
        for (Object cell : collage.elements) ((ImageLayerView) cell).draw(canvas);
        return outlines;
    }

    private static void tapRow(RecyclerView list, int position) {
        layout(list, 1080, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }
}
