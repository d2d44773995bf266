package com.fenvaro.camera.makeup.cam;

import static com.fenvaro.camera.makeup.cam.CameraJobsTest.openCamera;
import static com.fenvaro.camera.makeup.cam.CameraJobsTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fenvaro.camera.makeup.cam.base.CameraController;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** More of the camera's jobs, reached from the home screen's camera entry. */
@RunWith(RobolectricTestRunner.class)
public class CameraMoreJobsTest {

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
