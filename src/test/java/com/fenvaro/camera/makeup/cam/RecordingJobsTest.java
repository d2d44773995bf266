/*
 * Switches the camera to video mode, starts recording with a shutter tap and stops it with a
 * second one. It checks the recorder's muxer and its video and audio encoders, the .mp4 output
 * path, and that the time label follows the shutter's progress. After the stop it checks that the
 * recorder dropped its muxer, the file exists and the top bar is shown again.
 */
package com.fenvaro.camera.makeup.cam;

import static com.fenvaro.camera.makeup.cam.CameraJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvaro.camera.makeup.cam.widget.ShutterButton;
import com.fenvaro.camera.makeup.cam.widget.ShutterType;
import com.fenvaro.camera.makeup.sdk.CameraPresenter;
import com.fenvaro.camera.makeup.sdk.VideoRecordHelper;
import com.google.android.gms.internal.measurement.A1_2;

import encoder.MediaAudioEncoder;
import encoder.MediaMuxerWrapper;
import encoder.MediaVideoEncoder;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The camera's video recording in video mode, reached from the home screen's camera entry. */
@RunWith(RobolectricTestRunner.class)
public class RecordingJobsTest {

    /**
     * The caller gives the event time, so the second tap's events can be dated later than the
     * first's; idling runs the work the tap posts.
     */
    private static void tap(View view, long at) {
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void videoModeTapStartsTheMuxerWhoseEncodedTimeTheLabelShowsAndASecondTapStopsIt() throws Exception {
        CameraFragment camera = CameraJobsTest.openCamera();
        CameraPresenter presenter = camera.getCameraSession().getCameraPresenter();
        waitFor(() -> presenter.getRenderer().getCamera().getPreviewSize() != null);

        // The mode switch must turn the shutter into a video shutter before the first tap.
        camera.getViewBinding().btnCameraSwitchMode.performClick();
        ShutterButton shutter = camera.getViewBinding().cameraShutter;
        assertEquals(ShutterType.VIDEO, shutter.getShutterType());

        // First tap: the recording starts with a muxer holding a video and an audio encoder.
        long now = SystemClock.uptimeMillis();
        tap(shutter, now);
        // Recording starts after the tap is handled, so the test polls the presenter.
        waitFor(presenter::isRecording);
        VideoRecordHelper helper = presenter.getVideoRecordHelper();
        MediaMuxerWrapper muxer = helper.getMuxer();
        assertNotNull(muxer);
        assertTrue(muxer.getVideoEncoder() instanceof MediaVideoEncoder);
        assertTrue(muxer.getAudioEncoder() instanceof MediaAudioEncoder);
        File output = helper.getOutputFile();
        // The muxer writes to the helper's output file, and that file must be an .mp4.
        assertEquals(output.getAbsolutePath(), muxer.getOutputPath());
        assertTrue(output.getName().endsWith(".mp4"));
        assertEquals(View.VISIBLE, camera.getViewBinding().cameraRecordTime.getVisibility());
        // The encoded time runs the shutter's progress and the time label.
        waitFor(() -> shutter.getProgress() >= 3000);
        // The expected text is built from the shutter's current progress and the camera's time
        // locale, so the label must show that same value.
        assertEquals(A1_2.l(shutter.getProgress(), camera.getTimeLocale()), camera.getViewBinding().cameraRecordTime.getText().toString());

        // Second tap, well after the first: the encoders are stopped and the screen comes back.
        tap(shutter, now + 1000);
        waitFor(() -> !presenter.isRecording());
        assertFalse(helper.isRecording());
        // After stopping, the helper has dropped its muxer and the muxer its video encoder, while
        // the output file stays on disk.
        assertNull(helper.getMuxer());
        assertNull(muxer.getVideoEncoder());
        assertTrue(output.exists());
        assertEquals(View.INVISIBLE, camera.getViewBinding().cameraRecordTime.getVisibility());
        assertEquals(View.VISIBLE, camera.getViewBinding().cameraTopBar.getVisibility());
    }
}
