package com.fenvaro.camera.makeup.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The home screen's entries, each followed from the program's start as a person taps them. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void collageEntryAllowsNineImages() throws Exception {
        Activity activity = StartTest.start();
        tap(activity, R.id.home_collage);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(9, pick.getIntExtra("args-max-select-count", 0));
        assertEquals(2, pick.getIntExtra("args-media-type", 0));
    }
}
