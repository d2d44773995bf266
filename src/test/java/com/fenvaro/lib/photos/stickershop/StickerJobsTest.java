package com.fenvaro.lib.photos.stickershop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import app.EditorApp;
import app.download.dao.DownloadDatabaseHolder;
import app.sticker.ui.StickerDetailFragment;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The home screen's hot templates, listed from the bundled configs the app imports at start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StickerJobsTest.FreshApplication.class)
public class StickerJobsTest {

    /**
     * Each test is a new process: the app keeps its editor state and its database in statics, which outlive one
     * Robolectric application, so each test's application starts without them and imports the bundled configs.
     */
    public static class FreshApplication extends AbstractApplication {
        @Override
        public void onCreate() {
            EditorApp.defaultInstance = null;
            DownloadDatabaseHolder.instance = null;
            super.onCreate();
        }
    }

    /** The import's end queues the remote config downloads: WorkManager is the test driver before the main looper runs. */
    @Before
    public void testWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().build(), WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
    }

    /** Waits for the import tasks the application started (they run on AsyncTask's serial executor). */
    public static void awaitImports() throws InterruptedException {
        awaitSerialExecutor();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the tasks queued so far on AsyncTask's serial executor have ended. */
    public static void awaitSerialExecutor() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); // a frame: the lists lay out their rows
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void hotTemplateOpensItsBundledPosterOnTheShopPage() throws Exception {
        awaitImports();
        Activity home = StartTest.start();
        RecyclerView hot = home.findViewById(R.id.home_hot_templates);
        await(() -> hot.getChildCount() > 0);
        assertEquals(1, hot.getAdapter().getItemCount()); // the bundled poster marked hot; the splicing one is not
        View row = hot.getChildAt(0);
        assertEquals("poster_2_1", ((TextView) row).getText().toString());
        row.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("poster", intent.getStringExtra("shop_editor_type"));
        assertEquals(16, intent.getIntExtra("shop_request_code", 0));
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        StickerDetailFragment detail = (StickerDetailFragment) shop.getSupportFragmentManager().findFragmentById(
                com.fenvaro.lib.photos.stickershop.R.id.fragment_container);
        await(() -> detail.posterItem != null);
        // The bundled template is there already: the page offers it for use, with the asset file as its path.
        assertEquals("file:///android_asset/editor_posters/posterCollage2/highRes/poster_2_1.webp", detail.extraText);
        assertEquals(View.VISIBLE, detail.downloadProgress.getVisibility());
        assertEquals(View.GONE, detail.downloadButton.getVisibility());
    }
}
