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
