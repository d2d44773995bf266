package com.fenvaro.camera.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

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

    /**
     * Taps [view] as a person does, after a frame has laid the window out: at its centre, through [activity]'s window.
     * It must show there at a tappable size, with its word or picture.
     */
    public static void tap(Activity activity, View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(view.isShown() && view.getWidth() >= 24 && view.getHeight() >= 24);
        if (view instanceof TextView) assertTrue(((TextView) view).getText().length() > 0);
        if (view instanceof ImageView) assertTrue(((ImageView) view).getDrawable() != null);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        assertTrue(x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        tapAt(activity, x, y);
    }

    /** A finger's tap at a point of [activity]'s window: what lies there takes it. */
    public static void tapAt(Activity activity, float x, float y) {
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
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
