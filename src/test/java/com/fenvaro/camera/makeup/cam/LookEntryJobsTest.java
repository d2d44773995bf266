/*
 * Starts the app with StartTest.start and follows two home-screen entries: a look in the home
 * list, which opens the camera with that look applied, and the makeup entry, which leads through a
 * photo pick to the makeup editor. host gives the NavHostFragment; its NavController shows the
 * current destination and its primary navigation fragment is the screen shown. The photo pick is
 * faked by taking the started-for-result intent and handing back an ImageItem that points at a
 * small JPEG written to the cache directory first. Both tests end by reading a makeup model
 * parameter through the shown screen's face repository controller.
 */
package com.fenvaro.camera.makeup.cam;

import static com.fenvaro.camera.makeup.cam.CameraJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.camera.makeup.app.MakeupCam1Activity;
import com.fenvaro.camera.makeup.cam.editor.EditorActivity;
import com.fenvaro.camera.makeup.cam.subfragments.BeautyFragment;
import com.fenvaro.camera.makeup.cam.subfragments.FilterTabFragment;
import com.fenvaro.camera.makeup.cam.subfragments.MakeupFragment;
import com.fenvaro.camera.makeup.cam.subfragments.ShapeFragment;
import com.fenvaro.camera.makeup.cam.subfragments.TabFragment;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The home screen's look list and makeup entry: a look opens the camera with it, a photo the makeup editor and its panels. */
@RunWith(RobolectricTestRunner.class)
public class LookEntryJobsTest {

    private static NavHostFragment host(Activity activity) {
        return (NavHostFragment) ((MakeupCam1Activity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
    }

    /** Lays the list out and taps its item at position. */
    private static void tap(RecyclerView list, int position) {
        // AT_MOST lets the list take up to 400 pixels of height, and layout then uses the measured
        // height, so the holder at position is bound before it is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeLookOpensTheCameraWithThatLook() throws Exception {
        Activity activity = StartTest.start();
        RecyclerView looks = activity.findViewById(R.id.home_looks);
        waitFor(() -> looks.getAdapter().getItemCount() == 3);
        // Position 2 of the three home looks is "Party: Red", whose key is party_red.
        tap(looks, 2); // Party: Red

        NavController nav = host(activity).getNavController();
        assertEquals(R.id.cameraFragment, nav.getCurrentDestination().getId());
        // After navigation, the camera screen is the host's primary navigation fragment.
        CameraFragment camera = (CameraFragment) host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
        // The look is applied after the camera opens, so the test waits until the applied look's
        // key is party_red before reading the model.
        waitFor(() -> camera.getBeautyViewModel().getAppliedLook().getValue() != null
                && "party_red".equals(camera.getBeautyViewModel().getAppliedLook().getValue().getKey()));
        Object lip = camera.getLookViewModel().getFaceRepository().getController().getModelHelper().getMakeupModel()
                .getParams().get("makeup_intensity_lip");
        // That look sets the lip intensity to 0.8.
        assertEquals(0.8, (Double) lip, 1e-6);
    }

    @Test
    public void makeupEntryOpensThePickedPhotoInTheMakeupEditorWhoseLookTabAppliesALook() throws Exception {
        // A real 8x6 JPEG gives the editor a file to decode; its size lets the test recognise the
        // load in the log.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity activity = StartTest.start();
        activity.findViewById(R.id.home_makeup).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(activity);
        // The makeup entry starts the gallery select screen for a result; the intent is taken so
        // the result can be returned against it.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity", pick.getComponent().getClassName());
        ImageItem item = new ImageItem(1);
        item.path = photo.getPath();
        ArrayList<MediaItem> items = new ArrayList<>();
        items.add(item);
        // The picked items go back under "args-items", as a list holding the one ImageItem.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("args-items", items));
        ShadowLooper.idleMainLooper();

        assertEquals(R.id.editorActivity, host(activity).getNavController().getCurrentDestination().getId());
        // The editor logs under the EditorEventCallback tag; waiting for "photo loaded: 8x6" shows
        // that the picked file was decoded at its own size.
        waitFor(() -> ShadowLog.getLogsForTag("EditorEventCallback").stream()
                .anyMatch(log -> log.msg.equals("photo loaded: 8x6")));

        // The editor's tabs show the camera's panels: 0 look, 1 makeup, 2 filter, 3 shape, 4 skin.
        EditorActivity editor = (EditorActivity) host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
        // Expected panel class for each tab index: the look tab uses FilterTabFragment, while the
        // filter tab uses TabFragment.
        Class<?>[] panels = {FilterTabFragment.class, MakeupFragment.class, TabFragment.class, ShapeFragment.class, BeautyFragment.class};
        assertEquals(5, editor.getViewBinding().tabLayout.getTabCount());
        // Each tab is told apart by its word and its icon's own (untinted) colour.
        assertNull(editor.getViewBinding().tabLayout.getTabIconTint());
        java.util.Set<Object> words = new java.util.HashSet<>(), colours = new java.util.HashSet<>();
        // Going from the last tab to the first leaves tab 0, the look tab, selected, so the panel
        // container holds the look panel afterwards.
        for (int tab = 4; tab >= 0; tab--) {
            editor.getViewBinding().tabLayout.getTabAt(tab).select();
            ShadowLooper.idleMainLooper();
            assertEquals(panels[tab], editor.getChildFragmentManager().findFragmentById(R.id.editor_panel_container).getClass());
            words.add(editor.getViewBinding().tabLayout.getTabAt(tab).getText().toString());
            // The pixel at 24,24 stands for each icon's colour; both sets must reach size 5, so no
            // two tabs share a word or a colour.
            colours.add(((BitmapDrawable) editor.getViewBinding().tabLayout.getTabAt(tab).getIcon()).getBitmap().getPixel(24, 24));
        }
        assertEquals(5, words.size());
        assertEquals(5, colours.size());
        FilterTabFragment lookTab = (FilterTabFragment) editor.getChildFragmentManager().findFragmentById(R.id.editor_panel_container);
        RecyclerView looks = lookTab.getBinding().recyclerView;
        waitFor(() -> looks.getAdapter().getItemCount() == 3);
        // Position 0 is "Natural: Soft", which sets the blusher to 0.4 in the editor's makeup
        // model.
        tap(looks, 0); // Natural: Soft, blusher 0.4
        assertEquals("natural_soft", lookTab.getViewModel().getAppliedLook().getValue().getKey());
        Object blusher = editor.getMakeupViewModel().getFaceRepository().getController().getModelHelper().getMakeupModel()
                .getParams().get("makeup_intensity_blusher");
        assertEquals(0.4, (Double) blusher, 1e-6);
    }
}
