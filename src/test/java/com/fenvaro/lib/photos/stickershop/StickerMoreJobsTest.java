package com.fenvaro.lib.photos.stickershop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.sticker.ui.StickerDetailFragment;
import app.sticker.ui.StickerGroupFragment;
import app.sticker.ui.StickerShopFragment2;
import app.sticker.ui.StickerTabFragment;
import app.sticker.ui.StickerShopFragment;

import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.lib.photos.download.remote.DownloadServer;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.stickershop.activity.StickerShopActivity;
import com.fenvaro.lib.photos.stickershop.activity.PosterShopActivity;
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import model.EditorGroupItem;
import model.EditorItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The bundled config import at the app's start, the served group list it queues, and the store the editor opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StickerJobsTest.FreshApplication.class)
public class StickerMoreJobsTest {
    private HttpServer server;
    private File served;
    /** The second sticker's file waits for this: a download stays running at half way. */
    private volatile CountDownLatch letThrough = new CountDownLatch(0);

    @Before
    public void serve() throws Exception {
        // The import's end queues the remote config downloads: WorkManager is the test driver before the main looper runs.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        served = Files.createTempDirectory("served").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/s/b.png")) {
                try { letThrough.await(20, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
            }
            File file = new File(served, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        DownloadServer.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("fenvaro.sticker.baseUrl", DownloadServer.baseUrl);
        clearTapGuard();
    }

    /** The app's double-tap guards keep the last tap time in statics, while the clock restarts per test. */
    private static void clearTapGuard() throws Exception {
        java.lang.reflect.Field last = androidx.work.impl.model.f.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        last = util.ranges.CollectionUtils.class.getDeclaredField("lastDebounce");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @After
    public void stop() {
        letThrough.countDown();
        server.stop(0);
        System.clearProperty("fenvaro.sticker.baseUrl");
    }

    private void put(String path, byte[] body) throws Exception {
        File file = new File(served, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
    }

    /** Room refuses the main thread; the test reads the database from a worker. */
    private static <T> T off(Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    private static DownloadDao dao() {
        return DownloadDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDao();
    }

    private static List<WorkInfo> works(String tag) throws Exception {
        return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(tag).get();
    }

    @Test
    public void bundledConfigsAreImportedAtStart() throws Exception {
        StickerJobsTest.awaitImports();
        EditorGroupItem group = off(() -> dao().findEditorGroupItem(101));
        assertEquals("emoji", group.fileName);
        assertTrue(group.downloaded);
        EditorItem sticker = off(() -> dao().findEditorItem(1001));
        assertEquals("emoji", sticker.groupName);
        assertEquals("file:///android_asset/editor_stickers/emoji/emoji_1.png", sticker.thumbPath);
        assertNotNull(off(() -> dao().findEditorItem(1002)));
        assertTrue(off(() -> dao().findDownloadGroupItem(1001)).isHot);
        assertEquals("posterCollage2", off(() -> dao().findPosterCover(101)).fileName);
        assertEquals("splicingCollage2", off(() -> dao().findSplicingItem(1001)).groupName);
        assertEquals("freeCollage1", off(() -> dao().findDownloadItem(1001)).groupName);
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences(
                RuntimeEnvironment.getApplication().getPackageName(), Context.MODE_PRIVATE).getString("appStickerVersionCode", null));
        assertFalse(works("sticker").isEmpty()); // the remote group list is queued after the import
    }

    /** Lets the queued work of a tag run (it waits for a network). */
    private static void run(String tag) throws Exception {
        for (WorkInfo work : works(tag)) {
            WorkManagerTestInitHelper.getTestDriver(RuntimeEnvironment.getApplication()).setAllConstraintsMet(work.getId());
        }
    }

    private static final String LOVE = "{\"stickerGroup\":[{\"id\":102,\"name\":\"love\",\"versionCode\":\"1\","
            + "\"thumbPath\":\"s/love.png\",\"position\":1}]}";

    @Test
    public void homeListsTheBundledAndServedStickerGroups() throws Exception {
        put("photolib/STICKER/sticker_groups.json", LOVE.getBytes());
        StickerJobsTest.awaitImports();
        run("sticker");
        StickerJobsTest.await(() -> group(102) != null);
        Activity home = StartTest.start();
        RecyclerView list = home.findViewById(R.id.home_stickers);
        StickerJobsTest.await(() -> list.getChildCount() == 2);
        assertEquals("emoji", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("love", ((TextView) list.getChildAt(1)).getText().toString());
    }

    /** The served poster list: the bundled group with one more template, hot, to be downloaded. */
    private void servePosters() throws Exception {
        put("photolib/poster_collage/poster_2.json", ("{\"versionCode\":\"2\",\"posterGroup\":[{\"id\":101,"
                + "\"name\":\"posterCollage2\",\"versionCode\":\"1\",\"thumbPath\":\"p/cover.png\",\"position\":0,"
                + "\"posterSticker\":[{\"id\":2001,\"name\":\"poster_2_2\",\"versionCode\":\"1\",\"position\":1,"
                + "\"isHot\":1,\"thumbPath\":\"p/poster_2_2.png\",\"downloadPath\":\"p/poster_2_2.png\"}]}]}").getBytes());
        put("photolib/p/poster_2_2.png", png());
    }

    private static model.DownloadGroupItem poster(long id) {
        try {
            return off(() -> dao().findDownloadGroupItem(id));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The served poster is listed with its download path; its page's Download downloads it and its Back closes the page. */
    @Test
    public void servedPosterShowsItsDownloadButtonAndDownloads() throws Exception {
        servePosters();
        StickerJobsTest.awaitImports();
        run("poster_cover");
        StickerJobsTest.await(() -> poster(2001) != null);
        assertFalse(poster(2001).downloaded);
        Activity home = StartTest.start();
        RecyclerView hot = home.findViewById(R.id.home_hot_templates);
        StickerJobsTest.await(() -> hot.getChildCount() == 2);
        hot.getChildAt(1).performClick();
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        StickerDetailFragment detail = (StickerDetailFragment) shop.getSupportFragmentManager().findFragmentById(
                com.fenvaro.lib.photos.stickershop.R.id.fragment_container);
        StickerJobsTest.await(() -> detail.posterItem != null);
        assertEquals(View.VISIBLE, detail.downloadButton.getVisibility());
        StartTest.tap(shop, detail.downloadButton);
        run("p/poster_2_2.png");
        StickerJobsTest.await(() -> poster(2001).downloaded);
        assertTrue(new File(poster(2001).localPath).isFile());
        StickerJobsTest.await(() -> !detail.downloading);
        StartTest.tap(shop, detail.closeButton);
        assertTrue(shop.isFinishing());
    }

    private PhotoEditorActivity editor;
    private Intent posterStoreIntent;

    /**
     * The poster editor (the bundled poster from the home screen), the served poster list imported, and the poster
     * panel's store button tapped: the store's poster page, once it lists the served poster.
     */
    private StickerShopFragment2 posterStore() throws Exception {
        servePosters();
        editor = com.fenvaro.lib.photos.editor.EditorModeJobsTest.posterEditor();
        run("poster_cover");
        StickerJobsTest.await(() -> poster(2001) != null && editor.posterLayoutFragment != null
                && editor.posterLayoutFragment.getShopButton() != null);
        clearTapGuard();
        editor.posterLayoutFragment.getShopButton().performClick();
        posterStoreIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        PosterShopActivity shop = Robolectric.buildActivity(PosterShopActivity.class, posterStoreIntent).setup().get();
        StickerTabFragment tabs = (StickerTabFragment) shop.getSupportFragmentManager().getFragments().get(0);
        assertEquals(4, tabs.tabLayout.getTabCount());
        StickerShopFragment2 posters = (StickerShopFragment2) tabs.pagerAdapter.fragments.get(0);
        StickerJobsTest.await(() -> posters.getAdapter() != null && posters.getAdapter().getItemCount() == 1
                && posters.getRecyclerView().findViewHolderForAdapterPosition(0) != null);
        return posters;
    }

    /** The poster panel's store button opens the template store on its pages: the poster page lists the served poster. */
    @Test
    public void posterStoreFromTheEditorOpensOnItsPagesFromTheDatabase() throws Exception {
        StickerShopFragment2 posters = posterStore();
        assertEquals("poster_2_2", ((model.BaseItem) posters.getAdapter().items.get(0)).fileName);
        assertTrue(posters.isResumed());
    }

    /**
     * The template store's Sticker page (opened from the poster panel): a tapped group opens its page, as in the sticker
     * store; its "Use", with a photo picked in the app's picker, opens the editor on the group's sticker page; its Back
     * closes it.
     */
    @Test
    public void groupTappedOnTheTemplateStoresStickerPageOpensItsPageWhoseUseOpensTheEditorOnIt() throws Exception {
        Activity shop = posterStore().requireActivity();
        ((TabLayout) shop.findViewById(com.fenvaro.lib.photos.stickershop.R.id.fragment_tab_layout)).getTabAt(3).select();
        RecyclerView list = shop.findViewById(R.id.ps_sticker_group_list);
        StickerJobsTest.await(() -> list.getChildCount() == 1);
        // A frame is drawn, as on a device: the pager moves to the tab's page as it draws.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shop.getWindow().getDecorView().draw(new android.graphics.Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        StartTest.tap(shop, list.getChildAt(0).findViewById(R.id.group_item_select));
        StickerShowActivity page = Robolectric.buildActivity(StickerShowActivity.class,
                shadowOf(shop).getNextStartedActivityForResult().intent).setup().get();
        StickerGroupFragment group = (StickerGroupFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertEquals("emoji", group.getGroupName());
        StickerJobsTest.await(() -> group.actionButton.getVisibility() == View.VISIBLE); // the bundled group is ready to use
        clearTapGuard();
        StartTest.tap(page, group.actionButton);
        File photo = new File(served, "photo.png");
        Files.write(photo.toPath(), png());
        ArrayList<android.net.Uri> picked = new ArrayList<>();
        picked.add(android.net.Uri.fromFile(photo));
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key-select-uris", picked));
        ShadowLooper.idleMainLooper();
        PhotoEditorActivity used = Robolectric.buildActivity(PhotoEditorActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        StickerShopFragment stickers = (StickerShopFragment) used.stickerShop;
        assertEquals("emoji", stickers.requireArguments().getString("key-group-name"));
        StickerJobsTest.await(() -> stickers.groups != null && stickers.viewPager.getCurrentItem() > 0);
        assertEquals("emoji", ((EditorGroupItem) stickers.groups.get(stickers.viewPager.getCurrentItem())).fileName);
        StartTest.tap(page, page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
    }

    /**
     * A served poster tapped in the store opened from the poster panel: its page, told it comes from the editor,
     * downloads it and hands its file back through the store to the panel.
     */
    @Test
    public void posterChosenInTheStoreFromTheEditorComesBackToThePosterPanel() throws Exception {
        StickerShopFragment2 posters = posterStore();
        android.app.Activity shop = posters.requireActivity();
        posters.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detailIntent = shadowOf(shop).getNextStartedActivityForResult().intent;
        assertTrue(detailIntent.getBooleanExtra("key_is_from_editor", false));
        ShopDetailActivity page = Robolectric.buildActivity(ShopDetailActivity.class, detailIntent).setup().get();
        StickerDetailFragment detail = (StickerDetailFragment) page.getSupportFragmentManager().findFragmentById(
                com.fenvaro.lib.photos.stickershop.R.id.fragment_container);
        StickerJobsTest.await(() -> detail.posterItem != null);
        detail.downloadButton.performClick();
        run("p/poster_2_2.png");
        StickerJobsTest.await(page::isFinishing);
        String path = shadowOf(page).getResultIntent().getStringExtra("key_local_path");
        assertEquals(poster(2001).localPath, path);
        shadowOf(shop).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(shop.isFinishing());
        shadowOf(editor).receiveResult(posterStoreIntent, Activity.RESULT_OK, shadowOf(shop).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(path, editor.posterLayoutFragment.getSelectPath());
    }

    /**
     * A served mosaic in the editor's mosaic panel: a tap downloads it. Nothing in the app fills the Mosaic table (no
     * list names mosaics), so the test stores the served row itself.
     */
    @Test
    public void servedMosaicTappedInTheMosaicPanelDownloads() throws Exception {
        put("photolib/m/m1.png", png());
        StickerJobsTest.awaitImports();
        model.MosaicItem row = new model.MosaicItem(3001, "mosaic", "m1");
        row.downloadPath = "m/m1.png";
        row.mosaicType = 1;
        off(() -> { dao().insertMosaicEntity(row); return null; });
        PhotoEditorActivity editor = com.fenvaro.lib.photos.editor.EditorJobsTest.editor(1);
        com.fenvaro.lib.photos.editor.EditorJobsTest.tapTool(editor, 7);
        com.fenvaro.lib.photos.editor.view.MosaicFragment mosaic = (com.fenvaro.lib.photos.editor.view.MosaicFragment) editor.currentPanel;
        RecyclerView list = mosaic.mosaicRecycler;
        StickerJobsTest.await(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(3) != null);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        run("m/m1.png");
        StickerJobsTest.await(() -> {
            try {
                return off(() -> dao().getMosaicByDownloadPath("m/m1.png")).downloaded;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(new File(off(() -> dao().getMosaicByDownloadPath("m/m1.png")).localPath).isFile());
        StickerJobsTest.await(() -> ((model.MosaicItem) mosaic.getMosaicAdapter().items.get(3)).downloaded);
    }

    @Test
    public void remoteGroupListQueuedAfterTheImportAddsItsNewGroups() throws Exception {
        put("photolib/STICKER/sticker_groups.json", ("{\"stickerGroup\":[{\"id\":102,\"name\":\"love\",\"versionCode\":\"1\","
                + "\"thumbPath\":\"s/love.png\",\"position\":1}]}").getBytes());
        StickerJobsTest.awaitImports();
        for (WorkInfo work : works("sticker")) {
            WorkManagerTestInitHelper.getTestDriver(RuntimeEnvironment.getApplication()).setAllConstraintsMet(work.getId());
        }
        EditorGroupItem[] love = new EditorGroupItem[1];
        StickerJobsTest.await(() -> {
            try {
                love[0] = off(() -> dao().findEditorGroupItem(102));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return love[0] != null;
        });
        assertFalse(love[0].downloaded); // listed in the store, its stickers come with its own download
        assertTrue(off(() -> dao().findEditorGroupItem(101)).downloaded);
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The served group list (group "love" with two stickers) imported after the bundled one, then the editor as the
     * picker's result starts it, with its strip's sticker tool (action 5) tapped: the sticker page.
     */
    private PhotoEditorActivity stickerPage() throws Exception {
        put("photolib/STICKER/sticker_groups.json", ("{\"stickerGroup\":[{\"id\":102,\"name\":\"love\",\"versionCode\":\"1\","
                + "\"thumbPath\":\"s/love.png\",\"position\":1}]}").getBytes());
        put("STICKER/love/sticker.json", ("{\"versionCode\":\"1\",\"sticker\":["
                + "{\"id\":11,\"name\":\"a\",\"position\":0,\"thumbPath\":\"s/a.png\",\"downloadPath\":\"s/a.png\",\"isSvg\":false},"
                + "{\"id\":12,\"name\":\"b\",\"position\":1,\"thumbPath\":\"s/b.png\",\"downloadPath\":\"s/b.png\",\"isSvg\":false}]}").getBytes());
        put("s/a.png", png());
        put("s/b.png", png());
        put("s/love.png", png());
        StickerJobsTest.awaitImports();
        for (WorkInfo work : works("sticker")) {
            WorkManagerTestInitHelper.getTestDriver(RuntimeEnvironment.getApplication()).setAllConstraintsMet(work.getId());
        }
        StickerJobsTest.await(() -> group(102) != null);

        PhotoEditorActivity editor = com.fenvaro.lib.photos.editor.EditorJobsTest.editor(1);
        com.fenvaro.lib.photos.editor.EditorJobsTest.tapTool(editor, 5);
        return editor;
    }

    private static EditorGroupItem group(long id) {
        try {
            return off(() -> dao().findEditorGroupItem(id));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The sticker page's store button opens the store for result; the store lists every group it knows. */
    private Intent storeIntent;

    private StickerShopActivity store(PhotoEditorActivity editor) {
        editor.stickerShop.getView().findViewById(R.id.ps_sticker_shop_return).performClick();
        storeIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(StickerShopActivity.class, storeIntent).setup().get();
    }

    private static List<?> rows(StickerShopActivity store) {
        RecyclerView list = store.findViewById(R.id.ps_sticker_group_list);
        return (List<?>) ((app.collage.MakeupOptionAdapter) list.getAdapter()).data;
    }

    /** Taps the served group's row in the store's list and returns the group page it opens. */
    private static StickerGroupFragment lovePage(StickerShopActivity store) throws Exception {
        RecyclerView list = store.findViewById(R.id.ps_sticker_group_list);
        StickerJobsTest.await(() -> list.getChildCount() == 2);
        int love = 0;
        while (!"love".equals(((EditorGroupItem) rows(store).get(love)).fileName)) love++;
        StartTest.tap(store, list.findViewHolderForAdapterPosition(love).itemView.findViewById(R.id.group_item_select));
        return (StickerGroupFragment) store.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void stickerStoreFromTheEditorListsTheBundledAndServedGroups() throws Exception {
        StickerShopActivity store = store(stickerPage());
        RecyclerView list = store.findViewById(R.id.ps_sticker_group_list);
        StickerJobsTest.await(() -> list.getChildCount() == 2);
        List<String> names = new ArrayList<>();
        for (Object row : rows(store)) names.add(((EditorGroupItem) row).fileName);
        names.sort(null);
        assertEquals(java.util.Arrays.asList("emoji", "love"), names); // the bundled group and the served one
    }

    @Test
    public void groupDownloadFromTheStoreFetchesItsStickersAndListsItOnTheStickerPage() throws Exception {
        PhotoEditorActivity editor = stickerPage();
        StickerShopActivity store = store(editor);
        RecyclerView first = store.findViewById(R.id.ps_sticker_group_list);
        StickerJobsTest.await(() -> first.getChildCount() == 2);
        // Opened from the editor, the store shows a group's page itself, whose Back shows the list again.
        StartTest.tap(store, first.getChildAt(0).findViewById(R.id.group_item_select));
        StartTest.tap(store, store.findViewById(R.id.iv_back));
        StickerGroupFragment page = lovePage(store);
        letThrough = new CountDownLatch(1); // the second sticker is held: the page shows the download at half way
        StartTest.tap(store, store.findViewById(R.id.btn_download));
        WorkManagerTestInitHelper.getTestDriver(RuntimeEnvironment.getApplication()).setAllConstraintsMet(works("love").get(0).getId());
        StickerJobsTest.await(() -> page.downloadProgress == 50);
        assertEquals(View.VISIBLE, page.progressView.getVisibility());
        letThrough.countDown();
        StickerJobsTest.await(() -> {
            try {
                return works("love").get(0).getState() == WorkInfo.State.SUCCEEDED && page.actionButton.getVisibility() == View.VISIBLE;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(View.GONE, page.progressView.getVisibility());
        List<EditorItem> stickers = off(() -> dao().getStickersByGroupName("love"));
        assertEquals(2, stickers.size());
        for (EditorItem sticker : stickers) assertTrue(new File(sticker.localPath).isFile());
        assertTrue(group(102).downloaded);
        // Back in the editor, the sticker page lists the downloaded group after the custom page and the bundled one.
        StickerShopFragment stickerPage = (StickerShopFragment) editor.stickerShop;
        StickerJobsTest.await(() -> stickerPage.pagerAdapter.getCount() == 3);
        assertEquals("love", ((EditorGroupItem) stickerPage.groups.get(2)).fileName);
        // The group's use button hands it back to the editor's sticker page, which opens on it.
        clearTapGuard();
        StartTest.tap(store, page.actionButton);
        assertTrue(store.isFinishing());
        assertEquals("love", shadowOf(store).getResultIntent().getStringExtra("key-group-name"));
        shadowOf(editor).receiveResult(storeIntent, Activity.RESULT_OK, shadowOf(store).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(2, stickerPage.viewPager.getCurrentItem());
    }

    /**
     * A served reply without its sticker list: the group's download fails and leaves the group not downloaded, and its
     * page's Download, shown again, downloads it once the reply is right.
     */
    @Test
    public void groupDownloadWhoseReplyListsNoStickersFailsAndItsDownloadButtonStartsItAgain() throws Exception {
        PhotoEditorActivity editor = stickerPage();
        File reply = new File(served, "STICKER/love/sticker.json");
        byte[] right = Files.readAllBytes(reply.toPath());
        put("STICKER/love/sticker.json", "{\"versionCode\":\"1\"}".getBytes());
        StickerShopActivity store = store(editor);
        StickerGroupFragment page = lovePage(store);
        StartTest.tap(store, page.downloadButton);
        run("love");
        StickerJobsTest.await(() -> state("love", 0).isFinished());
        assertEquals(WorkInfo.State.FAILED, state("love", 0));
        assertFalse(group(102).downloaded);
        StickerJobsTest.await(() -> page.downloadButton.getVisibility() == View.VISIBLE);
        // The reply is right again: the shown Download starts a second download, which fetches the stickers.
        Files.write(reply.toPath(), right);
        clearTapGuard();
        StartTest.tap(store, page.downloadButton);
        assertEquals(2, works("love").size());
        run("love");
        StickerJobsTest.await(() -> group(102).downloaded && page.actionButton.getVisibility() == View.VISIBLE
                && page.downloadButton.getVisibility() == View.GONE);
        assertEquals(2, off(() -> dao().getStickersByGroupName("love")).size());
    }

    private static WorkInfo.State state(String tag, int i) {
        try {
            return works(tag).get(i).getState();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
