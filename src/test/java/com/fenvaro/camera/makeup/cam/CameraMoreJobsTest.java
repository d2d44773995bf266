package com.fenvaro.camera.makeup.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.viewpager2.widget.ViewPager2;
import com.fenvaro.camera.makeup.cam.sticker.StickerFragment;
import com.fenvaro.camera.makeup.data.AppDatabase;
import com.fenvaro.camera.makeup.domain.data.StickerCategory;
import com.fenvaro.camera.makeup.sticker.StickerViewModel;
import com.sun.net.httpserver.HttpServer;
import fenvaro.iab.lib.vip.VipPreferences;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.camera.makeup.app.MakeupCam1Activity;
import com.fenvaro.camera.makeup.cam.base.CameraController;
import com.fenvaro.camera.makeup.cam.subfragments.FilterTabFragment;
import com.fenvaro.camera.makeup.sdk.MakeupController;

import com.google.android.material.tabs.TabLayout;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** More of the camera's jobs, reached from the home screen's camera entry. */
@RunWith(RobolectricTestRunner.class)
public class CameraMoreJobsTest {

    private static CameraFragment openCamera() throws Exception {
        Activity activity = StartTest.start();
        activity.findViewById(R.id.home_camera).performClick();
        ShadowLooper.idleMainLooper();
        return (CameraFragment) ((MakeupCam1Activity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void selectTab(CameraFragment camera, int position) {
        camera.getViewBinding().cameraMainTabLayout.getTabAt(position).select();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lookTabShowsTheCatalogueAndATappedLookSetsTheMakeup() throws Exception {
        CameraFragment camera = openCamera();
        selectTab(camera, 1);
        selectTab(camera, 0);
        FilterTabFragment lookTab = (FilterTabFragment) camera.getChildFragmentManager()
                .findFragmentByTag(FilterTabFragment.class.getName());
        TabLayout groups = lookTab.getBinding().tabLayout;
        RecyclerView looks = lookTab.getBinding().recyclerView;
        waitFor(() -> groups.getTabCount() == 2 && looks.getAdapter().getItemCount() == 3);
        assertEquals("Natural", String.valueOf(groups.getTabAt(0).getText()));
        assertEquals("Party", String.valueOf(groups.getTabAt(1).getText()));

        looks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        looks.layout(0, 0, 1080, looks.getMeasuredHeight());
        looks.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("party_red", camera.getBeautyViewModel().getAppliedLook().getValue().getKey());
        MakeupController controller = camera.getLookViewModel().getFaceRepository().getController();
        assertEquals(0.8, (Double) controller.getModelHelper().getMakeupModel().getParams().get("makeup_intensity_lip"), 1e-6);
        assertEquals(0.6, (Double) controller.getModelHelper().getMakeupModel().getParams().get("makeup_intensity_blusher"), 1e-6);
    }

    /**
     * Runs in a sandbox of its own (another instrumentation set): the settings DataStore is one per
     * sandbox, and a camera screen of an earlier test may have left its resume-time edit waiting for
     * a main-looper turn that Robolectric dropped at that test's end, which blocks every later edit.
     */
    @Test
    @Config(instrumentedPackages = "androidx.datastore")
    public void musicToggleIsSavedToTheSettingsStoreAndReadBack() throws Exception {
        CameraFragment camera = openCamera();
        CameraController settings = camera.getSettingsViewModel();
        View music = camera.getViewBinding().btnCameraMusic;
        // The button shows the stored flag (whatever an earlier test in this process left there).
        waitFor(() -> music.isSelected() == !settings.getMuted().getValue());
        boolean before = settings.getMuted().getValue();
        music.performClick();
        waitFor(() -> settings.getMuted().getValue() == !before);
        // A new settings holder reads the flag back from the store.
        CameraController again = new CameraController(RuntimeEnvironment.getApplication());
        waitFor(() -> again.getMuted().getValue() == !before);
    }

    private static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        ShadowLooper.idleMainLooper();
    }

    /** The panel's page of the category named name, once the pager made it. */
    private static com.fenvaro.camera.makeup.sticker.StickerFragment page(StickerFragment panel, String name) {
        for (androidx.fragment.app.Fragment f : panel.getChildFragmentManager().getFragments()) {
            if (f instanceof com.fenvaro.camera.makeup.sticker.StickerFragment
                    && ((com.fenvaro.camera.makeup.sticker.StickerFragment) f).getCategory().getName().equals(name)) {
                return (com.fenvaro.camera.makeup.sticker.StickerFragment) f;
            }
        }
        return null;
    }

    /** A local bundle server: /sticker/NAME answers the bundle bytes. */
    private static HttpServer bundleServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().startsWith("/sticker/");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? BUNDLE.length : -1);
            if (found) exchange.getResponseBody().write(BUNDLE);
            exchange.close();
        });
        server.start();
        StickerViewModel.setBundleBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    private static final byte[] BUNDLE = "sticker bundle".getBytes(StandardCharsets.UTF_8);

    /** Puts a not yet downloaded sticker of its own category into the app database. */
    private static void addSticker(int id, String category, String bundleName, boolean pro) {
        SupportSQLiteDatabase db = AppDatabase.getInstance(app()).getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT OR REPLACE INTO stickerCategory (name, title, category_order, sticker_count, is_new_or_update)"
                + " VALUES (?, ?, ?, ?, ?)", new Object[] {category, category, id, 1, 0});
        db.execSQL("INSERT OR REPLACE INTO stickerBean (sticker_id, category_name, bundle_type, bundle_name, icon_path,"
                + " is_pro, inner_order, user_count, download_status, is_new_or_update, description)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {id, category, "sticker", bundleName, bundleName + ".png", pro ? 1 : 0, 0, 0, 0, 0, bundleName});
    }

    /** Camera -> sticker button -> the panel's page of category -> a tap on its only sticker. */
    private static void tapPanelSticker(CameraFragment camera, String category) throws Exception {
        camera.getViewBinding().btnCameraSticker.performClick();
        ShadowLooper.idleMainLooper();
        StickerFragment panel = (StickerFragment) camera.getChildFragmentManager()
                .findFragmentByTag(StickerFragment.class.getName());
        ViewPager2 pager = panel.requireView().findViewById(R.id.camera_sticker_pager);
        waitFor(() -> pager.getAdapter().getItemCount() > 0 && indexOf(panel, category) >= 0);
        pager.setCurrentItem(indexOf(panel, category), false);
        waitFor(() -> { layOut(pager, 600); return page(panel, category) != null; });
        RecyclerView list = page(panel, category).getRecyclerView();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layOut(list, 600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private static int indexOf(StickerFragment panel, String category) {
        java.util.List<Object> pages = panel.getAdapter().getDiffer().getCurrentList();
        for (int i = 0; i < pages.size(); i++) {
            if (((StickerCategory) pages.get(i)).getName().equals(category)) return i;
        }
        return -1;
    }

    @Test
    public void panelStickerIsDownloadedThenAppliedToTheRenderer() throws Exception {
        HttpServer server = bundleServer();
        try {
            addSticker(9701, "cute", "cat_ears.bundle", false);
            CameraFragment camera = openCamera();
            tapPanelSticker(camera, "cute");
            MakeupController controller = camera.getLookViewModel().getFaceRepository().getController();
            File local = new File(app().getFilesDir(), "sticker/cute/sticker/cat_ears.bundle");
            waitFor(() -> controller.getCurrentFilter() != null
                    && controller.getCurrentFilter().getBundle().getPath().equals(local.getPath()));
            assertEquals("sticker bundle", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void proStickerStaysLockedUntilTheUserIsVip() throws Exception {
        HttpServer server = bundleServer();
        android.content.SharedPreferences vip = VipPreferences.Companion.init(app()).getPreferences();
        boolean wasVip = vip.getBoolean("isVipNow", false);
        try {
            addSticker(9702, "crowns", "gold_crown.bundle", true);
            // A user who is not VIP (the VIP store is one per process: an earlier test may have bought).
            vip.edit().putBoolean("isVipNow", false).commit();
            CameraFragment camera = openCamera();
            tapPanelSticker(camera, "crowns");
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            File local = new File(app().getFilesDir(), "sticker/crowns/sticker/gold_crown.bundle");
            assertFalse(local.exists());
            MakeupController controller = camera.getLookViewModel().getFaceRepository().getController();
            assertTrue(controller.getCurrentFilter() == null
                    || !controller.getCurrentFilter().getBundle().getPath().equals(local.getPath()));

            // Once VIP, the same tap unlocks it: downloaded, then applied.
            vip.edit().putBoolean("isVipNow", true).commit();
            RecyclerView list = page((StickerFragment) camera.getChildFragmentManager()
                    .findFragmentByTag(StickerFragment.class.getName()), "crowns").getRecyclerView();
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            waitFor(() -> controller.getCurrentFilter() != null
                    && controller.getCurrentFilter().getBundle().getPath().equals(local.getPath()));
        } finally {
            vip.edit().putBoolean("isVipNow", wasVip).commit();
            server.stop(0);
        }
    }

    private static Context app() { return RuntimeEnvironment.getApplication(); }
}
