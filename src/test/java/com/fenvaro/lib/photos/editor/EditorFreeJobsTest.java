package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment;
import com.fenvaro.lib.photos.editor.view.JsonLiteralSerializer;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;

import splicing.SplicingData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The free tab of the layouts page: its templates come from the asset editor_free/layout<N>.json. */
@RunWith(RobolectricTestRunner.class)
public class EditorFreeJobsTest {

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void freeTabListsTheBundledTemplateOfTwoImages() throws Exception {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            File file = new File(app.getCacheDir(), "free" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            uris.add(Uri.fromFile(file));
        }
        Activity home = StartTest.start();
        home.findViewById(com.fenvaro.camera.makeup.R.id.home_collage).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(home);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key-select-uris", uris));
        ShadowLooper.idleMainLooper();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, shadow.getNextStartedActivity()).setup().get();

        // Tool 25 opens the layouts page; its third tab is free.
        CategoryMainFragment strip = new CategoryMainFragment();
        JsonLiteralSerializer tool = new JsonLiteralSerializer();
        tool.action = 25;
        tool.titleRes = R.string.app_name;
        strip.items.add(tool);
        editor.getSupportFragmentManager().beginTransaction().add(R.id.editor_bottom_bar, strip).commitNow();
        java.lang.reflect.Field last = util.ranges.CollectionUtils.class.getDeclaredField("lastDebounce");
        last.setAccessible(true);
        last.setLong(null, 0L);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapRow((RecyclerView) strip.getView(), 0);
        LayoutsFragment layouts = (LayoutsFragment) editor.layoutPageFragment;
        tapRow(layouts.topRecycler, 2);
        assertSame(layouts.getCenterAdapter(), layouts.centerRecycler.getAdapter());
        await(() -> layouts.centerRecycler.getAdapter().getItemCount() == 1);

        SplicingData template = (SplicingData) layouts.getSplicingItems().get(0);
        assertEquals(2, template.imageInfos.size());
        assertEquals(70f, template.imageInfos.get(1).x, 0f);
    }
}
