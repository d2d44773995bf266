/*
 * Drives the camera's sticker panel under Robolectric against a local HTTP server that answers
 * from a path-to-bytes map and logs every requested path. serve() starts that server before each
 * test and publishes its address in a system property, and stop() shuts it down and clears the
 * property. The test opens the camera, presses the sticker button and waits for the tabs. It then
 * lays out the pager so its category pages get created and finds them among the panel's child
 * fragments. Last, it taps a pro sticker and a free one, checking the request log, the view
 * model's selection and the face controller's current filter.
 */
package com.fenvaro.camera.makeup.cam;

import static com.fenvaro.camera.makeup.cam.CameraJobsTest.openCamera;
import static com.fenvaro.camera.makeup.cam.CameraJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.sticker.GenericSticker;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.sdk.MakeupController;
import com.fenvaro.camera.makeup.sticker.StickerFragment;
import com.fenvaro.camera.makeup.sticker.StickerViewModel;

import com.google.android.material.tabs.TabLayout;

import com.sun.net.httpserver.HttpServer;

import effect.FilterEffect;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The camera's sticker panel, filled from the sticker server's catalogue, reached from the camera's sticker button. */
@RunWith(RobolectricTestRunner.class)
public class StickerPanelJobsTest {
    /**
     * Two categories, ranked by "order", so Cute is the second tab. Both stickers sit in the cute
     * category, and only sticker 2 has is_pro true; the served paths below join category, bundle
     * type and bundle name, as in cute/sticker/cat.bundle.
     */
    private static final String CATALOGUE = "{\"categories\":[{\"name\":\"hot\",\"title\":\"Hot\",\"order\":0},"
            + "{\"name\":\"cute\",\"title\":\"Cute\",\"order\":1}],\"stickers\":["
            + "{\"sticker_id\":1,\"category_name\":\"cute\",\"bundle_type\":\"sticker\",\"bundle_name\":\"cat.bundle\","
            + "\"icon_path\":\"cat.png\",\"is_pro\":false,\"inner_order\":0,\"description\":\"Cat\"},"
            + "{\"sticker_id\":2,\"category_name\":\"cute\",\"bundle_type\":\"sticker\",\"bundle_name\":\"crown.bundle\","
            + "\"icon_path\":\"crown.png\",\"is_pro\":true,\"inner_order\":1,\"description\":\"Crown\"}]}";

    /**
     * Read by the server's handler thread while the test thread fills it, hence a concurrent map.
     */
    private final Map<String, byte[]> served = new ConcurrentHashMap<>();
    /**
     * Appended on the server's thread and read by the test thread, so a copy-on-write list lets
     * the test check it at any time.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        served.put("/FaceUnityCamera/sticker/sticker.json", CATALOGUE.getBytes(StandardCharsets.UTF_8));
        served.put("/FaceUnityCamera/sticker/cute/sticker/cat.bundle", new byte[] {1, 2, 3});
        served.put("/FaceUnityCamera/sticker/cute/sticker/crown.bundle", new byte[] {4, 5, 6});
        // Port 0 lets the system pick a free port, read back below from getAddress(); backlog 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            byte[] body = served.get(path);
            // A length of -1 tells HttpServer there is no body, so unknown paths get an empty 404
            // and known ones a 200 with their exact size.
            exchange.sendResponseHeaders(body != null ? 200 : 404, body == null ? -1 : body.length);
            // Closing the response stream completes the exchange, and it has to happen on the 404
            // path too.
            try (OutputStream out = exchange.getResponseBody()) { if (body != null) out.write(body); }
        });
        server.start();
        // The trailing slash lets a served path such as FaceUnityCamera/sticker/sticker.json be
        // appended directly.
        System.setProperty("fenvaro.sticker.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stop() {
        server.stop(0);
        // Cleared so no later test in the same JVM is pointed at this stopped server.
        System.clearProperty("fenvaro.sticker.baseUrl");
    }

    /**
     * Forces an exact 1080x800 measure and layout and then drains the main looper, so the pager
     * creates its pages and the list binds view holders that findViewHolderForAdapterPosition can
     * return.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 800);
        ShadowLooper.idleMainLooper();
    }

    /** The panel's page of the category named name, once the pager made it. */
    private static StickerFragment page(Fragment panel, String name) {
        // Returns null while the pager has not made that page yet, so callers poll it inside
        // waitFor.
        for (Fragment f : panel.getChildFragmentManager().getFragments()) {
            if (f instanceof StickerFragment && name.equals(((StickerFragment) f).getCategory().getName())) {
                return (StickerFragment) f;
            }
        }
        return null;
    }

    /**
     * Searches the adapter's current list by bundle name, not by the position in the catalogue,
     * and returns -1 when the name is absent.
     */
    private static int positionOf(RecyclerView list, String bundle) {
        List<GenericSticker> stickers = ((app.sticker.adapter.StickerAdapter2) list.getAdapter()).getCurrentList();
        for (int i = 0; i < stickers.size(); i++) if (stickers.get(i).getBundleName().equals(bundle)) return i;
        return -1;
    }

    /**
     * Camera -> sticker button: the tabs are the server's categories; on the Cute page a pro sticker
     * stays locked for an unpaid user (not fetched, not chosen), a free one downloads and goes to the SDK.
     */
    @Test
    public void stickerPanelShowsTheServersCatalogueAndDownloadsOnlyFreeStickers() throws Exception {
        CameraFragment camera = openCamera();
        camera.getViewBinding().btnCameraSticker.performClick();
        ShadowLooper.idleMainLooper();
        // The panel is the camera package's StickerFragment, found by its class-name tag; the
        // pages inside it are the other StickerFragment class imported above.
        com.fenvaro.camera.makeup.cam.sticker.StickerFragment panel = (com.fenvaro.camera.makeup.cam.sticker.StickerFragment)
                camera.getChildFragmentManager().findFragmentByTag(com.fenvaro.camera.makeup.cam.sticker.StickerFragment.class.getName());
        TabLayout tabs = panel.requireView().findViewById(R.id.camera_sticker_tabs);
        // Two tabs means the catalogue was fetched and parsed; tab 1 is Cute because its order is
        // 1.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Cute", String.valueOf(tabs.getTabAt(1).getText()));

        ViewPager2 pager = panel.requireView().findViewById(R.id.camera_sticker_pager);
        // The hot page mixes the free and the pro sticker.
        waitFor(() -> { layOut(pager); StickerFragment hot = page(panel, "hot");
            return hot != null && hot.getAdapter() != null && hot.getAdapter().getItemCount() == 2; });
        // Selecting the tab moves the pager, and only then does the cute page get created.
        tabs.getTabAt(1).select();
        waitFor(() -> { layOut(pager); StickerFragment cute = page(panel, "cute");
            return cute != null && cute.getAdapter() != null && cute.getAdapter().getItemCount() == 2; });
        RecyclerView list = page(panel, "cute").getRecyclerView();
        // Lays out the list so both sticker rows have view holders to click.
        layOut(list);
        StickerViewModel stickers = panel.getViewModel();

        list.findViewHolderForAdapterPosition(positionOf(list, "crown.bundle")).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // The sleep gives any download the click might have started time to reach the server;
        // without it, the request check below could pass only because the request had not arrived
        // yet.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(stickers.getSelection().getValue());
        assertFalse(asked.contains("/FaceUnityCamera/sticker/cute/sticker/crown.bundle"));

        list.findViewHolderForAdapterPosition(positionOf(list, "cat.bundle")).itemView.performClick();
        // The face controller is reached through the camera's look view model and its face
        // repository.
        MakeupController controller = camera.getLookViewModel().getFaceRepository().getController();
        // Waits until the tapped free sticker is the selection with download state 2, and then
        // until the controller holds a filter built from the served bundle's path.
        waitFor(() -> stickers.getSelection().getValue() instanceof GenericSticker
                && ((GenericSticker) stickers.getSelection().getValue()).getDownloadState() == 2);
        waitFor(() -> controller.getCurrentFilter() != null);
        FilterEffect effect = controller.getCurrentFilter();
        assertEquals(true, effect.getBundle().getPath().endsWith("cute/sticker/cat.bundle"));
    }
}
