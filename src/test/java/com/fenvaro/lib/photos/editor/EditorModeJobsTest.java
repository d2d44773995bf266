package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.navigation.fragment.NavHostFragment;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.sticker.ui.StickerDetailFragment;

import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.camera.makeup.app.HomeFragment;
import com.fenvaro.camera.makeup.app.MakeupCam1Activity;
import com.fenvaro.camera.makeup.app.ShopDetailLauncher;
import com.fenvaro.lib.photos.editor.view.PosterLayoutFragment;
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import host.EditMode;
import model.BaseItem;
import model.DownloadGroupItem;
import model.SplicingItem;
import poster.PosterImageInfo;
import poster.PosterItem;
import shop.ShopItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The editor's template modes, opened from the shop page of a home-screen hot template with the picked images. */
@RunWith(RobolectricTestRunner.class)
public class EditorModeJobsTest {

    @Before
    public void freshDatabase() {
        DownloadDatabaseHolder.instance = null; // each test has its own files folder; the app keeps its database in a static
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static ArrayList<Uri> images(int count) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            File file = new File(context.getCacheDir(), "mode" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            uris.add(Uri.fromFile(file));
        }
        return uris;
    }

    /**
     * The home screen opens the shop page of a downloaded template; tapping its "use" control opens the picker, whose
     * two picked images come back to the shop page, which starts the editor.
     */
    private static PhotoEditorActivity editorFromShop(BaseItem template, ShopItem item) throws Exception {
        DownloadDao dao = DownloadDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDao();
        Executors.newSingleThreadExecutor().submit(() -> {
            if (template instanceof SplicingItem) dao.insertSplicingStickerEntity((SplicingItem) template);
            else dao.insertPosterStickerEntity((DownloadGroupItem) template);
        }).get();
        Activity home = StartTest.start();
        NavHostFragment host = (NavHostFragment) ((MakeupCam1Activity) home).getSupportFragmentManager()
                .findFragmentById(com.fenvaro.camera.makeup.R.id.nav_host_fragment);
        HomeFragment fragment = (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        new ShopDetailLauncher(fragment, item, item.kind).invoke();
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StickerDetailFragment detail = (StickerDetailFragment) shop.getSupportFragmentManager().findFragmentById(
                com.fenvaro.lib.photos.stickershop.R.id.fragment_container);
        await(() -> template.localPath.equals(detail.extraText));
        // The page ignores taps within 500 ms of the last one; that moment is static while the clock restarts per test.
        java.lang.reflect.Field last = androidx.work.impl.model.f.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        detail.downloadProgress.performClick();
        ShadowActivity shadow = shadowOf(shop);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key-select-uris", images(2)));
        return Robolectric.buildActivity(PhotoEditorActivity.class, shadow.getNextStartedActivity()).setup().get();
    }

    /** The poster page lists the bundled poster template for 2 images (asset editor_poster/layout2.json) with the poster row. */
    @Test
    public void posterTemplateFromTheShopOpensThePosterEditor() throws Exception {
        DownloadGroupItem poster = new DownloadGroupItem(1001, "poster_cover", "poster_2_1");
        poster.versionCode = "1";
        poster.groupName = "posterCollage2";
        poster.downloaded = true;
        poster.localPath = "file:///android_asset/editor_posters/posterCollage2/highRes/poster_2_1.webp";
        PhotoEditorActivity editor = editorFromShop(poster, new ShopItem("poster_2_1", 2, 0));
        await(() -> editor.posterLayoutFragment != null && editor.posterLayoutFragment.getPosterAdapter() != null
                && editor.posterLayoutFragment.getPosterAdapter().getItemCount() == 1);
        assertEquals(EditMode.Poster, editor.editMode);
        assertTrue(editor.layerGroup.layers.contains(editor.posterLayer));
        assertEquals(2, editor.posterLayer.elements.size());
        PosterLayoutFragment page = editor.posterLayoutFragment;
        assertTrue(page.isAdded());
        assertEquals(poster.localPath, page.getArguments().getString("key_select_path"));
        PosterItem item = page.getPosterItems().get(0);
        PosterImageInfo info = item.getInfo();
        assertEquals(2, info.paths.size());
        assertEquals(1080f / 1920f, (float) info.width / info.height, 0.0001f);
        assertEquals("file:///android_asset/editor_poster/layouts/poster_2_0.png", item.assetPath);
        assertEquals(poster.localPath, item.getResource().localPath);
        // The icon the entry shows is in the assets.
        editor.getAssets().open("editor_poster/layouts/poster_2_0.png").close();
        // The first show slides the page open; its handle closes it through the activity's reference to the page.
        assertTrue(page.getToggleButton().isSelected());
        page.getToggleButton().performClick();
        assertFalse(page.getToggleButton().isSelected());
    }

    @Test
    public void splicingTemplateFromTheShopOpensTheSplicingEditor() throws Exception {
        SplicingItem splicing = new SplicingItem(3002, "splicing_cover", "splicing_2_9");
        splicing.groupName = "splicingCollage2";
        splicing.downloaded = true;
        splicing.localPath = "file:///android_asset/editor_splicings/splicingCollage2/highRes/splicing_2_1.webp";
        PhotoEditorActivity editor = editorFromShop(splicing, new ShopItem("splicing_2_9", 2, 1));
        await(() -> editor.splicingFragment != null && editor.splicingFragment.isAdded());
        assertEquals(EditMode.Splicing, editor.editMode);
        assertTrue(editor.layerGroup.layers.contains(editor.splicingLayer));
        assertEquals(2, editor.splicingLayer.elements.size());
        assertEquals(splicing.localPath, editor.splicingFragment.getArguments().getString("initSelectPath"));
    }

    /** Nothing in the app starts the free editor: it is opened the way the shop page would, with editorType "free". */
    @Test
    public void freeEditorLaysTheImagesOnThePickedBackground() throws Exception {
        String background = "file:///android_asset/editor_frees/freeCollage1/highRes/free_1.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("key-select-uris", images(2))
                .putExtra("editorType", "free").putExtra("fileName", background);
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        await(() -> editor.freeBackgroundLayer != null);
        assertEquals(EditMode.Free, editor.editMode);
        assertSame(editor.freeEffectLayer, editor.layerGroup.layers.get(0));
        assertSame(editor.freeBackgroundLayer, editor.layerGroup.getSelectedLayer());
        assertEquals(2, editor.freeEffectLayer.elements.size());
        assertEquals(background, editor.freeBackgroundLayer.path);
    }
}
