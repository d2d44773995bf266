/*
 * Robolectric tests of the camera screen, reached by starting the launcher activity, clicking the
 * home camera entry and taking the navigation host's current fragment. After every click or tab
 * change the helpers idle the main looper, so posted fragment and navigation work has run before
 * anything is read. Results of background work are polled with waitFor instead. Checks read views,
 * the camera view model's state, or the makeup controller's parameters.
 */
package com.fenvaro.camera.makeup.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.beauty2.ShapeParameters;
import app.beauty2.SkinParameters;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.camera.makeup.app.MakeupCam1Activity;
import com.fenvaro.camera.makeup.cam.sticker.StickerFragment;
import com.fenvaro.camera.makeup.cam.subfragments.BeautyFragment;
import com.fenvaro.camera.makeup.cam.subfragments.FilterTabFragment;
import com.fenvaro.camera.makeup.cam.widget.ShutterType;
import com.fenvaro.camera.makeup.commonui.viewmodel.CameraViewModel;
import com.fenvaro.camera.makeup.sdk.MakeupController;

import com.faceunity.core.camera.FUCamera;

import com.google.android.material.tabs.TabLayout;

import databinding.CameraBinding;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The camera's jobs, reached from the home screen's camera entry. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    /**
     * The cast requires the started activity to be MakeupCam1Activity; any other launcher class
     * fails here.
     */
    private static NavHostFragment host(Activity activity) {
        return (NavHostFragment) ((MakeupCam1Activity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
    }

    /**
     * Idles first so navigation started by a preceding click is committed; the cast fails if the
     * current destination is not the camera screen.
     */
    private static CameraFragment shown(Activity activity) {
        ShadowLooper.idleMainLooper();
        return (CameraFragment) host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Home -> camera entry, as a person taps it. */
    static CameraFragment openCamera() throws Exception {
        // Clicks directly, so unlike StartTest.tap it does not check that the entry is shown or
        // big enough to tap.
        Activity activity = StartTest.start();
        activity.findViewById(R.id.home_camera).performClick();
        return shown(activity);
    }

    /**
     * Runs up to 200 rounds of idling plus a real 50 ms sleep, which lets background threads
     * advance, for at most about 200 × 50 = 10 s. It stops as soon as the condition holds, and the
     * last assertion turns a timeout into a failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Selecting the tab that is already selected is only a reselect to TabLayout, so callers that
     * need a change select another tab first.
     */
    static void selectTab(CameraFragment camera, int position) {
        TabLayout tabs = camera.getViewBinding().cameraMainTabLayout;
        tabs.getTabAt(position).select();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cameraScreenOpensWithFiveTabsAndStickerPanel() throws Exception {
        CameraFragment camera = openCamera();
        CameraBinding binding = camera.getViewBinding();
        TabLayout tabs = binding.cameraMainTabLayout;
        assertEquals(5, tabs.getTabCount());
        String[] titles = {"Look", "Makeup", "Beauty", "Shape", "Filter"};
        for (int i = 0; i < 5; i++) assertEquals(titles[i], String.valueOf(tabs.getTabAt(i).getText()));
        selectTab(camera, 2);
        assertTrue(camera.getChildFragmentManager().findFragmentById(binding.cameraSubFragmentContainer.getId())
                instanceof BeautyFragment);
        assertEquals(BurstMode.Skin, camera.getBurstState().getValue());
        // The sticker button adds StickerFragment under its class name as tag and shows the mask;
        // a click on the mask must hide it as GONE.
        binding.btnCameraSticker.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(camera.getChildFragmentManager().findFragmentByTag(StickerFragment.class.getName()));
        assertEquals(View.VISIBLE, binding.stickerPanelMask.getVisibility());
        binding.stickerPanelMask.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, binding.stickerPanelMask.getVisibility());
    }

    /** Camera -> Look tab -> a tap on the look at position (Soft, Fresh, Red). */
    private static void tapLook(CameraFragment camera, int position) throws Exception {
        // Passing through tab 1 makes the move to tab 0 a real selection change even when the Look
        // tab was already selected.
        selectTab(camera, 1);
        selectTab(camera, 0);
        FilterTabFragment lookTab = (FilterTabFragment) camera.getChildFragmentManager()
                .findFragmentByTag(FilterTabFragment.class.getName());
        RecyclerView looks = lookTab.getBinding().recyclerView;
        waitFor(() -> looks.getAdapter() != null && looks.getAdapter().getItemCount() == 3);
        // Measured and laid out by hand at 1080 px, wide enough for all three looks, so
        // findViewHolderForAdapterPosition has a holder for any of them rather than null.
        looks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        looks.layout(0, 0, 1080, looks.getMeasuredHeight());
        looks.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A look's shape and skin reach the controller; the Shape tab's reset clears the shape, the Beauty tab's the skin. */
    @Test
    public void lookShapeAndSkinAreClearedByTheShapeAndBeautyTabsReset() throws Exception {
        CameraFragment camera = openCamera();
        CameraViewModel beauty = camera.getBeautyViewModel();
        MakeupController controller = beauty.getFaceRepository().getController();
        tapLook(camera, 0); // Soft: skin whitening 0.3 (the SDK's blur level)
        tapLook(camera, 1); // Fresh: shape eye size 0.3, face slim 0.2
        // Read after both taps: Soft's blur 0.3 is still held beside Fresh's shape values.
        assertEquals(0.3, controller.getFaceParams().cheekBonesIntensity, 1e-6);
        assertEquals(0.2, controller.getFaceParams().mouthIntensity, 1e-6);
        assertEquals(0.3, controller.getSkinParams().blurIntensity, 1e-6);

        // Tab 3 is Shape; its reset must return each checked shape field to a new ShapeParameters'
        // default.
        selectTab(camera, 3);
        camera.getViewBinding().btnCameraLookReset.performClick();
        ShadowLooper.idleMainLooper();
        ShapeParameters shape = beauty.getShapeState().getValue();
        assertEquals(new ShapeParameters().cheekBonesIntensity, shape.cheekBonesIntensity, 1e-9);
        assertEquals(new ShapeParameters().mouthIntensity, shape.mouthIntensity, 1e-9);
        // The skin is left as it was until the Beauty tab's reset.
        assertEquals(0.3, controller.getSkinParams().blurIntensity, 1e-6);
        selectTab(camera, 2);
        camera.getViewBinding().btnCameraLookReset.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(new SkinParameters().blurIntensity, beauty.getSkinState().getValue().blurIntensity, 1e-9);
    }

    @Test
    public void theLookStrengthSetOnTheSliderStaysAfterTheScreenIsStoppedAndStartedAgain() throws Exception {
        // Builds its own ActivityController, because StartTest.start returns only the activity and
        // this test drives the lifecycle below.
        ActivityController<MakeupCam1Activity> app = Robolectric.buildActivity(MakeupCam1Activity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        app.get().findViewById(R.id.home_camera).performClick();
        CameraFragment camera = shown(app.get());
        tapLook(camera, 0);
        // The slider's middle is 50 of 0..100.
        StartTest.tap(app.get(), camera.getViewBinding().cameraLookSlider);
        assertEquals(0.5, camera.getBeautyViewModel().getLookStrength().getValue(), 1e-9);
        // A full stop and restart of the same activity; the strength in the view model and the
        // slider's value are both checked afterwards.
        app.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(0.5, camera.getBeautyViewModel().getLookStrength().getValue(), 1e-9);
        assertEquals(50f, camera.getViewBinding().cameraLookSlider.getValue(), 0f);
    }

    /** A second look takes the first look's makeup off: Fresh after Soft has no blusher. */
    @Test
    public void aSecondLookClearsTheFirstLooksMakeup() throws Exception {
        CameraFragment camera = openCamera();
        // Fetched once and read after each tap, so the asserts rely on this being the live map
        // that the controller changes.
        java.util.Map<String, Object> params = camera.getBeautyViewModel().getFaceRepository().getController()
                .getModelHelper().getMakeupModel().getParams();
        tapLook(camera, 0); // Soft: blusher 0.4, lip 0.6
        assertEquals("natural_soft", camera.getBeautyViewModel().getAppliedLook().getValue().getKey());
        assertEquals(0.4, (Double) params.get("makeup_intensity_blusher"), 1e-6);
        tapLook(camera, 1); // Fresh: lip 0.4, no blusher
        // Blusher must stay present as 0.0: a missing key gives null, and unboxing it throws
        // NullPointerException rather than an assertion failure.
        assertEquals(0.0, (Double) params.get("makeup_intensity_blusher"), 1e-9);
        assertEquals(0.4, (Double) params.get("makeup_intensity_lip"), 1e-6);
    }

    /**
     * The Look tab's group tabs scroll the list to their group's first look (Party: Red, Natural: Soft),
     * and the list scrolled to Red selects Party's tab without scrolling again.
     */
    @Test
    public void lookGroupTabScrollsTheListToItsGroup() throws Exception {
        CameraFragment camera = openCamera();
        selectTab(camera, 1);
        selectTab(camera, 0);
        FilterTabFragment lookTab = (FilterTabFragment) camera.getChildFragmentManager()
                .findFragmentByTag(FilterTabFragment.class.getName());
        RecyclerView looks = lookTab.getBinding().recyclerView;
        TabLayout groups = lookTab.getBinding().tabLayout;
        waitFor(() -> groups.getTabCount() == 2 && looks.getAdapter().getItemCount() == 3);
        assertEquals("Natural", String.valueOf(groups.getTabAt(0).getText()));
        assertEquals("Party", String.valueOf(groups.getTabAt(1).getText()));
        androidx.recyclerview.widget.LinearLayoutManager layout =
                (androidx.recyclerview.widget.LinearLayoutManager) looks.getLayoutManager();
        // A list 100 px wide shows fewer than the three 64 px looks, in every layout pass.
        looks.getLayoutParams().width = 100;
        looks.requestLayout();
        int[] firstShown = new int[2];
        // Party is selected before Natural, and firstShown is indexed by tab. A 100 px list holds
        // at most one whole 64 px look, so the first completely visible position is where the tab
        // scrolled: 2 (Red) for Party, 0 (Soft) for Natural.
        for (int tab = 1; tab >= 0; tab--) {
            groups.getTabAt(tab).select();
            ShadowLooper.idleMainLooper();
            looks.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
            looks.layout(0, 0, 100, looks.getMeasuredHeight());
            firstShown[tab] = layout.findFirstCompletelyVisibleItemPosition();
        }
        assertEquals(2, firstShown[1]);
        assertEquals(0, firstShown[0]);
        // Scrolling to Red through the layout manager alone, with no tab touched, must select
        // Party's tab once the list is laid out and the looper idled.
        layout.scrollToPositionWithOffset(2, 0);
        looks.layout(0, 0, 100, looks.getMeasuredHeight());
        ShadowLooper.idleMainLooper();
        assertEquals(1, groups.getSelectedTabPosition());
        // One more layout pass must still show Red first: the tab selected by the scroll leaves
        // the list where it is.
        looks.layout(0, 0, 100, looks.getMeasuredHeight());
        assertEquals(2, layout.findFirstCompletelyVisibleItemPosition());
    }

    @Test
    public void switchModeTurnsTheShutterToVideoAndBack() throws Exception {
        CameraFragment camera = openCamera();
        CameraBinding binding = camera.getViewBinding();
        assertEquals(ShutterType.PHOTO, binding.cameraShutter.getShutterType());
        // No idle runs between click and check, so each click must switch the shutter type
        // synchronously.
        binding.btnCameraSwitchMode.performClick();
        assertEquals(ShutterType.VIDEO, binding.cameraShutter.getShutterType());
        binding.btnCameraSwitchMode.performClick();
        assertEquals(ShutterType.PHOTO, binding.cameraShutter.getShutterType());
    }

    @Test
    public void cameraThatFailsToOpenShowsTheErrorDialog() throws Exception {
        // The unavailable setting is set through a static call, so the finally clears it for later
        // tests in the same process.
        FUCamera.setUnavailable(true);
        try {
            CameraFragment camera = openCamera();
            // Polls until the fragment's dialog exists and shows; the unavailable layout must then
            // be visible too.
            waitFor(() -> camera.getDialog() != null && camera.getDialog().isShowing());
            assertEquals(View.VISIBLE, camera.getViewBinding().cameraUnavailableLayout.getRoot().getVisibility());
        } finally {
            FUCamera.setUnavailable(false);
        }
    }
}
