/*
 * Tests the picker's jobs against FakeMediaStore, an in-memory SQLite provider registered under
 * the MediaStore authority. It keeps images and videos in one files table, tells them apart by the
 * URI's collection segment, and leaves trashed rows out of queries and plain updates. setUp
 * registers the provider and nulls the repository and database singletons. putImage and put write
 * files and insert their rows, and grid waits for the picker's RecyclerView to load and lays it
 * out so its view holders exist. The tests follow the home screen's Edit entry into
 * CGallerySelectActivity and check what the grid shows and returns; they also drive
 * MediaRepository through io for trashing and restoring.
 */
package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.database.migration.MediaDatabase;
import app.ui.deferred.MediaAdapter;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.photos.gallery.data.MediaRepositoryLoader;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.GroupItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.store.MediaRepository;
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The picker's jobs on media that the test puts into MediaStore only; the app indexes them itself. */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {

    /** The device's media store: one table of images and videos, as the content resolver serves it. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * One in-memory database per provider instance, so its rows last only as long as the
         * provider registered in setUp.
         */
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path gives an in-memory database, so each registration starts with an empty
            // table.
            db = SQLiteDatabase.create(null);
            // kind holds the collection name taken from the URI, and is_trashed defaults to 0 so
            // that inserted rows start visible.
            db.execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY, kind TEXT, title TEXT, _display_name TEXT,"
                    + " mime_type TEXT, width INTEGER, height INTEGER, _size INTEGER, _data TEXT, bucket_id INTEGER,"
                    + " bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER, date_modified INTEGER,"
                    + " orientation INTEGER, duration INTEGER, resolution TEXT, is_trashed INTEGER DEFAULT 0)");
            return true;
        }

        /**
         * Builds the WHERE clause and inserts its own arguments at the front of args, to line up
         * with its leading placeholders. For .../external/images/media, path segment 1, images,
         * becomes the kind. An item URI such as .../images/media/5 has four segments, so 5 is
         * bound to _id=? in slot 1, ahead of the caller's selection args.
         */
        private String where(Uri uri, String selection, List<String> args) {
            args.add(0, uri.getPathSegments().get(1));
            String where = "kind=?";
            if (uri.getPathSegments().size() > 3) {
                args.add(1, uri.getLastPathSegment());
                where += " AND _id=?";
            }
            // Wrapping the caller's selection in parentheses keeps an OR inside it from escaping
            // the kind and _id filter.
            return selection == null ? where : where + " AND (" + selection + ")";
        }

        /**
         * Copies the arguments into a mutable list because where() inserts at its front; a null
         * array gives an empty list.
         */
        private static List<String> list(String[] args) {
            List<String> list = new ArrayList<>();
            if (args != null) for (String a : args) list.add(a);
            return list;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sort) {
            List<String> args = list(selectionArgs);
            // A selection asks about the trash when its text contains is_trashed, as the Bundle
            // overload below does with is_trashed=1.
            String where = where(uri, selection, args);
            // Like MediaStore, a query leaves out the rows in the trash unless it asks about them.
            if (selection == null || !selection.contains("is_trashed")) where += " AND is_trashed=0";
            return db.query("files", projection, where, args.toArray(new String[0]), null, null, sort);
        }

        @Override public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal signal) {
            // MATCH_ONLY becomes the string query is_trashed=1, which also keeps the trailing
            // is_trashed=0 filter off. Any other bundle goes to ContentProvider's default, which
            // unpacks the selection, args and sort from the bundle into the string overload.
            if (queryArgs != null && queryArgs.getInt(MediaStore.QUERY_ARG_MATCH_TRASHED) == MediaStore.MATCH_ONLY) {
                return query(uri, projection, "is_trashed=1", null, null);
            }
            return super.query(uri, projection, queryArgs, signal);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // The row's kind comes from the URI, so a row inserted into the video collection is
            // found only through video URIs.
            values.put("kind", uri.getPathSegments().get(1));
            // Like MediaStore, the bucket is the file's folder.
            if (values.getAsString("_data") != null && !values.containsKey("bucket_id")) {
                // The parent path's hash, so files in one folder share a bucket_id; all of
                // putImage's files land in DCIM/Camera's bucket.
                values.put("bucket_id", new File(values.getAsString("_data")).getParent().hashCode());
            }
            // db.insert returns the new row id, which is appended to the collection URI to form
            // the item's URI.
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        // Like MediaStore, an update leaves out the rows in the trash unless it asks to include them.
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            List<String> args = list(selectionArgs);
            // Trashed rows never match here, so trashing an item a second time changes 0 rows.
            return db.update("files", values, where(uri, selection, args) + " AND is_trashed=0", args.toArray(new String[0]));
        }

        @Override public int update(Uri uri, ContentValues values, Bundle extras) {
            // Only MATCH_INCLUDE reaches the table without the trash filter, so a row already in
            // the trash can be changed; any other extras go to ContentProvider's default. No
            // selection is read from the extras, so the URI alone picks the rows.
            if (extras.getInt(MediaStore.QUERY_ARG_MATCH_TRASHED) != MediaStore.MATCH_INCLUDE) return super.update(uri, values, extras);
            List<String> args = new ArrayList<>();
            return db.update("files", values, where(uri, null, args), args.toArray(new String[0]));
        }

        @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
            List<String> args = list(selectionArgs);
            // Deletes ignore the trash flag, so a trashed row can be removed outright.
            return db.delete("files", where(uri, selection, args), args.toArray(new String[0]));
        }

        @Override public String getType(Uri uri) { return null; }
    }

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each test registers a new provider instance, so its media table starts empty.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // Each test starts on a fresh app: the gallery's singletons are dropped with the old one.
        for (Class<?> c : new Class<?>[] {MediaRepository.class, MediaDatabase.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Writes a small JPEG into the Camera folder and registers it with MediaStore. */
    public static Uri putImage(String name, long taken) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The folder's name, Camera, becomes the bucket display name in put, and the folder's path
        // sets the bucket_id in insert.
        File dir = new File(context.getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x6 JPEG, which matches the width and height that put records.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/jpeg", taken);
    }

    /**
     * Inserts one row describing file into collection and returns the item's URI. taken is in
     * milliseconds, while DATE_ADDED and DATE_MODIFIED are in seconds, hence the division: taken
     * 5_000L stores 5. Width and height are written as 8 and 6 whatever the file holds, and
     * putVideo passes it an empty file.
     */
    static Uri put(Uri collection, File file, String mime, long taken) {
        Context context = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.WIDTH, 8);
        values.put(MediaStore.MediaColumns.HEIGHT, 6);
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        values.put(MediaStore.MediaColumns.DATE_TAKEN, taken);
        values.put(MediaStore.MediaColumns.DATE_ADDED, taken / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, taken / 1000);
        return context.getContentResolver().insert(collection, values);
    }

    /**
     * A depth-first search that returns the first RecyclerView in child order, or null when the
     * tree has none.
     */
    public static RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the grid shows [count] items (they load off the main thread) and lays it out. */
    private static RecyclerView grid(Activity activity, int count) throws Exception {
        RecyclerView grid = null;
        // Polls up to 200 times, idling the main looper and then sleeping 20 ms, so the background
        // load gets about four seconds to reach the adapter.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            grid = findGrid(activity.getWindow().getDecorView());
            // The >= lets the loop stop early, and the assertion below then demands exactly count,
            // which catches extra items such as deleted or trashed ones still shown.
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() >= count) break;
            Thread.sleep(20);
        }
        assertNotNull(grid);
        assertEquals(count, grid.getAdapter().getItemCount());
        // Measuring at 1080x1920 and laying out creates view holders for the first rows, which the
        // tests then click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void editEntryPicksAnImageFromTheGalleryAndHandsItToTheEditor() throws Exception {
        Uri uri = putImage("a.jpg", 1_000L);
        Activity home = StartTest.start();
        home.findViewById(R.id.home_edit).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity homeShadow = shadowOf(home);
        // Edit starts the picker for a result, and that intent is used to build the picker as the
        // system would.
        Intent pick = homeShadow.getNextStartedActivityForResult().intent;

        Activity picker = Robolectric.buildActivity(CGallerySelectActivity.class, pick).setup().get();
        // In this flow, a single tap on a cell picks the image and finishes the picker with it as
        // the result's data.
        grid(picker, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(uri, result.getData());

        // Hands the picker's result to the home activity, which must then start the editor with
        // the picked URI under key-select-uris.
        homeShadow.receiveResult(pick, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        Intent editor = homeShadow.getNextStartedActivity();
        assertEquals("com.fenvaro.lib.photos.editor.PhotoEditorActivity", editor.getComponent().getClassName());
        assertEquals(uri, editor.getParcelableArrayListExtra("key-select-uris").get(0));
    }

    /** The home's Edit entry opens the picker: the intent it starts. */
    private static Intent editPick() throws Exception {
        Activity home = StartTest.start();
        home.findViewById(R.id.home_edit).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    /** Runs [job] off the main thread, as the gallery's view models run the repository's calls. */
    private static <T> T io(Function2<CoroutineScope, Continuation<? super T>, Object> job) throws InterruptedException {
        return BuildersKt.runBlocking(Dispatchers.getIO(), job);
    }

    private static String name(RecyclerView grid, int position) {
        // The picker's adapter items are MediaItems, and this reads the display name of the item
        // at position.
        return ((MediaItem) ((MediaAdapter) grid.getAdapter()).getItem(position)).displayName;
    }

    @Test
    public void pickerOpenedAgainShowsMediaAddedMeanwhileButNotMediaDeletedOrTrashed() throws Exception {
        putImage("a.jpg", 1_000L);
        Uri deleted = putImage("d.jpg", 5_000L);
        Uri trashed = putImage("t.jpg", 9_000L);
        Intent pick = editPick();
        // The first picker load shows all three, before anything changes.
        grid(Robolectric.buildActivity(CGallerySelectActivity.class, pick).setup().get(), 3);

        // Meanwhile another app adds a photo, deletes one and moves one to the media store's trash.
        putImage("b.jpg", 7_000L);
        // Delete ignores the trash flag, so the row is gone whatever its state.
        context.getContentResolver().delete(deleted, null, null);
        ContentValues trash = new ContentValues();
        trash.put(MediaStore.MediaColumns.IS_TRASHED, 1);
        // No selection is given, so the item URI's id picks the row, and the trash filter still
        // matches it because it is not yet trashed.
        context.getContentResolver().update(trashed, trash, null, null);
        // The same intent builds a new picker, which must show 2 items, newest taken first: b
        // (7_000) before a (1_000).
        RecyclerView grid = grid(Robolectric.buildActivity(CGallerySelectActivity.class, pick).setup().get(), 2);
        assertEquals("b.jpg", name(grid, 0));
        assertEquals("a.jpg", name(grid, 1));
    }

    /**
     * No screen of this app trashes, restores or shows the recycle bin (the gallery's album and bin screens are not
     * part of it): the repository's own calls on the picker's items, as the gallery's view models make them.
     */
    @Test
    public void trashedImageIsInTheRecycleBinAndOutOfThePickerUntilRestored() throws Exception {
        putImage("a.jpg", 1_000L);
        putImage("b.jpg", 5_000L);
        Intent pick = editPick();
        MediaItem newest = (MediaItem) ((MediaAdapter) grid(Robolectric.buildActivity(CGallerySelectActivity.class, pick)
                .setup().get(), 2).getAdapter()).getItem(0);
        MediaRepository repository = new MediaRepositoryLoader(context).repository;
        // Trashes the newest item, b.jpg (taken at 5_000), through the repository's suspend call.
        io((scope, c) -> repository.removeItems(List.of(newest), null, c));

        List<GroupItem> headers = io((scope, c) -> repository.createAlbumBuilder().getAlbumHeaders(true));
        // The recycle bin is expected as the last header, with type 4 and an image count of 1.
        AlbumItem bin = (AlbumItem) headers.get(headers.size() - 1);
        assertEquals(4, bin.type);
        assertEquals(1, bin.imageCount.get());
        List<MediaItem> recycled = io((scope, c) -> repository.createAlbumBuilder().getRecycledMedia(0));
        assertEquals(newest.id, recycled.get(0).id);
        // The trashed row is left out of queries, so a new picker finds only a.jpg.
        assertEquals("a.jpg", name(grid(Robolectric.buildActivity(CGallerySelectActivity.class, pick).setup().get(), 1), 0));

        io((scope, c) -> repository.recoverItems(recycled, null, c));
        // After recovery the bin must be empty, and b.jpg, the newer image, must head the grid
        // again.
        List<MediaItem> left = io((scope, c) -> repository.createAlbumBuilder().getRecycledMedia(0));
        assertTrue(left.isEmpty());
        assertEquals("b.jpg", name(grid(Robolectric.buildActivity(CGallerySelectActivity.class, pick).setup().get(), 2), 0));
    }
}
