package com.fenvaro.camera.makeup.cam;

import static com.fenvaro.camera.makeup.cam.CameraJobsTest.openCamera;
import static com.fenvaro.camera.makeup.cam.CameraJobsTest.waitFor;
import static com.fenvaro.camera.makeup.cam.CameraJobsTest.selectTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.camera.makeup.cam.base.CameraController;
import com.fenvaro.camera.makeup.cam.subfragments.FilterTabFragment;
import com.fenvaro.camera.makeup.sdk.MakeupController;

import com.google.android.material.tabs.TabLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** More of the camera's jobs, reached from the home screen's camera entry. */
@RunWith(RobolectricTestRunner.class)
public class CameraMoreJobsTest {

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
        // The app started again: the camera's new settings holder reads the flag back from the store.
        CameraFragment again = openCamera();
        waitFor(() -> again.getSettingsViewModel().getMuted().getValue() == !before);
        View musicAgain = again.getViewBinding().btnCameraMusic;
        waitFor(() -> musicAgain.isSelected() == before);
    }
}
