package com.fenvaro.camera.makeup.cam;

import static com.fenvaro.camera.makeup.cam.CameraJobsTest.openCamera;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import com.fenvaro.camera.makeup.cam.subfragments.ValueTabFragment;
import com.fenvaro.camera.makeup.sdk.MakeupController;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The camera's Beauty (skin) and Shape tabs, reached from the home screen's camera entry. */
@RunWith(RobolectricTestRunner.class)
public class BeautyJobsTest {

    /** Camera tab -> a tap on the tab's value item -> the slider set to progress, as accessibility sets it. */
    private static SeekBar setValue(CameraFragment camera, int tab, int item, int progress) {
        camera.getViewBinding().cameraMainTabLayout.getTabAt(tab).view.performClick();
        ShadowLooper.idleMainLooper();
        ValueTabFragment<?> panel = (ValueTabFragment<?>) camera.getChildFragmentManager()
                .findFragmentById(camera.getViewBinding().cameraSubFragmentContainer.getId());
        TabLayout items = panel.getTabLayout();
        items.getTabAt(item).view.performClick();
        Bundle args = new Bundle();
        args.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, progress);
        SeekBar slider = panel.getSeekBar();
        slider.performAccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS.getId(), args);
        ShadowLooper.idleMainLooper();
        assertEquals(progress, slider.getProgress());
        return slider;
    }

    /**
     * The Beauty tab's "Rosy" and the Shape tab's "Eye distance" sliders set their values in the makeup
     * controller; the open tab's slider follows the screen's reset (eye distance back to 0.5).
     */
    @Test
    public void beautyAndShapeSlidersSetTheSelectedValue() throws Exception {
        CameraFragment camera = openCamera();
        MakeupController controller = camera.getBeautyViewModel().getFaceRepository().getController();
        setValue(camera, 2, 2, 45);
        assertEquals(0.45, controller.getSkinParams().redIntensity, 1e-9);
        SeekBar eyeDistance = setValue(camera, 3, 14, 80);
        assertEquals(0.8, controller.getFaceParams().eyeSpaceIntensity, 1e-9);
        camera.getViewBinding().btnCameraLookReset.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(50, eyeDistance.getProgress());
    }
}
