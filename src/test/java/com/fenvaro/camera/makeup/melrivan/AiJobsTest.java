package com.fenvaro.camera.makeup.melrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.melrivan.MelriVanLoadFragment;
import app.melrivan.MelriVanPreviewFragment;
import app.melrivan.ResultFragment;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.camera.makeup.app.MakeupCam1Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The AI effect screens, reached as the home screen's AI style entry reaches them. */
@RunWith(RobolectricTestRunner.class)
public class AiJobsTest {
    private static final int RED = Color.rgb(200, 40, 10);

    /** Puts a solid-colour image into MediaStore; with a latch, reading it waits until the latch opens. */
    private static Uri image(int color, CountDownLatch gate) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> {
            try {
                if (gate != null) gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return new ByteArrayInputStream(png.toByteArray());
        });
        return uri;
    }

    private static Intent picked(Uri uri) {
        ArrayList<Uri> list = new ArrayList<>();
        list.add(uri);
        return new Intent().putParcelableArrayListExtra("key-select-uris", list);
    }

    /** Home -> AI style -> picker -> the wait screen, started with the intent the home screen sends. */
    private static ActivityController<MelriVanLoadActivity> openAiScreen(Uri uri) throws Exception {
        Activity home = StartTest.start();
        ((ViewGroup) home.findViewById(R.id.home_ai_features)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(home);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(uri));
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(MelriVanLoadActivity.class, shadow.getNextStartedActivity()).setup();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static WorkInfo.State state(UUID id) throws Exception {
        return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfoById(id).get().getState();
    }

    private static Fragment shown(MelriVanLoadActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.ai_effect_container);
    }

    @Test
    public void waitScreenRunsTheJobOffersTheGiftsAndCancelsOnExit() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        try {
            ActivityController<MelriVanLoadActivity> controller = openAiScreen(image(RED, gate));
            MelriVanLoadActivity activity = controller.get();
            assertTrue(shown(activity) instanceof MelriVanLoadFragment);
            UUID job = activity.workRequestIds.get(0);
            await(() -> {
                try {
                    return state(job) == WorkInfo.State.RUNNING;
                } catch (Exception e) {
                    return false;
                }
            });
            activity.findViewById(R.id.giftSwitchView).performClick();
            assertEquals(GiftWithGameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            controller.pause().stop().destroy();
            assertEquals(WorkInfo.State.CANCELLED, state(job));
        } finally {
            gate.countDown();
        }
    }

    /** Runs the effect on [original], clicks save on the preview and waits for the saved-result screen. */
    private static ResultFragment saveFromPreview(MelriVanLoadActivity activity, Uri original, ByteArrayOutputStream saved) throws Exception {
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MelriVanPreviewFragment));
        Fragment preview = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MelriVanPreviewFragment).findFirst().get();
        assertEquals(original.toString(), preview.requireArguments().getString("key_current_uri"));
        assertTrue(preview.requireView().findViewById(R.id.originalImage).isShown());
        assertTrue(preview.requireView().findViewById(R.id.resultImage).isShown());
        // MediaStore numbers its inserts: the saved result is the one after the picked image.
        shadowOf(activity.getContentResolver()).registerOutputStream(savedUri(original), saved);
        preview.requireView().findViewById(R.id.saveButton).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.res_quick_preview_container) instanceof ResultFragment);
        return (ResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.res_quick_preview_container);
    }

    private static Uri savedUri(Uri original) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(original) + 1);
    }

    @Test
    public void previewShowsBothImagesAndSavesTheComputedResultToMediaStore() throws Exception {
        Uri original = image(RED, null);
        MelriVanLoadActivity activity = openAiScreen(original).get();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        ResultFragment result = saveFromPreview(activity, original, saved);

        Bitmap bitmap = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        assertNotNull(bitmap);
        assertEquals(Color.rgb(55, 215, 245), bitmap.getPixel(3, 3));
        assertEquals(savedUri(original), result.requireArguments().getParcelable("key_save_finish_uri"));
        assertTrue(result.requireView().isShown() && !activity.isFinishing());
    }

    @Test
    public void resultScreenSharesGoesBackToTheCameraAndContinuesToAnotherPick() throws Exception {
        Uri original = image(RED, null);
        MelriVanLoadActivity activity = openAiScreen(original).get();
        ResultFragment result = saveFromPreview(activity, original, new ByteArrayOutputStream());
        ShadowActivity shadow = shadowOf(activity);
        while (shadow.getNextStartedActivity() != null) { }

        result.requireView().findViewById(R.id.shareButton).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(savedUri(original), send.getParcelableExtra(Intent.EXTRA_STREAM));

        result.requireView().findViewById(R.id.cameraButton).performClick();
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MakeupCam1Activity.class.getName(), camera.getComponent().getClassName());
        assertTrue((camera.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        result.requireView().findViewById(R.id.continueBtn).performClick();
        assertTrue(shadow.getNextStartedActivityForResult().intent.getBundleExtra("args-select-bundle").getBoolean("key_is_ai_effect"));
    }

    @Test
    public void anImageTheEffectCannotReadEndsInTheFailureDialog() throws Exception {
        ContentValues values = new ContentValues();
        Uri unreadable = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        MelriVanLoadActivity activity = openAiScreen(unreadable).get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.back).performClick();
        assertTrue(!dialog.isShowing() && activity.isFinishing());
    }

    @Test
    public void theFailureDialogsContinueOpensThePickerForTheSameEffect() throws Exception {
        ContentValues values = new ContentValues();
        Uri unreadable = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        MelriVanLoadActivity activity = openAiScreen(unreadable).get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("THREE_D", pick.getBundleExtra("args-select-bundle").getString("key_ai_effect_type"));
        assertTrue(activity.isFinishing());
    }
}
