package com.fenvaro.lib.photos.stickershop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.EditorApp;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.sticker.ui.StickerDetailFragment;
import app.sticker.ui.StickerGroupFragment;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.camera.makeup.app.HomeFragment;
import com.fenvaro.camera.makeup.app.MakeupCam1Activity;
import com.fenvaro.camera.makeup.app.ShopDetailLauncher;
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import com.fenvaro.lib.photos.download.remote.DownloadServer;
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;
import com.fenvaro.lib.photos.stickershop.activity.StickerShopActivity;
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import model.EditorGroupItem;
import model.EditorItem;
import model.SplicingItem;
import shop.ShopItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The bundled config import, the single downloads of the other asset types and the group download's progress. */
@RunWith(RobolectricTestRunner.class)
public class StickerMoreJobsTest {
    private HttpServer server;
    private File served;
    /** A request for this path waits until the test lets it through. */
    private volatile String heldPath;
    private final CountDownLatch letThrough = new CountDownLatch(1);

    @Before
    public void serve() throws Exception {
        served = Files.createTempDirectory("served").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals(heldPath)) {
                try { letThrough.await(20, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
            }
            File file = new File(served, path);
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        DownloadServer.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        DownloadDatabaseHolder.instance = null; // each test has its own files folder; the app keeps its database in a static
    }

    /**
     * The app's double-tap guard keeps the last tap time in a static, and the clock starts anew in
     * each test: cleared so that this test's tap and the next test's tap both count.
     */
    private static void clearTapGuard() throws Exception {
        java.lang.reflect.Field last = androidx.work.impl.model.f.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @After
    public void stop() throws Exception {
        clearTapGuard();
        letThrough.countDown();
        server.stop(0);
        System.clearProperty("fenvaro.sticker.baseUrl");
    }

    private void put(String path, byte[] body) throws Exception {
        File file = new File(served, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body);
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

    /** The work runs on WorkManager's own threads; the driver meets a request's network constraint. */
    private static void testWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
    }

    private static List<WorkInfo> works(String tag) throws Exception {
        return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(tag).get();
    }

    private static void release(String tag) throws Exception {
        List<WorkInfo> works = works(tag);
        assertEquals(1, works.size());
        WorkManagerTestInitHelper.getTestDriver(RuntimeEnvironment.getApplication()).setAllConstraintsMet(works.get(0).getId());
    }

    private static WorkInfo.State finish(String tag) throws Exception {
        WorkInfo.State state = works(tag).get(0).getState();
        for (int i = 0; i < 200 && !state.isFinished(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            state = works(tag).get(0).getState();
        }
        ShadowLooper.idleMainLooper();
        return state;
    }

    /** A start of the app in a new process: the editor state is made anew, and its imports run to their end. */
    private static void startApp() throws Exception {
        EditorApp.defaultInstance = null;
        RuntimeEnvironment.getApplication().onCreate();
        CountDownLatch imported = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(imported::countDown); // runs after the four import tasks
        assertTrue(imported.await(30, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper(); // their onPostExecute
    }

    @Test
    public void bundledConfigsAreImportedAtStartOncePerVersion() throws Exception {
        testWorkManager();
        startApp();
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

        off(() -> { dao().editorItemDeletionAdapter.handle(sticker); return null; });
        startApp();
        assertNull(off(() -> dao().findEditorItem(1001))); // same version: the asset is not read again
        assertNotNull(off(() -> dao().findEditorItem(1002)));
    }

    @Test
    public void remoteGroupListQueuedAfterTheImportAddsItsNewGroups() throws Exception {
        testWorkManager();
        put("photolib/STICKER/sticker_groups.json", ("{\"stickerGroup\":[{\"id\":102,\"name\":\"love\",\"versionCode\":\"1\","
                + "\"thumbPath\":\"s/love.png\",\"position\":1}]}").getBytes());
        startApp();
        for (WorkInfo work : works("sticker")) {
            WorkManagerTestInitHelper.getTestDriver(RuntimeEnvironment.getApplication()).setAllConstraintsMet(work.getId());
        }
        EditorGroupItem love = null;
        for (int i = 0; i < 200 && love == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            love = off(() -> dao().findEditorGroupItem(102));
        }
        assertNotNull(love);
        assertFalse(love.downloaded); // listed in the store, its stickers come with its own download
        assertTrue(off(() -> dao().findEditorGroupItem(101)).downloaded);
    }

    @Test
    public void singleDownloadFailureResetsASplicingAndAStickerKeepsItsState() throws Exception {
        testWorkManager();
        SplicingItem splicing = new SplicingItem(5, "splicing_cover", "splicing_4_1");
        splicing.downloadPath = "splicing/splicing_4_1.zip"; // not on the server
        splicing.groupName = "splicingCollage4";
        splicing.progress = 40;
        off(() -> { dao().insertSplicingStickerEntity(splicing); return null; });
        Activity home = StartTest.start();
        NavHostFragment host = (NavHostFragment) ((MakeupCam1Activity) home).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        HomeFragment fragment = (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        new ShopDetailLauncher(fragment, new ShopItem("splicing_4_1", 4, 1), 1).invoke();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        StickerDetailFragment detail = (StickerDetailFragment) shop.getSupportFragmentManager().findFragmentById(
                com.fenvaro.lib.photos.stickershop.R.id.fragment_container);
        for (int i = 0; i < 100 && detail.splicingItem == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(detail.splicingItem);
        detail.downloadButton.performClick();
        release("splicing/splicing_4_1.zip");
        assertEquals(WorkInfo.State.FAILED, finish("splicing/splicing_4_1.zip"));
        SplicingItem failed = off(() -> dao().getSplicingStickerEntityByDownloadPath("splicing/splicing_4_1.zip"));
        assertFalse(failed.downloaded);
        assertEquals(1, failed.splicingType);
        assertEquals(0, failed.progress);
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Download failed ", ShadowToast.getTextOfLatestToast());

        // A sticker keeps its own fields: only the file and the downloaded flag are written.
        put("photolib/s/heart.png", png());
        EditorItem heart = new EditorItem(8, "sticker", "heart");
        heart.downloadPath = "s/heart.png";
        heart.groupName = "love";
        heart.type = 1;
        off(() -> { dao().insertStickerEntity(heart); return null; });
        DownLoadSingleFileWork.enqueueDownload(shop, heart);
        release("s/heart.png");
        assertEquals(WorkInfo.State.SUCCEEDED, finish("s/heart.png"));
        EditorItem stored = off(() -> dao().getStickerEntityByDownloadPath("s/heart.png"));
        assertTrue(stored.downloaded);
        assertEquals(1, stored.type);
        assertTrue(new File(stored.localPath).isFile());
    }

    @Test
    public void groupDownloadShowsItsProgress() throws Exception {
        testWorkManager();
        System.setProperty("fenvaro.sticker.baseUrl", DownloadServer.baseUrl);
        put("STICKER/love/sticker.json", ("{\"versionCode\":\"1\",\"sticker\":["
                + "{\"id\":11,\"name\":\"a\",\"position\":0,\"thumbPath\":\"s/a.png\",\"downloadPath\":\"s/a.png\",\"isSvg\":false},"
                + "{\"id\":12,\"name\":\"b\",\"position\":1,\"thumbPath\":\"s/b.png\",\"downloadPath\":\"s/b.png\",\"isSvg\":false}]}").getBytes());
        put("s/a.png", png());
        put("s/b.png", png());
        put("s/love.png", png());
        heldPath = "/s/b.png"; // the second sticker waits: the work stays running at half way
        EditorGroupItem love = new EditorGroupItem(3, "sticker", "love");
        love.thumbPath = "s/love.png";
        off(() -> { dao().insertStickerGroupEntity(love); return null; });
        StickerShopActivity shop = Robolectric.buildActivity(StickerShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StickerShopActivity.class)).setup().get();
        shop.onGroupClick(love);
        StickerShowActivity activity = Robolectric.buildActivity(StickerShowActivity.class,
                shadowOf(shop).getNextStartedActivityForResult().intent).setup().get();
        StickerGroupFragment group = (StickerGroupFragment) activity.getSupportFragmentManager().getFragments().get(0);
        clearTapGuard();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        activity.findViewById(R.id.btn_download).performClick();
        release("love");
        for (int i = 0; i < 200 && group.downloadProgress != 50; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(50, group.downloadProgress);
        assertEquals("50%", group.progressView.getText().toString());
        assertEquals(50, group.progressView.getProgress());
        assertEquals(View.VISIBLE, group.progressView.getVisibility());
        assertEquals(View.GONE, group.actionButton.getVisibility());

        letThrough.countDown();
        assertEquals(WorkInfo.State.SUCCEEDED, finish("love"));
        assertTrue(off(() -> dao().findEditorGroupItem(3)).downloaded);
        for (int i = 0; i < 100 && group.actionButton.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, group.actionButton.getVisibility());
    }
}
