package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.database.migration.MediaDatabase;
import app.database.migration.MediaDao;

import com.fenvaro.camera.makeup.R;
import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.GroupItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import gallery.video.VideoMetadataLoader;
import com.fenvaro.photos.gallery.data.store.MediaRepository;
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity;
import com.fenvaro.photos.gallery.simple.viewmodel.AlbumItemsLoaderKt;
import com.fenvaro.photos.gallery.simple.viewmodel.SimpleGalleryViewModel;

import diff.DiffListHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** The gallery's jobs on media that the test puts into MediaStore, reached the way the program does. */
@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {

    /** The device's media store: one table of images and videos, as the content resolver serves it. */
    public static class FakeMediaStore extends ContentProvider {
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY, kind TEXT, title TEXT, _display_name TEXT,"
                    + " mime_type TEXT, width INTEGER, height INTEGER, _size INTEGER, _data TEXT, bucket_id INTEGER,"
                    + " bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER, date_modified INTEGER,"
                    + " orientation INTEGER, duration INTEGER, resolution TEXT, is_trashed INTEGER DEFAULT 0)");
            return true;
        }

        private String where(Uri uri, String selection, List<String> args) {
            args.add(0, uri.getPathSegments().get(1));
            String where = "kind=?";
            if (uri.getPathSegments().size() > 3) {
                args.add(1, uri.getLastPathSegment());
                where += " AND _id=?";
            }
            return selection == null ? where : where + " AND (" + selection + ")";
        }

        private static List<String> list(String[] args) {
            List<String> list = new ArrayList<>();
            if (args != null) for (String a : args) list.add(a);
            return list;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sort) {
            List<String> args = list(selectionArgs);
            String where = where(uri, selection, args);
            return db.query("files", projection, where, args.toArray(new String[0]), null, null, sort);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            values.put("kind", uri.getPathSegments().get(1));
            // Like MediaStore, the bucket is the file's folder.
            if (values.getAsString("_data") != null && !values.containsKey("bucket_id")) {
                values.put("bucket_id", new File(values.getAsString("_data")).getParent().hashCode());
            }
            return ContentUris.withAppendedId(uri, db.insert("files", null, values));
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            List<String> args = list(selectionArgs);
            return db.update("files", values, where(uri, selection, args), args.toArray(new String[0]));
        }

        @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
            List<String> args = list(selectionArgs);
            return db.delete("files", where(uri, selection, args), args.toArray(new String[0]));
        }

        @Override public String getType(Uri uri) { return null; }
    }

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // Each test starts on a fresh app: the gallery's singletons are dropped with the old one.
        for (Class<?> c : new Class<?>[] {MediaRepository.class, MediaDatabase.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Writes a small JPEG into the Camera folder and registers it with MediaStore. */
    private Uri putImage(String name, long taken) throws Exception {
        File dir = new File(context.getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/jpeg", taken);
    }

    private Uri put(Uri collection, File file, String mime, long taken) {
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

    private Uri putVideo(String name, long taken, long duration) throws Exception {
        File file = new File(context.getExternalFilesDir(null), "Movies/" + name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        Uri uri = put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, "video/mp4", taken);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DURATION, duration);
        context.getContentResolver().update(uri, values, null, null);
        return uri;
    }

    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    /** Room refuses the main thread, so the test reads the store off it, as the screens do. */
    private static <T> T io(Callable<T> task) throws Exception {
        return IO.submit(task).get();
    }

    private MediaItem image(int id) throws Exception {
        return io(() -> repository().getDatabase().queryImage(id));
    }

    private MediaRepository repository() {
        return MediaRepository.getInstance(context);
    }

    /** The repository's Uri lookup, which indexes a media store row into its Room store. */
    private MediaItem index(Uri uri) throws Exception {
        return (MediaItem) BuildersKt.runBlocking(Dispatchers.getIO(),
                (scope, cont) -> repository().queryMediaItem(uri, cont));
    }

    private void reload() throws Exception {
        run((repo, cont) -> repo.reload(cont));
    }

    private interface Step { Object run(MediaRepository repo, kotlin.coroutines.Continuation<? super Object> cont); }

    private void run(Step step) throws Exception {
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> step.run(repository(), cont));
    }

    private static RecyclerView findGrid(View view) {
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
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            grid = findGrid(activity.getWindow().getDecorView());
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() >= count) break;
            Thread.sleep(20);
        }
        assertNotNull(grid);
        assertEquals(count, grid.getAdapter().getItemCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void editEntryPicksAnImageFromTheGalleryAndHandsItToTheEditor() throws Exception {
        Uri uri = putImage("a.jpg", 1_000L);
        assertNotNull(index(uri));
        reload();
        Activity home = StartTest.start();
        home.findViewById(R.id.home_edit).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity homeShadow = shadowOf(home);
        Intent pick = homeShadow.getNextStartedActivityForResult().intent;

        Activity picker = Robolectric.buildActivity(CGallerySelectActivity.class, pick).setup().get();
        grid(picker, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(uri, result.getData());

        homeShadow.receiveResult(pick, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        Intent editor = homeShadow.getNextStartedActivity();
        assertEquals("com.fenvaro.lib.photos.editor.PhotoEditorActivity", editor.getComponent().getClassName());
        assertEquals(uri, editor.getParcelableArrayListExtra("key-select-uris").get(0));
    }

    @Test
    public void mediaIndexKeepsItemsNewestFirstAndLooksUpUris() throws Exception {
        Uri older = putImage("old.jpg", 1_000L);
        Uri newer = putImage("new.jpg", 5_000L);
        assertEquals("old.jpg", index(older).displayName);
        index(newer);
        reload();
        ArrayList<MediaItem> images = repository().getSortedImages();
        assertEquals(2, images.size());
        assertEquals("new.jpg", images.get(0).displayName);
        // A second lookup answers from the Room store.
        assertEquals(images.get(0).id, index(newer).id);
        assertNull(index(Uri.parse("content://media/external/images/media/999")));
        assertNull(index(Uri.parse("content://media/external/images/media/abc")));
    }

    @Test
    public void favouriteLabelRenameTrashRestoreAndDeleteReachTheStores() throws Exception {
        Uri uri = putImage("f.jpg", 2_000L);
        MediaItem item = index(uri);
        reload();
        MediaDao dao = repository().getDatabase();
        run((repo, cont) -> repo.processMedia(List.of(item), true, null, cont));
        assertTrue(image(item.id).favorite);

        run((repo, cont) -> repo.setLabel(dao.queryImage(item.id), "trip", cont));
        assertEquals("trip", image(item.id).label);
        String renamedPath = new File(new File(item.path).getParent(), "g.jpg").getPath();
        run((repo, cont) -> repo.renameMedia(dao.queryImage(item.id), "g.jpg", renamedPath, cont));
        assertEquals("g.jpg", image(item.id).displayName);
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("g.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
        }

        run((repo, cont) -> repo.removeItems(List.of(dao.queryImage(item.id)), null, cont));
        assertTrue(image(item.id).recycled);
        run((repo, cont) -> repo.recoverItems(List.of(dao.queryImage(item.id)), null, cont));
        assertFalse(image(item.id).recycled);

        run((repo, cont) -> repo.deleteMedia(List.of(dao.queryImage(item.id)), null, cont));
        assertNull(image(item.id));
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void albumListHasHeadersThenFolderAlbums() throws Exception {
        for (Uri uri : new Uri[] {putImage("c1.jpg", 1_000L), putImage("c2.jpg", 2_000L)}) index(uri);
        File shots = new File(context.getExternalFilesDir(null), "Pictures/Screenshots");
        shots.mkdirs();
        File shot = new File(shots, "s.png");
        shot.createNewFile();
        index(put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot, "image/png", 3_000L));
        reload();
        List<GroupItem> list = io(() -> repository().createAlbumBuilder().buildAlbumList(false, null));
        // All media, the camera folder and favourites lead; a separator (7); then the other folders.
        List<String> shown = new ArrayList<>();
        for (GroupItem group : list) {
            AlbumItem album = (AlbumItem) group;
            shown.add(album.type + (album.type == 0 ? album.folderName : "") + ":" + album.imageCount.get());
        }
        assertEquals("[1:3, 0Camera:2, 3:0, 7:0, 0Screenshots:1]", shown.toString());
    }

    @Test
    public void albumViewModelPostsTheAlbumsItemsWithoutTooShortVideos() throws Exception {
        index(putImage("i.jpg", 1_000L));
        index(putVideo("long.mp4", 2_000L, 5_000L));
        index(putVideo("short.mp4", 3_000L, 500L));
        reload();
        SimpleGalleryViewModel model = new SimpleGalleryViewModel(RuntimeEnvironment.getApplication());
        AlbumItem all = io(() -> repository().createAlbumBuilder().getAlbumHeaders(false)).stream()
                .map(g -> (AlbumItem) g).filter(a -> a.type == 1).findFirst().get();
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> AlbumItemsLoaderKt.loadAlbumItems(
                model, all, 1, List.of(), false, false, 50, 4, false, cont));
        ShadowLooper.idleMainLooper();
        DiffListHolder holder = model.getMediaItemsLiveData().getValue();
        List<String> names = new ArrayList<>();
        for (MediaItem item : holder.mediaList) names.add(item.displayName);
        assertEquals(List.of("long.mp4", "i.jpg"), names);
        assertTrue(holder.items.size() >= 2);
    }

    @Test
    public void videoMetadataTurnsRotatedSizeAndDurationIntoTheStore() throws Exception {
        VideoItem video = (VideoItem) index(putVideo("r.mp4", 1_000L, 0L));
        DataSource source = DataSource.toDataSource(video.path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "7000");
        MediaDao dao = repository().getDatabase();
        assertEquals(1, io(() -> new VideoMetadataLoader(dao, repository()).loadMetadata(List.of(video))).size());
        VideoItem stored = io(() -> dao.queryVideo(video.id));
        assertEquals("1080 x 1920", stored.resolution);
        assertEquals(7_000L, stored.duration);
    }

    private static String albums(List<GroupItem> list) {
        List<String> folders = new ArrayList<>();
        for (GroupItem group : list) {
            AlbumItem album = (AlbumItem) group;
            if (album.type == 0) folders.add(album.folderName + ":" + album.imageCount.get());
        }
        java.util.Collections.sort(folders);
        return folders.toString();
    }

    @Test
    public void renamedAlbumFolderStaysApartFromNewPhotosInTheOldFolder() throws Exception {
        for (Uri uri : new Uri[] {putImage("t1.jpg", 1_000L), putImage("t2.jpg", 2_000L)}) index(uri);
        reload();
        AlbumItem camera = (AlbumItem) io(() -> repository().createAlbumBuilder().buildAlbumList(false, null)).get(1);
        assertEquals("Camera", camera.folderName);
        run((repo, cont) -> repo.loadAlbum(camera, "Trip", null, cont));
        assertTrue(new File(context.getExternalFilesDir(null), "DCIM/Trip/t1.jpg").exists());
        index(putImage("later.jpg", 3_000L));
        reload();
        assertEquals("[Camera:1, Trip:2]", albums(io(() -> repository().createAlbumBuilder().buildAlbumList(false, null))));
    }
}
