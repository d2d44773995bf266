package com.fenvaro.camera.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import net.fenvaro.android.xmlparser.application.AbstractApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The program's start: the launcher activity that the manifest names, as a person opens it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the program from a command and prints what it shows. */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(StartTest.class, "launch"));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    public static Activity start() throws ClassNotFoundException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void launch() throws Exception {
        Activity activity = start();
        assertTrue(activity.getApplication() instanceof AbstractApplication);
        assertEquals("com.fenvaro.camera.makeup.app.MakeupCam1Activity", activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
        // The navigation's home is the home screen with its entries.
        for (int id : new int[] {R.id.home_camera, R.id.home_edit, R.id.home_collage, R.id.home_vip}) {
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    static void print(View view, String indent) {
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view.getVisibility() == View.VISIBLE) System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
