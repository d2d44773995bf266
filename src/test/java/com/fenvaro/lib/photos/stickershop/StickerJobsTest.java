package com.fenvaro.lib.photos.stickershop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.sticker.ui.EditorAsyncTask;
import app.sticker.ui.StickerDetailFragment;
import app.sticker.ui.StickerGridFragment;
import app.sticker.ui.StickerGroupListFragment;
import app.sticker.ui.StickerShopFragment;
import app.sticker.ui.StickerShopFragment2;
import app.sticker.ui.StickerTabFragment;
import androidx.appcompat.app.AppCompatActivity;
import filter.FilterItem;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.camera.makeup.app.HomeFragment;
import com.fenvaro.camera.makeup.app.MakeupCam1Activity;
import com.fenvaro.camera.makeup.app.ShopDetailLauncher;
import com.fenvaro.lib.photos.download.remote.DownloadServer;
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import model.EditorGroupItem;
import shop.ShopItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;
import com.fenvaro.lib.photos.stickershop.activity.StickerShopActivity;
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity;
import model.DownloadGroupItem;
import model.EditorItem;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The sticker, shop and download jobs, reached as the program reaches them; files come from a local server. */
@RunWith(RobolectricTestRunner.class)
public class StickerJobsTest {
    private HttpServer server;
    private File served;

    @Before
    public void serve() throws Exception {
        served = Files.createTempDirectory("served").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(served, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        DownloadServer.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        DownloadDatabaseHolder.instance = null; // each test has its own files folder; the app keeps its database in a static
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("fenvaro.sticker.baseUrl");
    }

    private File put(String path, byte[] body) throws Exception {
        File file = new File(served, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
        return file;
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Room refuses the main thread; the test reads and writes the database from a worker. */
    private static <T> T off(Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    private static DownloadDao dao() {
        return DownloadDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDao();
    }

    private static ShopDetailActivity openPosterShop() throws Exception {
        Activity home = StartTest.start();
        NavHostFragment host = (NavHostFragment) ((MakeupCam1Activity) home).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        HomeFragment fragment = (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        new ShopDetailLauncher(fragment, new ShopItem("poster_3_1", 3, 0), 0).invoke();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
    }

    /** The work runs on WorkManager's own threads (Room refuses the main one); the driver meets its network constraint. */
    private static void testWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
    }

    private static WorkInfo.State release(String tag) throws Exception {
        List<WorkInfo> works = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(tag).get();
        assertEquals(1, works.size());
        WorkManagerTestInitHelper.getTestDriver(RuntimeEnvironment.getApplication()).setAllConstraintsMet(works.get(0).getId());
        WorkInfo.State state = works.get(0).getState();
        for (int i = 0; i < 200 && !state.isFinished(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            state = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(tag).get().get(0).getState();
        }
        return state;
    }

    @Test
    public void groupDownloadFetchesItsStickersIntoTheDatabase() throws Exception {
        testWorkManager();
        System.setProperty("fenvaro.sticker.baseUrl", DownloadServer.baseUrl);
        put("STICKER/cute/sticker.json", ("{\"versionCode\":\"1\",\"sticker\":[{\"id\":7,\"name\":\"a\",\"position\":0,"
                + "\"thumbPath\":\"s/a_t.png\",\"downloadPath\":\"s/a.png\",\"isSvg\":false}]}").getBytes());
        put("s/a.png", png());
        put("s/cute.png", png());
        EditorGroupItem cute = new EditorGroupItem(2, "sticker", "cute");
        cute.thumbPath = "s/cute.png";
        off(() -> { dao().insertStickerGroupEntity(cute); return null; });
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), StickerShopActivity.class);
        StickerShopActivity shop = Robolectric.buildActivity(StickerShopActivity.class, pick).setup().get();
        shop.onGroupClick(cute);
        Intent show = shadowOf(shop).getNextStartedActivityForResult().intent;
        StickerShowActivity activity = Robolectric.buildActivity(StickerShowActivity.class, show).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        activity.findViewById(R.id.btn_download).performClick();
        assertEquals(WorkInfo.State.SUCCEEDED, release("cute"));
        List<EditorItem> stickers = off(() -> dao().getStickersByGroupName("cute"));
        assertEquals(1, stickers.size());
        assertTrue(stickers.get(0).downloaded);
        assertTrue(new File(stickers.get(0).localPath).isFile());
        EditorGroupItem group = off(() -> dao().findEditorGroupItem(2));
        assertTrue(group.downloaded);
        assertTrue(new File(group.localPath).isFile());
    }

    @Test
    public void shopDetailDownloadsItsPoster() throws Exception {
        testWorkManager();
        put("photolib/poster/poster_3_1.zip", "zip".getBytes());
        DownloadGroupItem poster = new DownloadGroupItem(1, "poster_cover", "poster_3_1");
        poster.downloadPath = "poster/poster_3_1.zip";
        poster.groupName = "posterCollage3";
        off(() -> { dao().insertPosterStickerEntity(poster); return null; });
        ShopDetailActivity shop = openPosterShop();
        StickerDetailFragment detail = (StickerDetailFragment) shop.getSupportFragmentManager().findFragmentById(
                com.fenvaro.lib.photos.stickershop.R.id.fragment_container);
        for (int i = 0; i < 100 && detail.posterItem == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(detail.posterItem);
        detail.downloadButton.performClick();
        assertEquals(WorkInfo.State.SUCCEEDED, release("poster/poster_3_1.zip"));
        DownloadGroupItem stored = off(() -> dao().getPosterStickerEntityByDownloadPath("poster/poster_3_1.zip"));
        assertTrue(stored.downloaded);
        assertEquals(2, stored.downloadState);
        assertEquals("zip", new String(Files.readAllBytes(new File(stored.localPath).toPath())));
    }

    @Test
    public void hotTemplateOpensShopDetailWithItsPosterGroup() throws Exception {
        Activity home = StartTest.start();
        NavHostFragment host = (NavHostFragment) ((MakeupCam1Activity) home).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        HomeFragment fragment = (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        new ShopDetailLauncher(fragment, new ShopItem("poster_3_1", 3, 0), 0).invoke();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment detail = shop.getSupportFragmentManager().findFragmentById(
                com.fenvaro.lib.photos.stickershop.R.id.fragment_container);
        assertTrue(detail instanceof StickerDetailFragment);
        Bundle args = detail.getArguments();
        assertEquals("posterCollage3", args.getString("groupName"));
        assertEquals(16, args.getInt("shop_request_code"));
        assertEquals("poster_3_1", args.getString("shop_file_name"));
    }

    private static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void storeHomeShowsItsFourPages() throws Exception {
        StickerTabFragment tabs = new StickerTabFragment();
        host(tabs);
        assertEquals(4, tabs.tabLayout.getTabCount());
        assertEquals(4, tabs.pagerAdapter.getCount());
        assertTrue(tabs.pagerAdapter.fragments.get(0) instanceof StickerShopFragment2);
        assertTrue(tabs.pagerAdapter.fragments.get(3) instanceof StickerGroupListFragment);
        assertTrue(tabs.splicingGroupName.startsWith("splicingCollage"));
    }

    @Test
    public void editorStickerPagesShowDownloadedGroupsAndCustomStickers() throws Exception {
        File custom = new File(androidx.work.impl.model.f.c(RuntimeEnvironment.getApplication(),
                android.os.Environment.DIRECTORY_PICTURES), "stickerCustom");
        custom.mkdirs();
        Files.write(new File(custom, "mine.png").toPath(), png());
        EditorGroupItem cute = new EditorGroupItem(2, "sticker", "cute");
        cute.downloaded = true;
        off(() -> { dao().insertStickerGroupEntity(cute); return null; });
        StickerShopFragment shop = new StickerShopFragment();
        host(shop);
        StickerGridFragment grid = null;
        for (int i = 0; i < 100 && grid == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (Fragment page : shop.getChildFragmentManager().getFragments()) {
                if (page instanceof StickerGridFragment && ((StickerGridFragment) page).itemList.size() > 1) grid = (StickerGridFragment) page;
            }
        }
        assertNotNull(grid);
        assertEquals(2, shop.pagerAdapter.getCount()); // the custom page, then the downloaded group
        assertEquals(2, grid.itemList.size()); // the picture entry, then the custom sticker
        assertTrue(((FilterItem) grid.itemList.get(1)).path.endsWith("mine.png"));
    }

    @Test
    public void editorTaskLoadsABitmapFromItsUrl() throws Exception {
        put("sticker/heart.png", png());
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "heart.png");
        String url = DownloadServer.baseUrl + "sticker/heart.png";
        Bitmap bitmap = (Bitmap) new EditorAsyncTask().doInBackground((Object[]) new String[] {local.getPath(), url});
        assertNotNull(bitmap);
        assertEquals(8, bitmap.getWidth());
        assertTrue(local.isFile());
    }
}
