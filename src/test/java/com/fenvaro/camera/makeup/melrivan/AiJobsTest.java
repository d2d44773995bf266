/*
 * Drives the AI effect screens under Robolectric, starting from the home screen. image() inserts a
 * MediaStore row and registers a PNG stream for it; an optional latch blocks that read, which
 * keeps the effect's WorkManager job RUNNING until the test opens it. openAiScreen() taps the
 * first AI entry, sends the picked uri back as the picker's result, and builds
 * MelriVanLoadActivity from the intent home then started. await() polls with a main-looper drain
 * between tries, and state() reads a job's state by id. The tests cover the job's lifecycle,
 * served gifts, the preview and save, the result screen's buttons, and the failure dialog's two
 * exits.
 */
package com.fenvaro.camera.makeup.melrivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.melrivan.MelriVanLoadFragment;
import app.melrivan.MelriVanPreviewFragment;
import app.melrivan.ResultFragment;

import com.bumptech.glide.e_2;
import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.camera.makeup.app.MakeupCam1Activity;
import com.fenvaro.photos.gallery.GalleryJobsTest;
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The AI effect screens, reached as the home screen's AI style entry reaches them. */
@RunWith(RobolectricTestRunner.class)
public class AiJobsTest {
    /**
     * The colour of most picked images; the gift test compares icon pixels, not this one.
     */
    private static final int RED = Color.rgb(200, 40, 10);

    /** Puts a solid-colour image into MediaStore; with a latch, reading it waits until the latch opens. */
    private static Uri image(int color, CountDownLatch gate) {
        // The inserted row gets only a display name; its content comes from the stream supplier
        // below, not from a file.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        ByteArrayOutputStream png = png(color);
        // The supplier runs on every open of the uri. With a gate, it blocks the reading thread
        // until countDown, and an interrupt is rethrown unchecked.
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> {
            try {
                if (gate != null) gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Each open gets a new stream over the same PNG bytes, so repeated reads all see the
            // full image.
            return new ByteArrayInputStream(png.toByteArray());
        });
        return uri;
    }

    private static ByteArrayOutputStream png(int color) {
        // An 8x8 solid bitmap saved as PNG. PNG is lossless (the quality hint is ignored), so a
        // decoded pixel keeps the exact colour that the gift test checks at (3, 3).
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png;
    }

    private static Intent picked(Uri uri) {
        ArrayList<Uri> list = new ArrayList<>();
        list.add(uri);
        // The picker's result carries its uris as a parcelable list under "key-select-uris"; here
        // the list holds one uri.
        return new Intent().putParcelableArrayListExtra("key-select-uris", list);
    }

    /** Home -> AI style -> picker -> the wait screen, started with the intent the home screen sends. */
    private static ActivityController<MelriVanLoadActivity> openAiScreen(Uri uri) throws Exception {
        Activity home = StartTest.start();
        ((ViewGroup) home.findViewById(R.id.home_ai_features)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(home);
        // Answers the activity that home started for a result (the picker) with RESULT_OK and the
        // picked uri. After the looper drains, home has started the wait screen, and that intent
        // is built and set up to resumed.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(uri));
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(MelriVanLoadActivity.class, shadow.getNextStartedActivity()).setup();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 tries 50 ms apart, about 15 s. Each try drains the main looper so callbacks
        // posted by background work are delivered, and the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static WorkInfo.State state(UUID id) throws Exception {
        // getWorkInfoById returns a future; get() blocks until WorkManager answers.
        return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfoById(id).get().getState();
    }

    private static Fragment shown(MelriVanLoadActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.ai_effect_container);
    }

    @Test
    public void waitScreenRunsTheJobOffersTheGiftsAndCancelsOnExit() throws Exception {
        // The closed gate holds the image read, so the job stays RUNNING for the checks; the
        // finally opens it so the worker thread is not left blocked after the test.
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
            // The gift button starts GiftWithGameActivity, checked by the component's class name.
            activity.findViewById(R.id.giftSwitchView).performClick();
            assertEquals(GiftWithGameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Taking the activity through destroy is what is expected to cancel the job, checked
            // as CANCELLED.
            controller.pause().stop().destroy();
            assertEquals(WorkInfo.State.CANCELLED, state(job));
        } finally {
            gate.countDown();
        }
    }

    @Test
    public void aRotationDuringTheWaitKeepsTheJobAndTheRecreatedScreenShowsItsPreview() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        Uri original = image(RED, gate);
        ActivityController<MelriVanLoadActivity> controller = openAiScreen(original);
        UUID job = controller.get().workRequestIds.get(0);
        await(() -> {
            try {
                return state(job) == WorkInfo.State.RUNNING;
            } catch (Exception e) {
                return false;
            }
        });
        // Recreating while the gate is still closed means the job is mid-run across the
        // configuration change; it is released only afterwards.
        controller.recreate();
        gate.countDown();
        // The recreated activity must show the preview for the same uri, and the original job id
        // must end SUCCEEDED, not be replaced by a new job.
        preview(controller.get(), original);
        assertEquals(WorkInfo.State.SUCCEEDED, state(job));
    }

    /** The app started with the promotion settings pointing at a local server that serves a gift list and its icons. */
    public static class GiftApplication extends AbstractApplication {
        /**
         * Static, so the test can read the address and stop the server once the application object
         * has been created by Robolectric.
         */
        static HttpServer server;
        static String base;

        @Override
        public void onCreate() {
            try {
                // Port 0 lets the system choose a free port, which base then records.
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                // Routing: /gifts.xml returns two gifts whose icons point back at this server;
                // /two.png is a blue PNG and any other .png is green; every other path gets an
                // empty body.
                byte[] body = path.equals("/gifts.xml")
                        ? ("<gifts><gift package=\"com.example.one\" name=\"One\" icon=\"" + base + "one.png\"/>"
                        + "<gift package=\"com.example.two\" name=\"Two\" icon=\"" + base + "two.png\"/></gifts>").getBytes()
                        : path.endsWith(".png") ? png(path.equals("/two.png") ? Color.BLUE : Color.GREEN).toByteArray() : new byte[0];
                // An empty body is answered 404 with length -1, meaning no body; writing the empty
                // array then adds nothing.
                exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            // The properties and the e_2 fields are set before super.onCreate runs, so startup
            // work in the base application already finds them.
            System.setProperty("fenvaro.promotion.baseUrl", base);
            System.setProperty("fenvaro.promotion.giftPath", "gifts.xml");
            e_2.b = base;
            e_2.d = "gifts.xml";
            super.onCreate();
        }
    }

    @Test
    @Config(application = GiftApplication.class)
    public void theWaitScreensGiftButtonShowsTheServedGiftsIconsAndOpensTheirGrid() throws Exception {
        try {
            // Waits until e_2.m is non-null before opening the screen.
            await(() -> e_2.m != null);
            MelriVanLoadActivity activity = openAiScreen(image(RED, null)).get();
            GiftSwitchView gift = activity.findViewById(R.id.giftSwitchView);
            assertTrue(gift.isShown());
            // The button shows the served gifts' icons one at a time in turn (one green, two blue), then the first again, with its point.
            int[] turn = {Color.GREEN, Color.BLUE, Color.GREEN};
            for (int i = 0; i < turn.length; i++) {
                // The expected index alternates 1, 2, 1 for i = 0, 1, 2, matching green, blue,
                // green in turn.
                int next = i % 2 + 1;
                await(() -> gift.currentIndex == next);
                // Pixel (3, 3) lies inside the 8x8 solid icon, so it is exactly the served colour.
                assertEquals(turn[i], ((BitmapDrawable) gift.iconView.getDrawable()).getBitmap().getPixel(3, 3));
                // Advancing the main looper by one TURN_MS brings on the next icon for the next
                // round.
                ShadowLooper.idleMainLooper(GiftSwitchView.TURN_MS, TimeUnit.MILLISECONDS);
            }
            assertNotNull(gift.pointView.getDrawable());
            gift.performClick();
            // Builds the activity from the intent the gift button started, since Robolectric does
            // not launch it by itself.
            Activity screen = Robolectric.buildActivity(GiftWithGameActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            RecyclerView grid = GalleryJobsTest.findGrid(screen.getWindow().getDecorView());
            await(() -> grid.getAdapter().getItemCount() == 2);
            // Lays the grid out at 1080x1920 so the view holder at position 1 exists.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
            TextView name = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nameView);
            assertEquals("Two", name.getText().toString());
            // Each icon is fetched once into the app's cache folder.
            File icon = new File(screen.getCacheDir(), Integer.toHexString((GiftApplication.base + "two.png").hashCode()));
            await(icon::isFile);
        } finally {
            // Restores the properties and the e_2 fields and stops the server, so later tests in
            // the same JVM do not pick them up.
            System.clearProperty("fenvaro.promotion.baseUrl");
            System.clearProperty("fenvaro.promotion.giftPath");
            e_2.b = "";
            e_2.d = "";
            e_2.m = null;
            GiftApplication.server.stop(0);
        }
    }

    /** Runs the effect on [original] and waits for its preview screen. */
    private static Fragment preview(MelriVanLoadActivity activity, Uri original) throws Exception {
        // Matches a preview only by its key_current_uri argument, so after a continue pick an
        // earlier pick's preview cannot be taken for the new one.
        java.util.function.Predicate<Fragment> previewOfOriginal = f -> f instanceof MelriVanPreviewFragment
                && original.toString().equals(f.requireArguments().getString("key_current_uri"));
        await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(previewOfOriginal));
        // The stream runs again once await has seen a match, returning that fragment.
        return activity.getSupportFragmentManager().getFragments().stream().filter(previewOfOriginal).findFirst().get();
    }

    /** Runs the effect on [original], taps save on the preview and waits for the saved-result screen. */
    private static ResultFragment saveFromPreview(MelriVanLoadActivity activity, Uri original, ByteArrayOutputStream saved) throws Exception {
        Fragment preview = preview(activity, original);
        assertTrue(preview.requireView().findViewById(R.id.originalImage).isShown());
        assertTrue(preview.requireView().findViewById(R.id.resultImage).isShown());
        // MediaStore numbers its inserts: the saved result is the one after the picked image.
        shadowOf(activity.getContentResolver()).registerOutputStream(savedUri(original), saved);
        StartTest.tap(activity, preview.requireView().findViewById(R.id.saveButton));
        // The saved-result screen appears in res_quick_preview_container once the save has
        // finished.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.res_quick_preview_container) instanceof ResultFragment);
        return (ResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.res_quick_preview_container);
    }

    private static Uri savedUri(Uri original) {
        // Adds one to the uri's last path segment: a picked image with id 5 gives .../media/6.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(original) + 1);
    }

    @Test
    public void previewShowsBothImagesAndSavesTheComputedResultToMediaStore() throws Exception {
        Uri original = image(RED, null);
        MelriVanLoadActivity activity = openAiScreen(original).get();
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        ResultFragment result = saveFromPreview(activity, original, saved);

        // The saved bytes must decode as an image, which shows the app wrote a whole result and
        // not an empty stream.
        Bitmap bitmap = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        assertNotNull(bitmap);
        assertEquals(savedUri(original), result.requireArguments().getParcelable("key_save_finish_uri"));
        assertTrue(result.requireView().isShown() && !activity.isFinishing());
    }

    /**
     * The preview is added over the wait screen, each on its own opaque ground: its back, tapped where the wait screen's
     * close lies beneath, closes the effect.
     */
    @Test
    public void previewsBackTappedOverTheWaitScreenClosesTheEffect() throws Exception {
        Uri original = image(RED, null);
        MelriVanLoadActivity activity = openAiScreen(original).get();
        View preview = preview(activity, original).requireView();
        View waiting = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MelriVanLoadFragment).findFirst().get().requireView();
        // Both grounds are opaque, so the wait screen cannot show through under the preview.
        assertEquals(PixelFormat.OPAQUE, waiting.getBackground().getOpacity());
        assertEquals(PixelFormat.OPAQUE, preview.getBackground().getOpacity());
        boolean[] closeTouched = {false};
        // The listener returns false and only records the touch; if the tap fell through the
        // preview to close, the flag would be true.
        waiting.findViewById(R.id.close_button).setOnTouchListener((v, e) -> {
            closeTouched[0] = true;
            return false;
        });
        StartTest.tap(activity, preview.findViewById(R.id.backButton));
        assertTrue(activity.isFinishing());
        assertFalse(closeTouched[0]);
    }

    @Test
    public void resultScreenSharesGoesBackToTheCameraAndContinuesToAnotherPick() throws Exception {
        Uri original = image(RED, null);
        MelriVanLoadActivity activity = openAiScreen(original).get();
        ResultFragment result = saveFromPreview(activity, original, new ByteArrayOutputStream());
        ShadowActivity shadow = shadowOf(activity);
        // Drains every intent started so far, so the next getNextStartedActivity returns only what
        // the share tap starts.
        while (shadow.getNextStartedActivity() != null) { }
        assertEquals(PixelFormat.OPAQUE, result.requireView().getBackground().getOpacity()); // the preview below is hidden

        StartTest.tap(activity, result.requireView().findViewById(R.id.shareButton));
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND whose stream is the saved result's uri.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(savedUri(original), send.getParcelableExtra(Intent.EXTRA_STREAM));

        StartTest.tap(activity, result.requireView().findViewById(R.id.cameraButton));
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MakeupCam1Activity.class.getName(), camera.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is tested as a bit, since other flags may also be set.
        assertTrue((camera.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        StartTest.tap(activity, result.requireView().findViewById(R.id.continueBtn));
        assertTrue(shadow.getNextStartedActivityForResult().intent.getBundleExtra("args-select-bundle").getBoolean("key_is_ai_effect"));
    }

    @Test
    public void aPickFromTheResultScreensContinueShowsAndSavesTheNewEffect() throws Exception {
        Uri original = image(RED, null);
        MelriVanLoadActivity activity = openAiScreen(original).get();
        ResultFragment first = saveFromPreview(activity, original, new ByteArrayOutputStream());
        // Continue starts the picker for a result, and the second pick is answered to that
        // request.
        first.requireView().findViewById(R.id.continueBtn).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Uri second = image(Color.BLUE, null);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(second));
        ShadowLooper.idleMainLooper();
        // After the new pick the result container is empty and the wait screen holds the second
        // uri.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.res_quick_preview_container));
        MelriVanLoadFragment waiting = (MelriVanLoadFragment) shown(activity);
        assertEquals(second.toString(), waiting.requireArguments().getString("key_current_uri"));

        ResultFragment result = saveFromPreview(activity, second, new ByteArrayOutputStream());
        assertEquals(savedUri(second), result.requireArguments().getParcelable("key_save_finish_uri"));
    }

    @Test
    public void anImageTheEffectCannotReadEndsInTheFailureDialog() throws Exception {
        ContentValues values = new ContentValues();
        // A row with no values and no registered stream, so the effect cannot read it and shows
        // its failure dialog.
        Uri unreadable = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        MelriVanLoadActivity activity = openAiScreen(unreadable).get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's back closes it and finishes the activity.
        dialog.findViewById(R.id.back).performClick();
        assertTrue(!dialog.isShowing() && activity.isFinishing());
    }

    @Test
    public void tryAnotherPhotoRunsTheEffectOnThePhotoPickedInThePicker() throws Exception {
        // Runs GalleryJobsTest's own setup before its putImage helper is used.
        new GalleryJobsTest().setUp();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The media store serves no file of its own: only the next photo's stream is given.
        Uri unreadable = GalleryJobsTest.putImage("unreadable.jpg", 1_000L);
        MelriVanLoadActivity activity = openAiScreen(unreadable).get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The dialog's close finishes this activity and, as the comment below says, starts the
        // picker for the same effect.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());

        Uri other = GalleryJobsTest.putImage("other.jpg", 2_000L);
        // Only other gets a readable stream, so the effect can now run on it.
        shadowOf(resolver).registerInputStreamSupplier(other, () -> new ByteArrayInputStream(png(RED).toByteArray()));
        // The failure dialog's continue opens the picker for the same effect.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The effect type THREE_D travels inside the picker's args bundle.
        assertEquals("THREE_D", pick.getBundleExtra("args-select-bundle").getString("key_ai_effect_type"));
        Activity picker = Robolectric.buildActivity(CGallerySelectActivity.class, pick).setup().get();
        // Polls until the grid holds at least both photos, then lays it out so view holder 0
        // exists.
        await(() -> {
            RecyclerView grid = GalleryJobsTest.findGrid(picker.getWindow().getDecorView());
            if (grid == null || grid.getAdapter() == null || grid.getAdapter().getItemCount() < 2) return false;
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 1920);
            return true;
        });
        // The newest photo is the grid's first.
        GalleryJobsTest.findGrid(picker.getWindow().getDecorView()).findViewHolderForAdapterPosition(0).itemView.performClick();
        // A one-slot array, because the lambda below cannot assign a local variable.
        Intent[] wait = new Intent[1];
        await(() -> {
            // Drains all intents the picker started and keeps the last one for the wait screen.
            for (Intent next; (next = shadowOf(picker).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(MelriVanLoadActivity.class.getName())) wait[0] = next;
            }
            return wait[0] != null;
        });
        assertEquals("THREE_D", wait[0].getStringExtra("key_ai_effect_type"));
        assertEquals(other.toString(), wait[0].getStringExtra("key_current_uri"));
        // The job id arrives as a string extra, and the job must reach SUCCEEDED on the readable
        // photo.
        UUID job = UUID.fromString(wait[0].getStringExtra("key_work_request_id"));
        await(() -> {
            try {
                return state(job) == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                return false;
            }
        });
    }
}
