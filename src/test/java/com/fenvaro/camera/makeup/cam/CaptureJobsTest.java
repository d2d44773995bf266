/*
 * Checks that the shutter saves the next preview frame as a JPEG in MediaStore, at the preview's
 * size, and then opens it in the large preview. Both tests wait for the renderer's camera to
 * report a preview size before tapping, since the capture takes a frame of that size. savedJpeg is
 * polled until the row and its bytes exist. The first test sends a down/up pair straight to the
 * shutter. The second first asserts that the five main tabs and the shutter lie fully inside the
 * window, then taps through the window with StartTest.tap.
 */
package com.fenvaro.camera.makeup.cam;

import static com.fenvaro.camera.makeup.cam.CameraJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.camera.makeup.cam.widget.ShutterButton;
import com.fenvaro.camera.makeup.preview.LargePreviewActivity;
import com.fenvaro.camera.makeup.sdk.CameraPresenter;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The camera's photo capture, reached from the home screen's camera entry. */
@RunWith(RobolectricTestRunner.class)
public class CaptureJobsTest {

    /** The picture of the JPEG row of MediaStore, once the row is there and its file written. */
    static Bitmap savedJpeg(ContentResolver resolver) {
        // Asks only for the _ID of rows whose MIME type is image/jpeg, then opens the first such
        // row by its content URI.
        try (Cursor rows = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.MIME_TYPE + "=?", new String[] {"image/jpeg"}, null)) {
            // No row yet returns null, so waitFor keeps polling.
            if (rows == null || !rows.moveToFirst()) return null;
            try (InputStream in = resolver.openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.getLong(0)))) {
                byte[] jpeg = in.readAllBytes();
                // A row can exist before its file has any bytes; an empty read also counts as not
                // ready.
                return jpeg.length == 0 ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            }
        } catch (IOException e) {
            // A read failure is treated as not ready, so polling goes on rather than failing the
            // test.
            return null;
        }
    }

    @Test
    public void shutterTapSavesTheNextPreviewFrameToMediaStoreAndOpensItsPreview() throws Exception {
        CameraFragment camera = CameraJobsTest.openCamera();
        CameraPresenter presenter = camera.getCameraSession().getCameraPresenter();
        waitFor(() -> presenter.getRenderer().getCamera().getPreviewSize() != null);
        Size preview = presenter.getRenderer().getCamera().getPreviewSize();

        // A tap on the shutter, as a finger makes it.
        ShutterButton shutter = camera.getViewBinding().cameraShutter;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at point 5,5 inside the shutter make a short tap as a
        // finger would, delivered as touch events rather than performClick.
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));

        // The next frame is saved as a JPEG row of MediaStore (Robolectric's media provider).
        ContentResolver resolver = camera.requireContext().getContentResolver();
        // A one-element array lets the lambda keep the decoded picture, since a captured local
        // must be effectively final.
        Bitmap[] saved = new Bitmap[1];
        waitFor(() -> (saved[0] = savedJpeg(resolver)) != null);
        // The capture request is cleared once the photo is saved, so one tap gives one photo.
        assertFalse(presenter.getCaptureRequested());
        // The saved picture must have the preview's width and height.
        assertEquals(preview.getWidth(), saved[0].getWidth());
        assertEquals(preview.getHeight(), saved[0].getHeight());

        // The saved photo opens in the capture preview.
        waitFor(() -> Shadows.shadowOf(camera.requireActivity()).peekNextStartedActivity() != null);
        Intent opened = Shadows.shadowOf(camera.requireActivity()).getNextStartedActivity();
        assertEquals(LargePreviewActivity.class.getName(), opened.getComponent().getClassName());
        // getIntExtra returns the default 0 when the extra is missing, so this also fails if the
        // preview type is not set.
        assertEquals(1, opened.getIntExtra("key_preview_type", 0));
        // The media URI passed to the preview must open the saved photo, checked by its decoded
        // width.
        try (InputStream in = resolver.openInputStream(opened.getParcelableExtra("key_media_uri", Uri.class))) {
            assertEquals(preview.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
    }

    /** The shutter and the five tabs lie inside the window, and a tap given through the window on the shutter takes a photo. */
    @Test
    public void shutterAndTabsLieInsideTheWindowAndAShutterTapThereTakesAPhoto() throws Exception {
        CameraFragment camera = CameraJobsTest.openCamera();
        waitFor(() -> camera.getCameraSession().getCameraPresenter().getRenderer().getCamera().getPreviewSize() != null);
        // Runs a further second of main-looper time so delayed layout work is done before
        // positions are measured.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View window = camera.requireActivity().getWindow().getDecorView();
        // The tab layout's first child is the strip that holds one view per tab.
        ViewGroup tabs = (ViewGroup) camera.getViewBinding().cameraMainTabLayout.getChildAt(0);
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < 5; i++) assertInside(window, tabs.getChildAt(i));
        ShutterButton shutter = camera.getViewBinding().cameraShutter;
        assertInside(window, shutter);

        StartTest.tap(camera.requireActivity(), shutter);
        ContentResolver resolver = camera.requireContext().getContentResolver();
        waitFor(() -> savedJpeg(resolver) != null);
    }

    /**
     * Passes only if the view has a positive size and its whole rectangle, in window coordinates,
     * lies within the decor view; the message gives the view's position and size when it fails.
     */
    private static void assertInside(View window, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        String where = v + " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight();
        assertTrue(where, v.getWidth() > 0 && v.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + v.getWidth() <= window.getWidth() && at[1] + v.getHeight() <= window.getHeight());
    }
}
