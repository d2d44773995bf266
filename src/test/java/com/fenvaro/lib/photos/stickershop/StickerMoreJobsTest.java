package com.fenvaro.lib.photos.stickershop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.sticker.ui.StickerGroupFragment;
import app.sticker.ui.StickerShopFragment;

import com.fenvaro.lib.photos.download.remote.DownloadServer;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.stickershop.activity.StickerShopActivity;
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity;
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
    private static StickerShopActivity store(PhotoEditorActivity editor) {
        editor.stickerShop.getView().findViewById(R.id.ps_sticker_shop_return).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(StickerShopActivity.class, intent).setup().get();
    }

    private static List<?> rows(StickerShopActivity store) {
        RecyclerView list = store.findViewById(R.id.ps_sticker_group_list);
        return (List<?>) ((app.collage.MakeupOptionAdapter) list.getAdapter()).data;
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
        RecyclerView list = store.findViewById(R.id.ps_sticker_group_list);
        StickerJobsTest.await(() -> list.getChildCount() == 2);
        int love = 0;
        while (!"love".equals(((EditorGroupItem) rows(store).get(love)).fileName)) love++;
        list.findViewHolderForAdapterPosition(love).itemView.performClick();
        StickerShowActivity show = Robolectric.buildActivity(StickerShowActivity.class,
                shadowOf(store).getNextStartedActivityForResult().intent).setup().get();
        StickerGroupFragment page = (StickerGroupFragment) show.getSupportFragmentManager().getFragments().get(0);
        letThrough = new CountDownLatch(1); // the second sticker is held: the page shows the download at half way
        show.findViewById(R.id.btn_download).performClick();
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
    }
}
