package com.fenvaro.camera.makeup.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.StartTest;

import effects.AiEffectType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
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

    private static NavController nav(Activity activity) {
        NavHostFragment host = (NavHostFragment) ((MakeupCam1Activity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return host.getNavController();
    }

    private static Intent picked(Uri... uris) {
        ArrayList<Uri> list = new ArrayList<>();
        for (Uri uri : uris) list.add(uri);
        return new Intent().putParcelableArrayListExtra("key-select-uris", list);
    }

    @Test
    public void editEntryPicksOneImageAndOpensTheEditor() throws Exception {
        Activity activity = StartTest.start();
        tap(activity, R.id.home_edit);
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity", pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("args-max-select-count", 0));
        shadow.receiveResult(pick, Activity.RESULT_OK, picked(Uri.parse("content://media/external/images/media/7")));
        ShadowLooper.idleMainLooper();
        Intent editor = shadow.getNextStartedActivity();
        assertEquals("com.fenvaro.lib.photos.editor.PhotoEditorActivity", editor.getComponent().getClassName());
        assertEquals(1, editor.getParcelableArrayListExtra("key-select-uris").size());
    }

    @Test
    public void collageEntryAllowsNineImages() throws Exception {
        Activity activity = StartTest.start();
        tap(activity, R.id.home_collage);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(9, pick.getIntExtra("args-max-select-count", 0));
        assertEquals(2, pick.getIntExtra("args-media-type", 0));
    }

    @Test
    public void aiStyleRunsItsEffectOnThePickedImage() throws Exception {
        Activity activity = StartTest.start();
        ViewGroup features = activity.findViewById(R.id.home_ai_features);
        features.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, picked(Uri.parse("content://media/external/images/media/8")));
        ShadowLooper.idleMainLooper();
        Intent wait = shadow.getNextStartedActivity();
        assertEquals("com.fenvaro.camera.makeup.melrivan.MelriVanLoadActivity", wait.getComponent().getClassName());
        assertEquals("THREE_D", wait.getStringExtra("key_ai_effect_type"));
        assertNotNull(java.util.UUID.fromString(wait.getStringExtra("key_work_request_id")));
    }

    @Test
    public void eachAiButtonNamesTheEffectTypeItRuns() throws Exception {
        Activity activity = StartTest.start();
        ViewGroup features = activity.findViewById(R.id.home_ai_features);
        ShadowActivity shadow = shadowOf(activity);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < features.getChildCount(); i++) {
            String label = ((TextView) features.getChildAt(i)).getText().toString();
            features.getChildAt(i).performClick();
            ShadowLooper.idleMainLooper();
            Intent pick = shadow.getNextStartedActivityForResult().intent;
            shadow.receiveResult(pick, Activity.RESULT_OK, picked(Uri.parse("content://media/external/images/media/9")));
            ShadowLooper.idleMainLooper();
            String type = shadow.getNextStartedActivity().getStringExtra("key_ai_effect_type");
            assertEquals(activity.getString(AiEffectType.valueOf(type).getStrRes()), label);
            labels.add(label);
        }
        assertEquals(Arrays.asList("3D", "Hand drawn", "Sketch", "Art", "Super resolution", "Colorize", "Face"), labels);
    }

    @Test
    public void cameraAndPremiumEntriesNavigate() throws Exception {
        Activity activity = StartTest.start();
        tap(activity, R.id.home_vip);
        assertEquals(R.id.vipOffersFragment, nav(activity).getCurrentDestination().getId());
        nav(activity).popBackStack();
        ShadowLooper.idleMainLooper();
        tap(activity, R.id.home_camera);
        assertEquals(R.id.cameraFragment, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void unpaidUsersSeeAds() throws Exception {
        Activity activity = StartTest.start();
        assertTrue(((AbstractApplication) activity.getApplication()).isAdEnabled());
    }
}
