package com.fenvaro.lib.photos.stickershop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.sticker.ui.StickerGroupFragment;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.lib.photos.download.remote.DownloadServer;
import com.fenvaro.lib.photos.stickershop.activity.StickerShopActivity;
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import model.EditorGroupItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The group screen's progress view after a whole group was downloaded. */
@RunWith(RobolectricTestRunner.class)
public class StickerProgressJobsTest {
    private HttpServer server;
    private File served;
    private final CountDownLatch letThrough = new CountDownLatch(1);

    @Before
    public void serve() throws Exception {
        served = Files.createTempDirectory("served").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/s/b.png")) { // the second sticker waits: the work stays running at half way
                try { letThrough.await(20, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
            }
            File file = new File(served, path);
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        DownloadServer.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("fenvaro.sticker.baseUrl", DownloadServer.baseUrl);
        DownloadDatabaseHolder.instance = null;
        clearTapGuard();
    }

    /** The app's double-tap guard keeps the last tap time in a static. */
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

    private static List<WorkInfo> works(String tag) throws Exception {
        return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(tag).get();
    }

    @Test
    public void finishedGroupDownloadHidesItsProgress() throws Exception {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        put("STICKER/love/sticker.json", ("{\"versionCode\":\"1\",\"sticker\":["
                + "{\"id\":11,\"name\":\"a\",\"position\":0,\"thumbPath\":\"s/a.png\",\"downloadPath\":\"s/a.png\",\"isSvg\":false},"
                + "{\"id\":12,\"name\":\"b\",\"position\":1,\"thumbPath\":\"s/b.png\",\"downloadPath\":\"s/b.png\",\"isSvg\":false}]}").getBytes());
        put("s/a.png", png());
        put("s/b.png", png());
        put("s/love.png", png());
        EditorGroupItem love = new EditorGroupItem(3, "sticker", "love");
        love.thumbPath = "s/love.png";
        DownloadDao dao = DownloadDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDao();
        Executors.newSingleThreadExecutor().submit(() -> dao.insertStickerGroupEntity(love)).get();
        StickerShopActivity shop = Robolectric.buildActivity(StickerShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StickerShopActivity.class)).setup().get();
        shop.onGroupClick(love);
        StickerShowActivity activity = Robolectric.buildActivity(StickerShowActivity.class,
                shadowOf(shop).getNextStartedActivityForResult().intent).setup().get();
        StickerGroupFragment group = (StickerGroupFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        activity.findViewById(R.id.btn_download).performClick();
        WorkManagerTestInitHelper.getTestDriver(RuntimeEnvironment.getApplication()).setAllConstraintsMet(works("love").get(0).getId());
        for (int i = 0; i < 200 && group.downloadProgress != 50; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, group.progressView.getVisibility()); // "50%" on screen

        letThrough.countDown();
        WorkInfo.State state = works("love").get(0).getState();
        for (int i = 0; i < 200 && (!state.isFinished() || group.actionButton.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            state = works("love").get(0).getState();
        }
        for (int i = 0; i < 10; i++) { // late deliveries of the work's and the database's observers
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state);
        assertEquals(View.VISIBLE, group.actionButton.getVisibility());
        assertEquals(View.GONE, group.progressView.getVisibility());
        assertEquals(View.GONE, group.downloadButton.getVisibility());
    }
}
