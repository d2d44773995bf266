package com.fenvaro.photos.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.database.migration.MediaDao;
import app.database.migration.MediaDatabase;
import app.slideshow.SlideShowController;
import app.slideshow.SlideShowSetting;

import com.fenvaro.photos.gallery.common.lib.viewmodel.AlbumMediaBlock;
import com.fenvaro.photos.gallery.common.lib.viewmodel.MediaLibraryViewModel;
import com.fenvaro.photos.gallery.common.lib.viewmodel.MediaViewModel;
import com.fenvaro.photos.gallery.common.lib.viewmodel.UpdateAlbumItemContinuation;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.GroupItem;
import com.fenvaro.photos.gallery.data.bean.ImageItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;
import com.fenvaro.photos.gallery.data.bean.VideoItem;
import com.fenvaro.photos.gallery.data.store.MediaRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import listener.ItemChangeListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The gallery's album file jobs (move/copy into an album, pin, recycle-bin age) through the view
 * models and repository the screens use, on media the test puts into MediaStore; and the slide
 * show's page order.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryFileJobsTest {

    /**
     * The media store of {@link GalleryJobsTest} that also, as the real one does, places rows
     * inserted with a relative path under external storage, serves each row's file as its
     * content, and deletes a row's file with the row.
     */
    public static class FileMediaStore extends GalleryJobsTest.FakeMediaStore {
        @Override public Uri insert(Uri uri, ContentValues values) {
            String relative = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            if (relative != null) {
                values.remove(MediaStore.MediaColumns.RELATIVE_PATH);
                File dir = new File(Environment.getExternalStorageDirectory(), relative);
                values.put(MediaStore.MediaColumns.DATA,
                        new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
                values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, dir.getName());
            }
            Uri row = super.insert(uri, values);
            File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
            ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
            resolver.registerInputStreamSupplier(row, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    return null;
                }
            });
            resolver.registerOutputStreamSupplier(row, () -> {
                try {
                    file.getParentFile().mkdirs();
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    return null;
                }
            });
            return row;
        }

        @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
            File file = null;
            if (selection == null) {
                try (Cursor c = query(uri, new String[] {"_data"}, null, null, null)) {
                    if (c.moveToFirst()) file = new File(c.getString(0));
                }
            }
            int count = super.delete(uri, selection, selectionArgs);
            if (count > 0 && file != null) file.delete();
            return count;
        }
    }

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FileMediaStore.class, MediaStore.AUTHORITY);
        for (Class<?> c : new Class<?>[] {MediaRepository.class, MediaDatabase.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Writes a small JPEG into a public folder (e.g. "DCIM/Camera") and registers it with MediaStore. */
    private MediaItem putImage(String folder, String name, long taken) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, dir.getName());
        values.put(MediaStore.MediaColumns.DATE_TAKEN, taken);
        values.put(MediaStore.MediaColumns.DATE_ADDED, taken / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, taken / 1000);
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return (MediaItem) BuildersKt.runBlocking(Dispatchers.getIO(),
                (scope, cont) -> repository().queryMediaItem(uri, cont));
    }

    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    private static <T> T io(Callable<T> task) throws Exception {
        return IO.submit(task).get();
    }

    private MediaRepository repository() {
        return MediaRepository.getInstance(context);
    }

    private void reload() throws Exception {
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> repository().reload(cont));
    }

    /** The folder albums of the album list, in the order shown. */
    private List<AlbumItem> folders() throws Exception {
        List<AlbumItem> folders = new ArrayList<>();
        for (GroupItem group : io(() -> repository().createAlbumBuilder().buildAlbumList(false, null))) {
            AlbumItem album = (AlbumItem) group;
            if (album.type == 0 && !"Camera".equals(album.folderName)) folders.add(album);
        }
        return folders;
    }

    private AlbumItem folder(String name) throws Exception {
        for (AlbumItem album : folders()) if (name.equals(album.folderName)) return album;
        throw new AssertionError(name);
    }

    private static String names(List<AlbumItem> albums) {
        List<String> names = new ArrayList<>();
        for (AlbumItem album : albums) names.add(album.folderName);
        return names.toString();
    }

    @Test
    public void moveIntoAnAlbumReplacesTheItemAndCopyKeepsTheOriginal() throws Exception {
        MediaItem moved = putImage("DCIM/Camera", "m.jpg", 1_000L);
        MediaItem copied = putImage("DCIM/Camera", "c.jpg", 2_000L);
        putImage("Pictures/Trip", "t.jpg", 3_000L);
        reload();
        AlbumItem trip = folder("Trip");
        File tripDir = new File(trip.albumPath);

        // The library view model's move hands the items to the repository's album mover.
        List<List<MediaItem>> changed = new ArrayList<>();
        new MediaLibraryViewModel((Application) context).addMediaToAlbum(trip, new ArrayList<>(List.of(moved)),
                new ItemChangeListener() {
                    @Override public void onItemChanged(MediaItem item) {}
                    @Override public void onItemsChanged(List<? extends MediaItem> items) {}
                    @Override public void onItemsLoaded(List<? extends MediaItem> items) {}
                    @Override public void onItemsChanged(List<? extends MediaItem> removed, List<? extends MediaItem> added) {
                        changed.add(new ArrayList<>(removed));
                        changed.add(new ArrayList<>(added));
                    }
                });
        for (int i = 0; i < 300 && changed.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(moved.id, changed.get(0).get(0).id);
        MediaItem added = changed.get(1).get(0);
        assertTrue(new File(tripDir, "m.jpg").exists());
        assertFalse(new File(moved.path).exists());
        MediaDao dao = repository().getDatabase();
        assertNull(io(() -> dao.queryImage(moved.id)));
        MediaItem stored = io(() -> dao.queryImage(added.id));
        assertEquals(new File(tripDir, "m.jpg").getPath(), stored.path);
        assertEquals(trip.getBucketId(), stored.bucketId);

        // A copy enters the album folder and the media store; the original stays where it was.
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> new AlbumMediaBlock(
                new MediaViewModel((Application) context), trip, List.of(copied)).invoke(cont));
        assertTrue(new File(tripDir, "c.jpg").length() > 0);
        assertTrue(new File(copied.path).exists());
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_display_name=?", new String[] {"c.jpg"}, null)) {
            assertEquals(2, cursor.getCount());
        }
    }

    @Test
    public void pinningAnAlbumPutsItFirstAndUnpinningPutsItBack() throws Exception {
        putImage("Pictures/Zoo", "z.jpg", 1_000L);
        putImage("Pictures/Trip", "t.jpg", 2_000L);
        reload();
        assertEquals("[Trip, Zoo]", names(folders()));
        MediaLibraryViewModel model = new MediaLibraryViewModel((Application) context);
        AlbumItem zoo = folder("Zoo");
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> new UpdateAlbumItemContinuation(model, zoo).invoke(cont));
        assertEquals("[Zoo, Trip]", names(folders()));
        AlbumItem pinned = folder("Zoo");
        assertTrue(pinned.isPinned());
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, cont) -> new UpdateAlbumItemContinuation(model, pinned).invoke(cont));
        assertEquals("[Trip, Zoo]", names(folders()));
    }

    @Test
    public void recycleBinDropsItemsTrashedLongerThanTheKeepTime() throws Exception {
        MediaItem fresh = putImage("DCIM/Camera", "fresh.jpg", 1_000L);
        MediaItem old = putImage("DCIM/Camera", "old.jpg", 2_000L);
        reload();
        BuildersKt.runBlocking(Dispatchers.getIO(),
                (scope, cont) -> repository().removeItems(List.of(fresh, old), null, cont));
        MediaDao dao = repository().getDatabase();
        io(() -> {
            MediaItem item = dao.queryImage(old.id);
            item.recycledDate = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31);
            dao.updateImage(item);
            return null;
        });
        // Before Android 11 the recycle bin lives in the gallery's own tables, read with the age threshold.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            List<MediaItem> bin = io(() -> repository().createAlbumBuilder().getRecycledMedia(2));
            assertEquals(1, bin.size());
            assertEquals("fresh.jpg", bin.get(0).displayName);
            AlbumItem header = (AlbumItem) io(() -> repository().createAlbumBuilder().getAlbumHeaders(true)).stream()
                    .filter(g -> ((AlbumItem) g).type == 4).findFirst().get();
            assertEquals(1, header.imageCount.get());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertNotNull(io(() -> dao.queryImage(old.id)));
    }

    /** A pager over [count] plain pages, as the detail screen's pager holds one page per item. */
    private ViewPager2 pager(int count) {
        ViewPager2 pager = new ViewPager2(context);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(view) {};
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
            @Override public int getItemCount() { return count; }
        });
        return pager;
    }

    @Test
    public void randomSlideShowNeverStaysOnTheSamePage() throws Exception {
        SlideShowSetting settings = SlideShowSetting.getInstance(context);
        settings.setRandomOrder(true);
        try {
            ViewPager2 two = pager(2);
            SlideShowController show = new SlideShowController(settings, two,
                    new ArrayList<>(List.of(new ImageItem(1), new ImageItem(2))), null);
            two.setCurrentItem(1, false);
            show.getAdvanceTask().run();
            assertEquals(0, two.getCurrentItem());
            show.getAdvanceTask().run();
            assertEquals(1, two.getCurrentItem());
            show.stop();

            ViewPager2 four = pager(4);
            SlideShowController photos = new SlideShowController(settings, four, new ArrayList<>(List.of(
                    new ImageItem(1), new VideoItem(2), new ImageItem(3),
                    new ImageItem(4))), null);
            four.setCurrentItem(2, false);
            for (int i = 0; i < 30; i++) assertNotEquals(2, photos.nextIndex(photos.getImageIndices()));
        } finally {
            settings.setRandomOrder(false);
        }
    }
}
