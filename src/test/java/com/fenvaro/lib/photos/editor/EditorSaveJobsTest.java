package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorJobsTest.tapTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment;
import com.fenvaro.lib.photos.editor.view.JsonLiteralSerializer;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.MultipleCollageFragment;
import com.fenvaro.lib.photos.editor.view.SaveResultFragment;
import com.fenvaro.photos.imageprocs.ProcessingService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.crop.ImageLayerView;
import editor.layer.CollageLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The editor's save, reached as the home screen's Edit entry reaches the editor. */
@RunWith(RobolectricTestRunner.class)
public class EditorSaveJobsTest {

    /** The system's media store as far as a save uses it: rows with their values, each with a file. */
    public static class MediaProvider extends ContentProvider {
        static final List<ContentValues> rows = new ArrayList<>();
        static final List<ContentValues> inserted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            inserted.add(new ContentValues(values));
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
            return 1;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        static File file(Uri uri) {
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), "row" + ContentUris.parseId(uri));
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    /** Waits up to 30 s: a save loads, composes and writes on worker threads. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A picture the test makes, as the picker would hand it over. */
    private static File picture(Application app, String name) throws Exception {
        return picture(app, name, Color.RED, 64, 48);
    }

    private static File picture(Application app, String name, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Picks PNG on the editor's save settings screen, as a person does. */
    private static void choosePng(PhotoEditorActivity editor) {
        RecyclerView formats = EditorJobsTest.openSettings(editor).formatList;
        formats.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        formats.layout(0, 0, 1000, formats.getMeasuredHeight());
        formats.findViewHolderForAdapterPosition(1).itemView.performClick();
    }

    /** The picked image, handed from home -> Edit photo -> picker to the editor, with the processing service it binds registered. */
    private static PhotoEditorActivity singleEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProcessingService service = Robolectric.setupService(ProcessingService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ProcessingService.class), service.onBind(null));
        File picked = picture(app, "picked.jpg");
        Activity home = StartTest.start();
        home.findViewById(com.fenvaro.camera.makeup.R.id.home_edit).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(home);
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(picked));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key-select-uris", uris));
        ShadowLooper.idleMainLooper();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, shadow.getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    /** Taps the editor's save and waits for the result screen. */
    static void save(PhotoEditorActivity editor) throws Exception {
        save(editor, false);
    }

    /** The same, the save tapped through the window at its place when throughWindow (what lies over it takes the tap). */
    static void save(PhotoEditorActivity editor, boolean throughWindow) throws Exception {
        MediaProvider.rows.clear();
        MediaProvider.inserted.clear();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        if (throughWindow) {
            StartTest.tap(editor, editor.findViewById(R.id.editor_save));
        } else {
            editor.findViewById(R.id.editor_save).performClick();
        }
        await(() -> editor.saveResultFragment != null && editor.saveResultFragment.isAdded());
    }

    /** A tap given through the activity's window at a point of a view's place (a canvas's picture, say), given in the view's coordinates. */
    static void tapInWindow(Activity activity, View view, float viewX, float viewY) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        StartTest.tapAt(activity, at[0] + viewX, at[1] + viewY);
        // A canvas takes a tap once no second one can follow it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The saved picture's size, read from the file the result screen names. */
    static android.graphics.BitmapFactory.Options savedSize(PhotoEditorActivity editor) {
        android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(MediaProvider.file(((SaveResultFragment) editor.saveResultFragment).getSavedUri()).getPath(), size);
        return size;
    }

    @Test
    public void saveWritesThePictureToMediaStoreInTheChosenFormatAndShowsTheResult() throws Exception {
        PhotoEditorActivity editor = singleEditor();
        choosePng(editor);
        save(editor);

        assertEquals(1, MediaProvider.rows.size());
        ContentValues row = MediaProvider.rows.get(0);
        assertEquals("image/png", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(row.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".png"));
        // Written as a pending row, published once the picture is in.
        assertEquals(1, (int) MediaProvider.inserted.get(0).getAsInteger(MediaStore.Images.Media.IS_PENDING));
        assertEquals(0, (int) row.getAsInteger(MediaStore.Images.Media.IS_PENDING));
        Uri saved = ((SaveResultFragment) editor.saveResultFragment).getSavedUri();
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
        // The row's file holds a PNG (its signature).
        byte[] head = java.nio.file.Files.readAllBytes(MediaProvider.file(saved).toPath());
        assertTrue(head.length > 8 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G');
        // The row carries the saved picture's size.
        Bitmap file = android.graphics.BitmapFactory.decodeByteArray(head, 0, head.length);
        assertEquals(file.getWidth(), (int) row.getAsInteger(MediaStore.Images.Media.WIDTH));
        assertEquals(file.getHeight(), (int) row.getAsInteger(MediaStore.Images.Media.HEIGHT));
        // The result screen's edit button hands the saved row back to the editor's caller.
        editor.saveResultFragment.getView().findViewById(R.id.editButton).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(saved, shadowOf(editor).getResultIntent().getData());
    }

    @Test
    public void resultScreenShowsTheSavedPictureWhichItsTapOpensInTheZoom() throws Exception {
        PhotoEditorActivity editor = singleEditor();
        save(editor);
        SaveResultFragment result = (SaveResultFragment) editor.saveResultFragment;
        assertEquals("100%", result.getPercentText().getText().toString());
        await(() -> result.getPreviewImage().getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        result.getPreviewImage().performClick();
        ZoomImageActivity zoom = Robolectric.buildActivity(ZoomImageActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        await(() -> zoom.zoomImageView.getSWidth() > 0);
        android.graphics.BitmapFactory.Options size = savedSize(editor);
        assertEquals(size.outWidth, zoom.zoomImageView.getSWidth());
        zoom.zoomImageView.performClick();
        assertTrue(zoom.isFinishing());
    }

    private static MultipleCollageFragment collagePage(PhotoEditorActivity editor) {
        return (MultipleCollageFragment) ((LayoutsFragment) editor.layoutPageFragment)
                .getChildFragmentManager().findFragmentByTag("MultipleCollageFragment");
    }

    /**
     * Home -> Collage -> the picked pictures -> the editor, which binds its own processing service (where the cells'
     * images load); the editor opens with the first template of editor_layouts/layoutN.json.
     */
    static PhotoEditorActivity collageEditor(ArrayList<Uri> uris) throws Exception {
        Activity home = StartTest.start();
        home.findViewById(com.fenvaro.camera.makeup.R.id.home_collage).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(home);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("key-select-uris", uris));
        ShadowLooper.idleMainLooper();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, shadow.getNextStartedActivity()).setup().get();
        await(() -> editor.collageLayer != null);
        return editor;
    }

    /**
     * The collage's Layout tool (37) shows its panel clear of the top bar: Save tapped through the window saves. Back on
     * the editor, with the strip back (a cell tapped twice), Layout toggles the panel closed, and the top bar that the
     * toggle hides is back with it closed.
     */
    @Test
    public void collageLayoutPanelLeavesSaveReachableAndGivesTheTopBarBackWhenToggledClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) uris.add(Uri.fromFile(picture(app, "layout" + i + ".jpg")));
        PhotoEditorActivity editor = collageEditor(uris);
        EditorJobsTest.tapToolInWindow(editor, 37);
        assertTrue(editor.layoutPanelFragment.getView().isShown());
        save(editor, true);
        assertEquals(1, MediaProvider.rows.size());

        StartTest.tap(editor, editor.saveResultFragment.getView().findViewById(R.id.moreButton));
        ImageLayerView cell = (ImageLayerView) editor.collageLayer.elements.get(0);
        // The canvas is laid out again once the result screen is gone.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Below the cell's page (which its first tap opens at the top) and above the Layout panel.
        for (int tap = 0; tap < 2; tap++) tapInWindow(editor, editor.editorView, cell.viewBounds.centerX(), cell.viewBounds.top + 100);
        EditorJobsTest.tapToolInWindow(editor, 37);
        assertFalse(editor.layoutsShown);
        assertTrue(editor.topBar.isShown());
    }

    @Test
    public void collagePageListsTheTemplatesAndLaysThePickedImagesOutInTheTappedOneWhoseCellsDrawThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int[] colours = {Color.RED, Color.BLUE};
        ArrayList<Uri> uris = new ArrayList<>();
        // Pictures of the cells' load size (fitted into 1920x1920), so the load does not rescale them:
        // our build's graphics draw no pixels through a matrix.
        for (int i = 0; i < 2; i++) uris.add(Uri.fromFile(picture(app, "collage" + i + ".jpg", colours[i], 1920, 1440)));
        PhotoEditorActivity editor = collageEditor(uris);
        assertEquals(1, editor.collageLayer.layerData.id);

        tapTool(editor, 25);
        await(() -> collagePage(editor).templateList.getAdapter().getItemCount() == 3);
        MultipleCollageFragment page = collagePage(editor);
        page.templateList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        page.templateList.layout(0, 0, 1080, 200);
        page.templateList.findViewHolderForAdapterPosition(1).itemView.performClick();

        CollageLayer layer = editor.collageLayer;
        assertEquals(2, layer.layerData.id);
        assertEquals(2, layer.elements.size());
        for (int i = 0; i < 2; i++) {
            ImageLayerView cell = (ImageLayerView) layer.elements.get(i);
            assertEquals(uris.get(i), cell.imageUri);
            assertSame(layer.layerData.shapes.get(i), cell.content);
        }

        // Laid out, the canvas draws each cell's picked image (its bitmap draws are kept, as in EditorJobsTest).
        View canvas = editor.editorView;
        canvas.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
        canvas.layout(0, 0, canvas.getMeasuredWidth(), canvas.getMeasuredHeight());
        await(() -> ((ImageLayerView) layer.elements.get(0)).bitmap != null && ((ImageLayerView) layer.elements.get(1)).bitmap != null);
        List<Object[]> draws = EditorJobsTest.bitmapDraws(canvas);
        assertEquals(2, draws.size());
        for (int i = 0; i < 2; i++) {
            int pixel = ((Bitmap) draws.get(i)[0]).getPixel(960, 720);
            assertTrue(Math.abs(Color.red(pixel) - Color.red(colours[i])) < 40 && Color.green(pixel) < 40
                    && Math.abs(Color.blue(pixel) - Color.blue(colours[i])) < 40);
        }
    }

    @Test
    public void collageOfMixedPicturesLoadsEachInItsCellOnceTheEditorsServiceConnects() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(picture(app, "wide.jpg", Color.RED, 400, 300)));
        Bitmap tall = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        File png = new File(app.getCacheDir(), "tall.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            tall.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        uris.add(Uri.fromFile(png));
        uris.add(Uri.fromFile(picture(app, "square.jpg", Color.BLUE, 320, 320)));
        // The canvas, laid out at the editor's start, asks for the cells' pictures before its service connects.
        CollageLayer layer = collageEditor(uris).collageLayer;
        await(() -> layer.getFrames().size() == 3);
        float[] shapes = {400 / 300f, 300 / 500f, 1};
        for (int i = 0; i < 3; i++) {
            Bitmap loaded = ((ImageLayerView) layer.elements.get(i)).bitmap;
            assertEquals(shapes[i], loaded.getWidth() / (float) loaded.getHeight(), 0.01f);
        }
    }

    @Test
    public void savingACollageWritesTheWholeLaidOutDocumentNotItsFirstPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(picture(app, "cell0.jpg", Color.RED, 64, 48)));
        uris.add(Uri.fromFile(picture(app, "cell1.jpg", Color.BLUE, 64, 48)));
        PhotoEditorActivity editor = collageEditor(uris);
        choosePng(editor);
        View canvas = editor.editorView;
        canvas.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
        canvas.layout(0, 0, canvas.getMeasuredWidth(), canvas.getMeasuredHeight());
        CollageLayer layer = editor.collageLayer;
        await(() -> ((ImageLayerView) layer.elements.get(0)).bitmap != null && ((ImageLayerView) layer.elements.get(1)).bitmap != null);

        MediaProvider.rows.clear();
        MediaProvider.inserted.clear();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        editor.findViewById(R.id.editor_save).performClick();
        await(() -> editor.saveResultFragment != null && editor.saveResultFragment.isAdded());

        assertEquals(1, MediaProvider.rows.size());
        android.graphics.BitmapFactory.Options size = savedSize(editor);
        // The picture is the document laid out in the canvas, at the default size (1920 on its longer
        // side), not the first picture (64x48).
        assertEquals(1920, size.outWidth);
        assertEquals(canvas.getHeight() * 1920f / canvas.getWidth(), size.outHeight, 1f);
        assertEquals(size.outWidth, (int) MediaProvider.rows.get(0).getAsInteger(MediaStore.Images.Media.WIDTH));
        assertEquals(size.outHeight, (int) MediaProvider.rows.get(0).getAsInteger(MediaStore.Images.Media.HEIGHT));
    }
}
