package com.fenvaro.camera.makeup.cam;

import static com.fenvaro.camera.makeup.cam.CameraJobsTest.openCamera;
import static com.fenvaro.camera.makeup.cam.CameraJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.cam.base.CameraController;
import com.fenvaro.camera.makeup.cam.widget.CameraTopBarView;

import databinding.CameraBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The camera's top bar and the count-down it starts, reached from the home screen's camera entry.
 * Like the music test, these run in a sandbox whose settings DataStore no test without a final
 * read-back shares, and each sets back what it changed (the store lives as long as the sandbox).
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: another instrumentation set than CameraMoreJobsTest's ("androidx.datastore"; Robolectric drops a
// listed package inside an earlier one, so this one is listed alone). A settings write that test leaves queued on the
// main looper keeps its sandbox's DataStore locked, and every read-back here timed out in some full runs.
@Config(instrumentedPackages = "androidx.datastore.preferences")
public class TopBarJobsTest {

    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap on view (the shutter or the preview), as CaptureJobsTest makes it. */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The number of JPEG rows in MediaStore: one for each photo the camera has saved. */
    private static int jpegs(CameraFragment camera) {
        try (Cursor rows = camera.requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.MIME_TYPE + "=?", new String[] {"image/jpeg"}, null)) {
            return rows == null ? 0 : rows.getCount();
        }
    }

    /** Taps the bar's timer until the camera's timer is seconds. */
    private static void setTimer(CameraTopBarView bar, CameraController settings, int seconds) throws Exception {
        while (settings.getTimerSeconds().getValue() != seconds) {
            int before = settings.getTimerSeconds().getValue();
            tap(bar.findViewById(R.id.top_bar_timer));
            waitFor(() -> settings.getTimerSeconds().getValue() != before && bar.getTimerSeconds() != before);
        }
    }

    @Test
    public void topBarSetsFlashTimerRatioAndBurstAndTheCameraFollows() throws Exception {
        CameraFragment camera = openCamera();
        CameraBinding binding = camera.getViewBinding();
        CameraController settings = camera.getSettingsViewModel();
        CameraTopBarView bar = binding.cameraTopBar;
        waitFor(() -> camera.getCameraSession().getCameraPresenter().getRenderer().getCamera().getPreviewSize() != null);

        // Flash on: a shot with the front camera lights the screen.
        tap(bar.findViewById(R.id.top_bar_flash));
        waitFor(() -> settings.getScreenFlashEnabled().getValue() && bar.findViewById(R.id.top_bar_flash).isSelected());
        touch(binding.cameraShutter);
        assertEquals(View.VISIBLE, binding.cameraFlashLight.getVisibility());

        // Timer: off -> 3 s, shown on the button.
        setTimer(bar, settings, 3);
        waitFor(() -> "3s".contentEquals(((TextView) bar.findViewById(R.id.top_bar_timer)).getText()));

        // Ratio 3:4 -> 9:16: the preview takes the 16:9 layout.
        assertEquals(1, (int) settings.getPreviewRatio().getValue());
        tap(bar.findViewById(R.id.top_bar_ratio));
        waitFor(() -> settings.getPreviewRatio().getValue() == 2);
        waitFor(() -> camera.getPreviewViewModel().getScaffold().getValue() == camera.getPreviewLayoutHelper().getCache().get(2));
        assertEquals("9:16", String.valueOf(((TextView) bar.findViewById(R.id.top_bar_ratio)).getText()));

        // Burst on: the burst bar shows in photo mode.
        tap(bar.findViewById(R.id.top_bar_burst));
        waitFor(() -> settings.getBurstSettings().getValue().getFirst());
        waitFor(() -> ((View) binding.burstShoot.c).getVisibility() == View.VISIBLE);

        // Set back: flash off, timer off, ratio 3:4, burst off.
        tap(bar.findViewById(R.id.top_bar_flash));
        setTimer(bar, settings, 0);
        for (int ratio : new int[] {3, 0, 1}) {
            tap(bar.findViewById(R.id.top_bar_ratio));
            waitFor(() -> settings.getPreviewRatio().getValue() == ratio && bar.getPreviewRatio() == ratio);
        }
        tap(bar.findViewById(R.id.top_bar_burst));
        waitFor(() -> !settings.getScreenFlashEnabled().getValue() && settings.getPreviewRatio().getValue() == 1
                && !settings.getBurstSettings().getValue().getFirst());
    }

    @Test
    public void settingsPopupStoresEachSwitchAndTheCameraFollowsThem() throws Exception {
        CameraFragment camera = openCamera();
        CameraBinding binding = camera.getViewBinding();
        CameraController settings = camera.getSettingsViewModel();
        CameraTopBarView bar = binding.cameraTopBar;
        waitFor(() -> camera.getCameraSession().getCameraPresenter().getRenderer().getCamera().getPreviewSize() != null);

        tap(bar.findViewById(R.id.top_bar_settings));
        View popup = bar.findViewById(R.id.top_bar_settings_popup);
        assertEquals(View.VISIBLE, popup.getVisibility());
        int[] switches = {R.id.setting_shutter_sound, R.id.setting_timed_burst, R.id.setting_focus_sound,
                R.id.setting_touch_capture, R.id.setting_volume_key_shooting, R.id.setting_hd_preview,
                R.id.setting_media_auto_save};
        boolean[] before = new boolean[switches.length];
        for (int i = 0; i < switches.length; i++) {
            CheckBox box = bar.findViewById(switches[i]);
            before[i] = box.isChecked();
            tap(box);
        }
        // Each switch is stored and read back by the camera's settings.
        waitFor(() -> settings.getShutterSoundEnabled().getValue() != before[0]
                && settings.getTimerSoundEnabled().getValue() != before[1]
                && settings.getFocusSoundEnabled().getValue() != before[2]
                && settings.getTouchCaptureEnabled().getValue() != before[3]
                && settings.getVolumeKeyShootingEnabled().getValue() != before[4]
                && settings.getHdPreviewEnabled().getValue() != before[5]
                && settings.getMediaAutoSaveEnabled().getValue() != before[6]);
        assertTrue(settings.getTouchCaptureEnabled().getValue());
        assertTrue(settings.getVolumeKeyShootingEnabled().getValue());
        // Back closes the popup.
        assertTrue(camera.onBackPressed());
        assertEquals(View.GONE, popup.getVisibility());

        // Tap to shoot: a tap on the preview takes a photo.
        touch(binding.cameraZoomAndFocus);
        waitFor(() -> jpegs(camera) == 1);
        // Volume keys shoot: a volume key takes a photo.
        assertTrue(camera.requireActivity().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        waitFor(() -> jpegs(camera) == 2);

        // Set back every switch.
        tap(bar.findViewById(R.id.top_bar_settings));
        for (int id : switches) tap(bar.findViewById(id));
        waitFor(() -> settings.getShutterSoundEnabled().getValue() == before[0]
                && settings.getMediaAutoSaveEnabled().getValue() == before[6]
                && !settings.getTouchCaptureEnabled().getValue());
    }

    @Test
    public void aShutterTapDuringTheCountDownCancelsItAndShowsTheBarsAgain() throws Exception {
        CameraFragment camera = openCamera();
        CameraBinding binding = camera.getViewBinding();
        CameraController settings = camera.getSettingsViewModel();
        setTimer(binding.cameraTopBar, settings, 3);

        touch(binding.cameraShutter);
        assertEquals(View.VISIBLE, binding.cameraCountDown.getVisibility());
        assertEquals(View.INVISIBLE, binding.cameraTopBar.getVisibility());
        assertEquals(View.INVISIBLE, binding.cameraMainTabLayout.getVisibility());

        touch(binding.cameraShutter);
        assertEquals(View.INVISIBLE, binding.cameraCountDown.getVisibility());
        assertEquals(View.VISIBLE, binding.cameraTopBar.getVisibility());
        assertEquals(View.VISIBLE, binding.cameraBottomLayout.getVisibility());
        assertEquals(View.VISIBLE, binding.cameraMainTabLayout.getVisibility());
        // No shot was taken, and the burst bar stays hidden (burst is off).
        assertFalse(camera.getCameraSession().getCameraPresenter().getCaptureRequested());
        assertEquals(View.INVISIBLE, ((View) binding.burstShoot.c).getVisibility());

        setTimer(binding.cameraTopBar, settings, 0);
    }
}
