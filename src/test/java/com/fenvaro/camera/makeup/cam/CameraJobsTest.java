package com.fenvaro.camera.makeup.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.beauty2.ShapeParameters;
import app.beauty2.SkinParameters;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.camera.makeup.app.ActionHome2Camera;
import com.fenvaro.camera.makeup.app.MakeupCam1Activity;
import com.fenvaro.camera.makeup.cam.sticker.StickerFragment;
import com.fenvaro.camera.makeup.cam.subfragments.BeautyFragment;
import com.fenvaro.camera.makeup.cam.widget.ShutterType;
import com.fenvaro.camera.makeup.commonui.data.StickerIntent;
import com.fenvaro.camera.makeup.commonui.viewmodel.CameraViewModel;
import com.fenvaro.camera.makeup.sdk.MakeupController;

import com.google.android.material.tabs.TabLayout;

import databinding.CameraBinding;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The camera's jobs, reached from the home screen's camera entry. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    private static NavHostFragment host(Activity activity) {
        return (NavHostFragment) ((MakeupCam1Activity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
    }

    private static CameraFragment shown(Activity activity) {
        ShadowLooper.idleMainLooper();
        return (CameraFragment) host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Home -> camera entry, as a person taps it. */
    private static CameraFragment openCamera() throws Exception {
        Activity activity = StartTest.start();
        activity.findViewById(R.id.home_camera).performClick();
        return shown(activity);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void selectTab(CameraFragment camera, int position) {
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
        binding.btnCameraSticker.performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(camera.getChildFragmentManager().findFragmentByTag(StickerFragment.class.getName()));
        assertEquals(View.VISIBLE, binding.stickerPanelMask.getVisibility());
        binding.stickerPanelMask.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, binding.stickerPanelMask.getVisibility());
    }

    @Test
    public void shapeAndSkinValuesReachTheControllerAndResetClearsThem() throws Exception {
        CameraFragment camera = openCamera();
        CameraViewModel beauty = camera.getBeautyViewModel();
        MakeupController controller = beauty.getFaceRepository().getController();
        controller.setFaceIntensityByKey("cheek_thinning_intensity", 0.7);
        controller.setFaceIntensityByKey("eye_space_intensity", 0.3);
        controller.setSkinIntensityByKey("color_intensity", 0.4);
        assertEquals(0.7, controller.getFaceParams().cheekThinningIntensity, 1e-9);
        assertEquals(0.3, controller.getFaceParams().eyeSpaceIntensity, 1e-9);
        assertEquals(0.4, controller.getSkinParams().colorIntensity, 1e-9);

        selectTab(camera, 3);
        camera.getViewBinding().btnCameraLookReset.performClick();
        ShadowLooper.idleMainLooper();
        ShapeParameters shape = beauty.getShapeState().getValue();
        assertEquals(new ShapeParameters().cheekThinningIntensity, shape.cheekThinningIntensity, 1e-9);
        assertEquals(new ShapeParameters().eyeSpaceIntensity, shape.eyeSpaceIntensity, 1e-9);
        // The skin is left as it was until the Beauty tab's reset.
        assertEquals(0.4, controller.getSkinParams().colorIntensity, 1e-9);
        selectTab(camera, 2);
        camera.getViewBinding().btnCameraLookReset.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(new SkinParameters().colorIntensity, beauty.getSkinState().getValue().colorIntensity, 1e-9);
    }

    @Test
    public void switchModeTurnsTheShutterToVideoAndBack() throws Exception {
        CameraFragment camera = openCamera();
        CameraBinding binding = camera.getViewBinding();
        assertEquals(ShutterType.PHOTO, binding.cameraShutter.getShutterType());
        binding.btnCameraSwitchMode.performClick();
        assertEquals(ShutterType.VIDEO, binding.cameraShutter.getShutterType());
        binding.btnCameraSwitchMode.performClick();
        assertEquals(ShutterType.PHOTO, binding.cameraShutter.getShutterType());
    }

    @Test
    public void cameraThatFailsToOpenShowsTheErrorDialog() throws Exception {
        CameraFragment camera = openCamera();
        camera.onCameraStateChanged(false, false);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, camera.getViewBinding().cameraUnavailableLayout.getRoot().getVisibility());
        assertTrue(camera.getDialog().isShowing());
    }

    @Test
    public void stickerIntentOpensTheCameraWithItsStickerPanel() throws Exception {
        Activity activity = StartTest.start();
        NavController nav = host(activity).getNavController();
        nav.navigate(new ActionHome2Camera(new StickerIntent(null)));
        CameraFragment camera = shown(activity);
        waitFor(() -> camera.getChildFragmentManager().findFragmentByTag(StickerFragment.class.getName()) != null);
        assertEquals(View.VISIBLE, camera.getViewBinding().stickerPanelMask.getVisibility());
    }
}
