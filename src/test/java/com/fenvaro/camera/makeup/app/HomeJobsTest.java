/*
 * Robolectric tests that start the launcher activity through StartTest.start, click home screen
 * entries, and read from the activity's shadow the intents it then started. Each entry first
 * launches a picker for a result, and the AI test feeds one picked image back as that result to
 * reach the effect screen.
 */
package com.fenvaro.camera.makeup.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.StartTest;

import effects.AiEffectType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The home screen's entries, each followed from the program's start as a person taps them. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Clicks with performClick, skipping StartTest.tap's visibility and size checks, then idles so
     * the activity start that the click posts is recorded.
     */
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A picker result as the home screen reads it: the chosen uris in an ArrayList under the
     * key-select-uris extra.
     */
    private static Intent picked(Uri... uris) {
        ArrayList<Uri> list = new ArrayList<>();
        for (Uri uri : uris) list.add(uri);
        return new Intent().putParcelableArrayListExtra("key-select-uris", list);
    }

    @Test
    public void collageEntryAllowsNineImages() throws Exception {
        Activity activity = StartTest.start();
        tap(activity, R.id.home_collage);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Both extras default to 0 here, so a picker launched without them fails these checks.
        assertEquals(9, pick.getIntExtra("args-max-select-count", 0));
        assertEquals(2, pick.getIntExtra("args-media-type", 0));
    }

    @Test
    public void eachAiButtonNamesTheEffectTypeItRuns() throws Exception {
        Activity activity = StartTest.start();
        ViewGroup features = activity.findViewById(R.id.home_ai_features);
        ShadowActivity shadow = shadowOf(activity);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < features.getChildCount(); i++) {
            String label = ((TextView) features.getChildAt(i)).getText().toString();
            // Every child must be a TextView holding its label; the click must start the picker,
            // and the OK result then starts the effect screen.
            features.getChildAt(i).performClick();
            ShadowLooper.idleMainLooper();
            Intent pick = shadow.getNextStartedActivityForResult().intent;
            shadow.receiveResult(pick, Activity.RESULT_OK, picked(Uri.parse("content://media/external/images/media/9")));
            ShadowLooper.idleMainLooper();
            String type = shadow.getNextStartedActivity().getStringExtra("key_ai_effect_type");
            // AiEffectType.valueOf throws for a null or unknown name, so a missing or misspelled
            // extra fails the test.
            assertEquals(activity.getString(AiEffectType.valueOf(type).getStrRes()), label);
            labels.add(label);
        }
        assertEquals(Arrays.asList("3D", "Hand drawn", "Sketch", "Art", "Super resolution", "Colorize", "Face"), labels);
    }
}
