package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.stickershop.StickerJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.crop.CropImageView;
import app.sticker.ui.StickerDetailFragment;

import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.lib.photos.editor.view.PosterLayoutFragment;
import com.fenvaro.lib.photos.stickershop.StickerJobsTest;
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import gallery.transform.MirrorMode;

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

    /** A tapped cell of the poster opens the cell page, whose flip mirrors the cell's picture. */
    @Test
    public void tappedPosterCellsPageFlipsItsPicture() throws Exception {
        PhotoEditorActivity editor = posterEditor();
        View canvas = editor.editorView;
        canvas.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 640, 480);
        await(() -> editor.posterLayer != null && !editor.posterLayer.elements.isEmpty());
        CropImageView cell = (CropImageView) editor.posterLayer.elements.get(0);
        float x = cell.cropShape.getBounds().centerX(), y = cell.cropShape.getBounds().centerY();
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        editor.placementInfo.getView().findViewById(R.id.btn_flip_v).performClick();
        assertEquals(MirrorMode.HORIZONTAL, cell.mode);
        assertEquals(-1, cell.flipX, 0);
    }
}
