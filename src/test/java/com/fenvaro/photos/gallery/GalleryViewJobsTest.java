/*
 * Tests the gallery's viewing jobs: the detail pager opened from the picker grid, its check box
 * and selection limit, video playback through MediaPlayerController, and the grid's cells and
 * pinch gesture. Media goes in through GalleryJobsTest's put helpers and FakeMediaStore. setUp
 * also registers androidx startup's InitializationProvider and nulls the repository, database and
 * player-controller singletons. await moves the main looper's clock in 20 ms steps with real
 * sleeps between them, so loads and player states can settle off the main thread; grid and check
 * build on it to lay out the picker and choose items. The three video tests share playFirstVideo,
 * which returns the picker's controller so a test can pause it.
 */
package com.fenvaro.photos.gallery;

import static com.fenvaro.photos.gallery.GalleryJobsTest.findGrid;
import static com.fenvaro.photos.gallery.GalleryJobsTest.put;
import static com.fenvaro.photos.gallery.GalleryJobsTest.putImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import app.database.migration.MediaDatabase;
import app.gallery.MediaPlayerController;
import app.ui.deferred.MediaAdapter;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.lib.photos.editor.EditorModeJobsTest;
import com.fenvaro.lib.photos.stickershop.StickerJobsTest;
import com.fenvaro.lib.photos.stickershop.activity.ShopDetailActivity;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.store.MediaRepository;
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment;
import com.fenvaro.photos.gallery.simple.ui.detail.MediaDetailFragment;
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity;
import com.fenvaro.photos.gallery.simple.widget.ScaleRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The gallery's viewing jobs (detail pager, video playback, grid lists), reached from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class GalleryViewJobsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(GalleryJobsTest.FakeMediaStore.class, MediaStore.AUTHORITY);
        // The system creates the manifest's providers when the process starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        // MediaPlayerController is a singleton as well; if it were kept, a test would inherit the
        // previous test's player and its state.
        for (Class<?> c : new Class<?>[] {MediaRepository.class, MediaDatabase.class, MediaPlayerController.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Creates an empty file under Movies and inserts it into the video collection; the duration
     * needs a second update because put writes none. The file holds no media, so the tests
     * register its playback with ShadowMediaPlayer.
     */
    private Uri putVideo(String name, long taken, long duration) throws Exception {
        File file = new File(context.getExternalFilesDir(null), "Movies/" + name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        Uri uri = put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, "video/mp4", taken);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DURATION, duration);
        // The item URI's id picks the row, and the row is not trashed, so the trash filter in
        // update still matches it.
        context.getContentResolver().update(uri, values, null, null);
        return uri;
    }

    /**
     * Each round advances the main looper's clock by 20 ms and sleeps 20 ms of real time, for at
     * most 1500 rounds, about 30 s of each. The final check fails the test if done never turned
     * true.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the picker's grid to show [count] items and lays it out. */
    private static RecyclerView grid(Activity activity, int count) throws Exception {
        // A one-element array lets the lambda store the grid it found for use after await returns.
        RecyclerView[] grid = new RecyclerView[1];
        await(() -> {
            grid[0] = findGrid(activity.getWindow().getDecorView());
            return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getItemCount() >= count;
        });
        // await stops once there are count items or more, and this demands exactly count.
        assertEquals(count, grid[0].getAdapter().getItemCount());
        grid[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid[0].layout(0, 0, 1080, 1920);
        return grid[0];
    }

    private static Fragment shown(Activity activity) {
        // The fragment now in the picker's content_select container: the grid's fragment, or the
        // detail pager after a cell is tapped.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_select);
    }

    @Test
    public void collagePickerOpensTheTappedImageInTheDetailPagerWhoseCheckBoxSelectsIt() throws Exception {
        // b is the newer image, so the grid lists b then a, and position 1 is the older a.jpg.
        putImage("b.jpg", 5_000L);
        Uri older = putImage("a.jpg", 1_000L);
        Activity home = StartTest.start();
        home.findViewById(R.id.home_collage).performClick();
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(CGallerySelectActivity.class, pick).setup().get();

        grid(picker, 2).findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        MediaDetailFragment detail = (MediaDetailFragment) shown(picker);
        // The pager holds both images and opens on the one tapped, at index 1.
        assertEquals(2, detail.mViewPager.getAdapter().getItemCount());
        assertEquals(1, detail.mViewPager.getCurrentItem());
        assertEquals(older, detail.getCurrentItem().getUri(context));

        // The check box shows whether the item is chosen: tapped, it shows its other picture.
        ImageView checkBox = picker.findViewById(R.id.check_box);
        // getCurrent() is the drawable that the box shows in its present state, so a different one
        // after the tap means its picture changed.
        Drawable unchosen = checkBox.getDrawable().getCurrent();
        StartTest.tap(picker, checkBox);
        assertTrue(checkBox.isSelected());
        assertNotSame(unchosen, checkBox.getDrawable().getCurrent());
        // The title shows the selected count, 1, through the gallery_page_item_title format.
        assertEquals(context.getString(R.string.gallery_page_item_title, "1"),
                ((TextView) picker.findViewById(R.id.title)).getText().toString());

        // Back on the grid, the selection is what the done button returns.
        picker.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The done button is taken to be the grid fragment view's first child.
        Button done = (Button) ((ViewGroup) shown(picker).getView()).getChildAt(0);
        assertTrue(done.isEnabled());
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(older, shadowOf(picker).getResultIntent().getData());
    }

    @Test
    public void detailCheckBoxRefusesMoreThanTheCollagesNineImages() throws Exception {
        // Ten images, taken at 1_000 up to 10_000, one more than the limit of nine.
        for (int i = 0; i < 10; i++) putImage("n" + i + ".jpg", 1_000L * (i + 1));
        Activity home = StartTest.start();
        home.findViewById(R.id.home_collage).performClick();
        ShadowLooper.idleMainLooper();
        Activity picker = Robolectric.buildActivity(CGallerySelectActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        grid(picker, 10).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        MediaDetailFragment detail = (MediaDetailFragment) shown(picker);
        View checkBox = picker.findViewById(R.id.check_box);
        // Checks pages 0 to 9 in turn; the tenth click must be refused, leaving nine selected, the
        // box on page 9 unchecked, and a toast naming the limit.
        for (int i = 0; i < 10; i++) {
            detail.mViewPager.setCurrentItem(i, false);
            checkBox.performClick();
        }
        assertEquals(9, detail.getSelectedItems().size());
        assertFalse(checkBox.isSelected());
        assertEquals(context.getString(R.string.gallery_max_select_count, 9), ShadowToast.getTextOfLatestToast());
    }

    /** Chooses the grid's item at [position] with the detail pager's check box and goes back to the grid; returns its done button. */
    private static Button check(Activity picker, int position) throws Exception {
        grid(picker, 2).findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        picker.findViewById(R.id.check_box).performClick();
        picker.onBackPressed();
        ShadowLooper.idleMainLooper();
        return (Button) ((ViewGroup) shown(picker).getView()).getChildAt(0);
    }

    /** The hot poster template for two images asks the picker for at least two: one chosen image returns nothing. */
    @Test
    @Config(application = StickerJobsTest.FreshApplication.class)
    public void posterTemplatePickerReturnsOnlyOnceItsTwoImagesAreChosen() throws Exception {
        new StickerJobsTest().testWorkManager();
        putImage("b.jpg", 5_000L);
        putImage("a.jpg", 1_000L);
        // posterShop leaves the shop with the picker started for a result, and that intent opens
        // the picker here.
        ShopDetailActivity shop = EditorModeJobsTest.posterShop();
        Activity picker = Robolectric.buildActivity(CGallerySelectActivity.class,
                shadowOf(shop).getNextStartedActivityForResult().intent).setup().get();

        // With one of two images chosen, done is disabled, and a click on it anyway leaves the
        // picker open.
        Button done = check(picker, 0);
        assertFalse(done.isEnabled());
        done.performClick();
        assertFalse(picker.isFinishing());

        done = check(picker, 1);
        assertTrue(done.isEnabled());
        done.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Both URIs come back as the key-select-uris list, not as the intent's data.
        assertEquals(2, shadowOf(picker).getResultIntent().getParcelableArrayListExtra("key-select-uris").size());
    }

    /**
     * Another app asks the picker for videos through the manifest's PICK filter; the first video is tapped
     * into the detail pager and its play button pressed. Returns the picker's controller.
     */
    private ActivityController<CGallerySelectActivity> playFirstVideo() throws Exception {
        StartTest.start();
        Intent pick = new Intent(Intent.ACTION_PICK).setType("video/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                .setPackage(context.getPackageName());
        String name = context.getPackageManager().queryIntentActivities(pick, 0).get(0).activityInfo.name;
        assertEquals(CGallerySelectActivity.class.getName(), name);
        ActivityController<CGallerySelectActivity> controller = Robolectric.buildActivity(CGallerySelectActivity.class, pick).setup();
        Activity picker = controller.get();
        // setup() has resumed the picker, and the process lifecycle must already count the app as
        // started.
        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));

        grid(picker, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        MediaDetailFragment detail = (MediaDetailFragment) shown(picker);
        View play = picker.findViewById(R.id.play_button);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // Runs what the play click posted, moving the clock 300 ms, before the current page
        // fragment is read.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        DetailItemFragment page = detail.getCurrentItemFragment();
        assertNotNull(page);
        // The system hands the video view its surface.
        page.getVideoView().onSurfaceTextureAvailable(new SurfaceTexture(0), 8, 6);
        return controller;
    }

    @Test
    public void pickedVideoPlaysMutedInTheDetailPagerAndPausesWithTheScreen() throws Exception {
        // A long video: the test's waits move the clock, and a short one could end before the screen pauses.
        Uri video = putVideo("v.mp4", 2_000L, 600_000L);
        // ShadowMediaPlayer needs media info for a data source before it can prepare it: 600_000
        // ms long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, video), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        ActivityController<CGallerySelectActivity> controller = playFirstVideo();
        MediaPlayerController player = MediaPlayerController.getInstance(context);
        await(player::isPlaying);
        assertEquals(DataSource.toDataSource(context, video), shadowOf(player.getMediaPlayer()).getDataSource());
        // Playback in the detail pager is muted, with a left volume of exactly 0.
        assertEquals(0f, shadowOf(player.getMediaPlayer()).getLeftVolume(), 0f);

        controller.pause();
        // After the screen pauses, the player's state must reach 5.
        await(() -> player.getState() == 5);
    }

    @Test
    public void videoPlayedToItsEndBringsThePlayButtonBack() throws Exception {
        // A 5-second video, so six seconds of clock play it past its end.
        Uri video = putVideo("end.mp4", 2_000L, 5_000L);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, video), new ShadowMediaPlayer.MediaInfo(5_000, 0));
        Activity picker = playFirstVideo().get();
        MediaPlayerController player = MediaPlayerController.getInstance(context);
        await(player::isPlaying);
        assertEquals(View.GONE, picker.findViewById(R.id.play_button).getVisibility());
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        // At the end, the state must come back to 1 and the play button must show again.
        await(() -> player.getState() == 1);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.play_button).getVisibility());

        // Played again, its end brings the button back again: the end's reset keeps the player's listeners.
        picker.findViewById(R.id.play_button).performClick();
        await(player::isPlaying);
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        await(() -> player.getState() == 1);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.play_button).getVisibility());
    }

    @Test
    public void videoThePlayerCannotOpenShowsAnErrorAndLeavesThePlayerIdle() throws Exception {
        Uri video = putVideo("bad.mp4", 2_000L, 5_000L);
        // The shadow player throws this IOException when it is given the video's data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, video), new IOException("unreadable"));
        playFirstVideo();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(context.getString(R.string.gallery_video_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        MediaPlayerController player = MediaPlayerController.getInstance(context);
        // After the error, the state must settle at 1 with nothing playing.
        await(() -> player.getState() == 1);
        assertFalse(player.isPlaying());
    }

    /**
     * Builds a MotionEvent with one finger per y value, all at x 540 and with pointer ids 0 upward
     * in order; each event carries every pointer's current position, as MotionEvent needs.
     */
    private static MotionEvent touch(int action, float... ys) {
        int n = ys.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 540;
            coords[i].y = ys[i];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = android.os.SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pickerGridShowsTheImagesInMediaCellsAndASpreadPinchShowsFewerColumns() throws Exception {
        putImage("g1.jpg", 1_000L);
        putImage("g2.jpg", 2_000L);
        putImage("g3.jpg", 3_000L);
        Activity home = StartTest.start();
        home.findViewById(R.id.home_collage).performClick();
        ShadowLooper.idleMainLooper();
        Activity picker = Robolectric.buildActivity(CGallerySelectActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView grid = grid(picker, 3);
        assertTrue(grid instanceof ScaleRecyclerView);
        assertTrue(grid.getAdapter() instanceof MediaAdapter);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // The grid starts with four columns.
        assertEquals(4, layout.getSpanCount());
        // Newest first, each image in a thumbnail cell of a quarter of the width.
        assertEquals(6, grid.getAdapter().getItemViewType(0));
        // Each cell's height is a quarter of the screen width, one share per column.
        assertEquals(picker.getResources().getDisplayMetrics().widthPixels / 4,
                grid.findViewHolderForAdapterPosition(0).itemView.getLayoutParams().height);
        // g3 has the latest time taken, 3_000, so it comes first.
        assertEquals("g3.jpg", ((MediaItem) ((MediaAdapter) grid.getAdapter()).getItem(0)).displayName);

        // Two fingers spread apart below the cells.
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1200));
        // The second finger's index, 1, goes into the action's pointer-index bits. The fingers
        // start 200 apart at y 1200 and 1400, then move to 600 and then 1000 apart, and this
        // growing span is read as a spread.
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1200, 1400));
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1000, 1600));
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 800, 1800));
        // After both moves the grid has one column fewer, going from 4 to 3.
        assertEquals(3, layout.getSpanCount());
        // Lifting both fingers ends the gesture, and nothing is checked after it.
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 800, 1800));
        grid.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 800));
    }
}
