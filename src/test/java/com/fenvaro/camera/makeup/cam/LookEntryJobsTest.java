package com.fenvaro.camera.makeup.cam;

import static com.fenvaro.camera.makeup.cam.CameraJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.camera.makeup.app.MakeupCam1Activity;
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

/** The home screen's look list and makeup entry: a look opens the camera with it, a photo the makeup editor. */
@RunWith(RobolectricTestRunner.class)
public class LookEntryJobsTest {

    private static NavHostFragment host(Activity activity) {
        return (NavHostFragment) ((MakeupCam1Activity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
    }

    @Test
    public void homeLookOpensTheCameraWithThatLook() throws Exception {
        Activity activity = StartTest.start();
        RecyclerView looks = activity.findViewById(R.id.home_looks);
        waitFor(() -> looks.getAdapter().getItemCount() == 3);
        looks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        looks.layout(0, 0, 1080, looks.getMeasuredHeight());
        looks.findViewHolderForAdapterPosition(2).itemView.performClick(); // Party: Red
        ShadowLooper.idleMainLooper();

        NavController nav = host(activity).getNavController();
        assertEquals(R.id.cameraFragment, nav.getCurrentDestination().getId());
        CameraFragment camera = (CameraFragment) host(activity).getChildFragmentManager().getPrimaryNavigationFragment();
        waitFor(() -> camera.getBeautyViewModel().getAppliedLook().getValue() != null
                && "party_red".equals(camera.getBeautyViewModel().getAppliedLook().getValue().getKey()));
        Object lip = camera.getLookViewModel().getFaceRepository().getController().getModelHelper().getMakeupModel()
                .getParams().get("makeup_intensity_lip");
        assertEquals(0.8, (Double) lip, 1e-6);
    }

    @Test
    public void makeupEntryOpensThePickedPhotoInTheMakeupEditor() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity activity = StartTest.start();
        activity.findViewById(R.id.home_makeup).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity", pick.getComponent().getClassName());
        ImageItem item = new ImageItem(1);
        item.path = photo.getPath();
        ArrayList<MediaItem> items = new ArrayList<>();
        items.add(item);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("args-items", items));
        ShadowLooper.idleMainLooper();

        assertEquals(R.id.editorActivity, host(activity).getNavController().getCurrentDestination().getId());
        waitFor(() -> ShadowLog.getLogsForTag("EditorEventCallback").stream()
                .anyMatch(log -> log.msg.equals("photo loaded: 8x6")));
    }
}
