package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.stickershop.StickerJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.ui.StickerDetailFragment;

import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.lib.photos.editor.view.PosterLayoutFragment;
import com.fenvaro.lib.photos.stickershop.StickerJobsTest;
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.camera.gesture.Layer;
import editor.layer.PosterBackgroundLayer;
import host.EditMode;
import poster.PosterImageInfo;
import poster.PosterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    /** The poster's own picture (the template's image) lies under its pictures, with the template's cover texts, and goes into the saved document. */
    @Test
    public void posterEditorShowsThePostersOwnPictureUnderItsPicturesAndSavesIt() throws Exception {
        PhotoEditorActivity editor = posterEditor();
        await(() -> editor.posterBackgroundLayer != null && editor.posterBackgroundLayer.drawable != null);
        PosterBackgroundLayer background = editor.posterBackgroundLayer;
        assertEquals(POSTER, background.uri);
        assertSame(editor.posterSettings.valueAt(0), background.posterData);
        List<Layer> layers = editor.layerGroup.layers;
        assertTrue(layers.indexOf(background) < layers.indexOf(editor.posterLayer));
        // Laid out, the canvas draws the poster's picture first.
        View canvas = editor.editorView;
        canvas.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.AT_MOST));
        canvas.layout(0, 0, canvas.getMeasuredWidth(), canvas.getMeasuredHeight());
        assertSame(((BitmapDrawable) background.drawable).getBitmap(), EditorJobsTest.bitmapDraws(canvas).get(0)[0]);
        // The document the save writes holds it (the save's rebuild loads it: with the poster elements' load settings).
        java.io.StringWriter saved = new java.io.StringWriter();
        editor.document.serialize(new android.util.JsonWriter(saved));
        assertTrue(saved.toString().contains("{\"LAYER\":\"POSTER_BACKGROUND\",\"PARAMS\":{\"URI\":\"" + POSTER + "\""));
    }

    /** The bundled poster template names an editable cover text ("My poster") above its pictures. */
    @Test
    public void aTappedCoverTextOfThePosterTakesTheTextTypedInTheInputBar() throws Exception {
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
    }
}
