package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.stickershop.StickerJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.crop.CropImageView;
import app.sticker.ui.StickerDetailFragment;

import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.PosterLayoutFragment;
import com.fenvaro.lib.photos.stickershop.StickerJobsTest;
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;
import com.fenvaro.photos.imageprocs.ProcessingService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.camera.gesture.Layer;
import editor.layer.PosterBackgroundLayer;
import editor.layer.PosterLayer;
import gallery.transform.MirrorMode;
import host.EditMode;
import poster.PosterImageInfo;
import poster.PosterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** A shop template opens the editor in its mode: home -> hot template -> shop page -> picker -> editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StickerJobsTest.FreshApplication.class)
public class EditorModeJobsTest {

    /** The import's end queues the remote config downloads: WorkManager is the test driver. */
    @org.junit.Before
    public void testWorkManager() {
        new StickerJobsTest().testWorkManager();
    }

    private static final String POSTER = "file:///android_asset/editor_posters/posterCollage2/highRes/poster_2_1.webp";

    /** The bundled poster template for two images, marked hot, tapped on the home screen and used with two pictures. */
    public static PhotoEditorActivity posterEditor() throws Exception {
        ShopDetailActivity shop = posterShop();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) uris.add(EditorJobsTest.image(i));
        ShadowActivity shadow = shadowOf(shop);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key-select-uris", uris));
        return Robolectric.buildActivity(PhotoEditorActivity.class, shadow.getNextStartedActivity()).setup().get();
    }

    /** The poster editor, its processing service bound, its canvas laid out 640 wide once the poster is built. */
    private static PhotoEditorActivity laidOutPosterEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProcessingService service = Robolectric.setupService(ProcessingService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ProcessingService.class), service.onBind(null));
        PhotoEditorActivity editor = posterEditor();
        await(() -> editor.posterLayer != null);
        View canvas = editor.editorView;
        canvas.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.AT_MOST));
        canvas.layout(0, 0, canvas.getMeasuredWidth(), canvas.getMeasuredHeight());
        return editor;
    }

    /** The hot poster template's shop page after its use button, which has opened the picker for the template's images. */
    public static ShopDetailActivity posterShop() throws Exception {
        StickerJobsTest.awaitImports();
        Activity home = StartTest.start();
        RecyclerView hot = home.findViewById(com.fenvaro.camera.makeup.R.id.home_hot_templates);
        await(() -> hot.getChildCount() > 0);
        hot.getChildAt(0).performClick();
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StickerDetailFragment detail = (StickerDetailFragment) shop.getSupportFragmentManager().findFragmentById(
                com.fenvaro.lib.photos.stickershop.R.id.fragment_container);
        await(() -> POSTER.equals(detail.extraText));
        // The page ignores taps within 500 ms of the last one; that moment is static while the clock restarts per test.
        java.lang.reflect.Field last = androidx.work.impl.model.f.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        detail.downloadProgress.performClick();
        return shop;
    }

    /** The poster page lists the bundled poster template for 2 images (asset editor_poster/layout2.json). */
    @Test
    public void posterTemplateFromTheShopOpensThePosterEditor() throws Exception {
        PhotoEditorActivity editor = posterEditor();
        await(() -> editor.posterLayoutFragment != null && editor.posterLayoutFragment.getPosterAdapter() != null
                && editor.posterLayoutFragment.getPosterAdapter().getItemCount() == 1);
        assertEquals(EditMode.Poster, editor.editMode);
        assertTrue(editor.layerGroup.layers.contains(editor.posterLayer));
        assertEquals(2, editor.posterLayer.elements.size());
        PosterLayoutFragment page = editor.posterLayoutFragment;
        // The page lists the templates the editor loaded: a load of its own could end after its downloaded-poster
        // query and leave the list empty.
        assertSame(editor.posterSettings, page.getPosterModel());
        assertTrue(page.isAdded());
        assertEquals(POSTER, page.getArguments().getString("key_select_path"));
        PosterItem item = page.getPosterItems().get(0);
        PosterImageInfo info = item.getInfo();
        assertEquals(2, info.paths.size());
        assertEquals(1080f / 1920f, (float) info.width / info.height, 0.0001f);
        assertEquals("file:///android_asset/editor_poster/layouts/poster_2_0.png", item.assetPath);
        assertEquals(POSTER, item.getResource().localPath);
        // The icon the entry shows is in the assets.
        editor.getAssets().open("editor_poster/layouts/poster_2_0.png").close();
        // The first show slides the page open; its handle closes it through the activity's reference to the page.
        assertTrue(page.getToggleButton().isSelected());
        page.getToggleButton().performClick();
        assertFalse(page.getToggleButton().isSelected());
    }

    /**
     * On the poster, a template of the Templates page's collage, free or splicing tab takes the poster and its picture
     * off; the collage and the free frame are laid out on the canvas's square.
     */
    @Test
    public void aCollageFreeOrSplicingTemplateTappedOnThePosterTakesThePosterOff() throws Exception {
        for (int tab = 1; tab <= 3; tab++) {
            PhotoEditorActivity editor = posterEditor();
            await(() -> editor.posterBackgroundLayer != null);
            EditorJobsTest.tapTool(editor, 25);
            LayoutsFragment layouts = (LayoutsFragment) editor.layoutPageFragment;
            if (tab == 1) {
                EditorSplicingJobsTest.tapCollageTemplate(layouts);
                assertEquals(Arrays.asList(editor.collageLayer), editor.layerGroup.layers);
            } else if (tab == 2) {
                EditorSplicingJobsTest.tapFreeTemplate(layouts);
                assertEquals(Arrays.asList(editor.freeBackgroundLayer, editor.freeEffectLayer), editor.layerGroup.layers);
            } else {
                EditorSplicingJobsTest.tapSplicingTemplate(layouts);
                assertEquals(Arrays.asList(editor.splicingLayer, editor.splicingCoverLayer), editor.layerGroup.layers);
            }
            if (tab < 3) assertEquals(640, EditorSplicingJobsTest.canvasHeight(editor));
        }
    }

    /**
     * What a draw of the poster makes, in order: the white fill, each place's outline and picture, then the poster's own
     * picture (the template's frame, priority 3 over the places' 1) and its cover text; each place is the template's
     * rectangle (poster layout2: (0,160)-(1080,1040) and (0,1040)-(1080,1920) of 1080x1920) in a page of this size.
     */
    private static void assertPosterDrawn(java.util.function.Consumer<android.graphics.Canvas> draw, float width, float height,
            android.graphics.Bitmap poster) {
        List<Object[]> drawn = new ArrayList<>();
        draw.accept(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap((int) width, (int) height, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, android.graphics.Paint paint) {
                drawn.add(new Object[] {"fill", new android.graphics.RectF(left, top, right, bottom)});
            }

            @Override
            public void drawPath(android.graphics.Path path, android.graphics.Paint paint) {
                android.graphics.RectF bounds = new android.graphics.RectF();
                path.computeBounds(bounds, true);
                drawn.add(new Object[] {"place", bounds});
            }

            @Override
            public void drawBitmap(android.graphics.Bitmap bitmap, android.graphics.Matrix matrix, android.graphics.Paint paint) {
                drawn.add(new Object[] {bitmap == poster ? "poster" : "picture", bitmap});
            }

            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.add(new Object[] {"text", text});
            }
        });
        List<Object> kinds = new ArrayList<>();
        for (Object[] d : drawn) kinds.add(d[0]);
        assertEquals(java.util.Arrays.asList("fill", "place", "picture", "place", "picture", "poster", "text"), kinds);
        android.graphics.RectF fill = (android.graphics.RectF) drawn.get(0)[1];
        assertEquals(0, fill.left + fill.top, 0);
        assertEquals(width, fill.right, 1);
        assertEquals(height, fill.bottom, 1);
        float[][] places = {{160, 1040}, {1040, 1920}};
        for (int i = 0; i < 2; i++) {
            android.graphics.RectF place = (android.graphics.RectF) drawn.get(1 + 2 * i)[1];
            assertEquals(0, place.left, 1);
            assertEquals(width, place.right, 1);
            assertEquals(places[i][0] * height / 1920, place.top, 1);
            assertEquals(places[i][1] * height / 1920, place.bottom, 1);
        }
        assertEquals("My poster", drawn.get(6)[1]);
    }

    /**
     * The poster's own picture (the template's frame) and its cover text lie over its places, each the template's
     * rectangle through a second layout of the canvas; a tapped cell's page flips its picture; the save rebuilds the
     * poster from the saved document, each place loading its picture (its load settings) in the template's rectangle
     * of the saved page under the poster's picture and text, the flipped one flipped.
     */
    @Test
    public void posterShowsItsOwnPictureOverThePicturesAndItsSaveEndsWithBothInPlace() throws Exception {
        PhotoEditorActivity editor = laidOutPosterEditor();
        View canvas = editor.editorView;
        await(() -> ((CropImageView) editor.posterLayer.elements.get(1)).result != null);
        await(() -> editor.posterBackgroundLayer != null && editor.posterBackgroundLayer.drawable != null);
        PosterBackgroundLayer background = editor.posterBackgroundLayer;
        assertEquals(POSTER, background.uri);
        assertSame(editor.posterSettings.valueAt(0), background.posterData);
        List<Layer> layers = editor.layerGroup.layers;
        assertTrue(layers.indexOf(background) > layers.indexOf(editor.posterLayer));
        // The canvas draws the poster's picture and text over the places, which keep the template's rectangles when
        // the canvas is laid out again at another size.
        assertPosterDrawn(canvas::draw, canvas.getWidth(), canvas.getHeight(), ((BitmapDrawable) background.drawable).getBitmap());
        canvas.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.AT_MOST));
        canvas.layout(0, 0, canvas.getMeasuredWidth(), canvas.getMeasuredHeight());
        assertEquals(480, canvas.getWidth());
        assertPosterDrawn(canvas::draw, canvas.getWidth(), canvas.getHeight(), ((BitmapDrawable) background.drawable).getBitmap());
        // A tapped cell opens the cell page, whose flip mirrors the cell's picture.
        CropImageView cell = (CropImageView) editor.posterLayer.elements.get(0);
        float x = cell.cropShape.getBounds().centerX(), y = cell.cropShape.getBounds().centerY();
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        editor.placementInfo.getView().findViewById(R.id.btn_flip_v).performClick();
        assertEquals(MirrorMode.HORIZONTAL, cell.mode);
        assertEquals(-1, cell.flipX, 0);

        EditorSaveJobsTest.MediaProvider.rows.clear();
        Robolectric.setupContentProvider(EditorSaveJobsTest.MediaProvider.class, MediaStore.AUTHORITY);
        editor.findViewById(R.id.editor_save).performClick();
        await(() -> editor.saveResultFragment != null && editor.saveResultFragment.isAdded());

        assertEquals(1, EditorSaveJobsTest.MediaProvider.rows.size());
        // The rebuilt poster's places each hold their picked picture (64x48, fitted to the load's size) for the save.
        List<?> places = null;
        PosterBackgroundLayer savedBackground = null;
        for (Object layer : editor.saving.job.document.filterList.elements) {
            if (layer instanceof PosterLayer) places = ((PosterLayer) layer).elements;
            if (layer instanceof PosterBackgroundLayer) savedBackground = (PosterBackgroundLayer) layer;
        }
        // The rebuilt poster's own picture is loaded for the save.
        assertEquals(POSTER, savedBackground.uri);
        assertTrue(savedBackground.drawable != null);
        assertEquals(2, places.size());
        for (int i = 0; i < 2; i++) {
            CropImageView place = (CropImageView) places.get(i);
            assertEquals(EditorJobsTest.image(i), place.result.uri);
            assertEquals(64f / 48f, (float) place.result.bitmap.getWidth() / place.result.bitmap.getHeight(), 0.01f);
            // The flipped cell is flipped in the save.
            assertEquals(i == 0 ? -1 : 1, place.flipX, 0);
        }
        // The picture is the poster, at the default size (1920 on its longer side).
        BitmapFactory.Options size = EditorSaveJobsTest.savedSize(editor);
        assertEquals(1920, size.outHeight);
        assertEquals(1080, size.outWidth, 2);
        // The save draws its rebuilt layers in order: the places in the template's rectangles of the saved page, the
        // poster's picture and text over them.
        android.graphics.Bitmap savedPoster = ((BitmapDrawable) savedBackground.drawable).getBitmap();
        List<Layer> saved = editor.saving.job.document.filterList.elements;
        assertPosterDrawn(c -> saved.forEach(layer -> layer.draw(c)), size.outWidth, size.outHeight, savedPoster);
    }

    @Test
    public void aSecondPinchOfATappedPosterCellGoesOnFromTheSizeTheFirstLeftIt() throws Exception {
        PhotoEditorActivity editor = laidOutPosterEditor();
        View canvas = editor.editorView;
        CropImageView cell = (CropImageView) editor.posterLayer.elements.get(0);
        await(() -> cell.result != null);
        float x = cell.cropShape.getBounds().centerX(), y = cell.cropShape.getBounds().centerY();
        EditorCanvasJobsTest.stroke(canvas, x, y, x, y);
        // Spread apart twice, the fingers enlarge the tapped cell's picture each time.
        EditorCanvasJobsTest.twoFingers(canvas, x, y, 100, 200, 0);
        float first = cell.scaleX;
        assertTrue(first > 1.3f);
        EditorCanvasJobsTest.twoFingers(canvas, x, y, 100, 140, 0);
        assertTrue(cell.scaleX + " after " + first, cell.scaleX > first);
    }

    /**
     * The bundled poster template names an editable cover text ("My poster") above its pictures; the typed text is drawn
     * at the template's place, centred on the page with its baseline at 110 of 1920, on the canvas and in the save.
     */
    @Test
    public void aTappedCoverTextOfThePosterTakesTheTextTypedInTheInputBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProcessingService service = Robolectric.setupService(ProcessingService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ProcessingService.class), service.onBind(null));
        PhotoEditorActivity editor = posterEditor();
        await(() -> editor.posterBackgroundLayer != null && editor.posterBackgroundLayer.drawable != null);
        PosterBackgroundLayer background = editor.posterBackgroundLayer;
        View canvas = editor.editorView;
        canvas.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.AT_MOST));
        canvas.layout(0, 0, canvas.getMeasuredWidth(), canvas.getMeasuredHeight());
        canvas.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));

        // Tapped on the canvas, the input bar opens on it in place of the strip; typed and done, the template's text is the typed one.
        android.graphics.RectF frame = ((editor.poster.TextRegion) background.textRegions.get(0)).rect;
        long t = android.os.SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, frame.centerX(), frame.centerY(), 0));
        canvas.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, frame.centerX(), frame.centerY(), 0));
        assertEquals(View.VISIBLE, editor.textInputBar.getVisibility());
        assertEquals(View.GONE, editor.bottomBar.getVisibility());
        assertEquals("My poster", editor.textInputView.getText().toString());
        editor.textInputView.setText("Our poster");
        editor.textInputView.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        app.layout2.TextElement text = (app.layout2.TextElement) background.posterData.texts.get(0);
        assertEquals("Our poster", text.content);
        assertTrue(text.isChange);
        assertEquals(View.GONE, editor.textInputBar.getVisibility());
        assertEquals(View.VISIBLE, editor.bottomBar.getVisibility());
        // No free text was added, and the document the save writes holds the edited text.
        assertFalse(editor.layerGroup.layers.stream().anyMatch(layer -> layer instanceof editor.layer.LayerManager));
        java.io.StringWriter saved = new java.io.StringWriter();
        editor.document.serialize(new android.util.JsonWriter(saved));
        assertTrue(saved.toString().contains("\"Content\":\"Our poster\""));
        assertCoverTextAt(canvas::draw, canvas.getWidth(), canvas.getHeight());
        EditorSaveJobsTest.save(editor);
        assertCoverTextAt(c -> editor.saving.job.document.filterList.elements.forEach(layer -> layer.draw(c)), 1080, 1920);
    }

    /** The typed cover text is drawn once, centred on a page of this size, its baseline at 110 of 1920. */
    private static void assertCoverTextAt(java.util.function.Consumer<android.graphics.Canvas> draw, int width, int height) {
        List<float[]> texts = new ArrayList<>();
        draw.accept(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                if (text.equals("Our poster")) texts.add(new float[] {x, y});
            }
        });
        assertEquals(1, texts.size());
        assertEquals(width / 2f, texts.get(0)[0], 1);
        assertEquals(110f * width / 1080, texts.get(0)[1], 1);
    }
}
