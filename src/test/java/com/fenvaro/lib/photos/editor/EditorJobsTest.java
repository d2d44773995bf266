package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;


import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;



import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import com.fenvaro.lib.photos.editor.view.CategoryMainFragment;
import com.fenvaro.lib.photos.editor.view.JsonLiteralSerializer;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.StickerFragment;
import com.fenvaro.lib.photos.editor.view.VignetteFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The photo editor's jobs, reached as the home screen's Edit entry reaches them. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {

    /** An image the test makes, as the picker would hand it over. */
    static Uri image(int n) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "picked" + n + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** The editor as home -> Edit photo -> picker result starts it. */
    public static PhotoEditorActivity editor(int images) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < images; i++) uris.add(image(i));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putParcelableArrayListExtra("key-select-uris", uris);
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void openAnImage() throws Exception {
        PhotoEditorActivity activity = editor(1);
        assertFalse(activity.isFinishing());
        assertEquals(1, activity.imageUris.size());
        assertTrue(activity.editorView.isShown());

        // The canvas shows the picked (red) image, fitted. Our build's graphics draw no matrix-mapped
        // bitmap into pixels: the canvas's bitmap draws are kept instead.
        View canvas = activity.editorView;
        canvas.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
        canvas.layout(0, 0, canvas.getMeasuredWidth(), canvas.getMeasuredHeight());
        java.util.List<Object[]> draws = bitmapDraws(canvas);
        assertEquals(1, draws.size());
        // With no crop made, the whole picture shows (no clip).
        assertEquals(null, draws.get(0)[2]);
        // The drawn image's pixel that its matrix puts at the canvas's centre.
        android.graphics.Matrix inverse = new android.graphics.Matrix();
        assertTrue(((android.graphics.Matrix) draws.get(0)[1]).invert(inverse));
        float[] centre = {canvas.getWidth() / 2f, canvas.getHeight() / 2f};
        inverse.mapPoints(centre);
        Bitmap image = (Bitmap) draws.get(0)[0];
        assertTrue(centre[0] >= 0 && centre[0] < image.getWidth() && centre[1] >= 0 && centre[1] < image.getHeight());
        int pixel = image.getPixel((int) centre[0], (int) centre[1]);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }

    /** The bitmaps (and their matrices and clips) a laid-out canvas draws, in order. */
    static java.util.List<Object[]> bitmapDraws(View canvas) {
        ArrayList<Object[]> draws = new ArrayList<>();
        canvas.draw(new android.graphics.Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888)) {
            /** The rectangle clipped to since the last restore (the test graphics keep no clip). */
            android.graphics.RectF clip;

            @Override
            public boolean clipRect(android.graphics.RectF rect) {
                clip = new android.graphics.RectF(rect);
                return super.clipRect(rect);
            }

            @Override
            public void restoreToCount(int count) {
                clip = null;
                super.restoreToCount(count);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, android.graphics.Matrix matrix, android.graphics.Paint paint) {
                draws.add(new Object[] {bitmap, new android.graphics.Matrix(matrix), clip});
            }
        });
        return draws;
    }

    /** Opens the save settings screen with the editor's settings button. */
    static EditorSettingActivity openSettings(PhotoEditorActivity editor) {
        editor.findViewById(R.id.editor_setting).performClick();
        return Robolectric.buildActivity(EditorSettingActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    /** Taps the item of the given action on the editor's own tool strip. */
    public static void tapTool(PhotoEditorActivity activity, int action) throws Exception {
        int position = toolPosition(activity, action);
        RecyclerView list = (RecyclerView) activity.frameSink.getView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The same item tapped through the window at its place on the shown strip. */
    static void tapToolInWindow(PhotoEditorActivity activity, int action) throws Exception {
        int position = toolPosition(activity, action);
        StartTest.tap(activity, ((RecyclerView) activity.frameSink.getView()).findViewHolderForAdapterPosition(position).itemView);
    }

    /** The strip's position of the action's item, the strip ready for a tap. */
    private static int toolPosition(PhotoEditorActivity activity, int action) throws Exception {
        CategoryMainFragment strip = activity.frameSink;
        int position = 0;
        while (((JsonLiteralSerializer) strip.items.get(position)).action != action) position++;
        // The strip (and a free picture) ignores taps within 200 ms of the last one; that moment is static while the
        // clock restarts per test.
        for (String name : new String[] {"lastDebounce", "lastAction"}) {
            java.lang.reflect.Field last = util.ranges.CollectionUtils.class.getDeclaredField(name);
            last.setAccessible(true);
            last.setLong(null, 0L);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return position;
    }

    @Test
    public void toolStripOpensThePanelOfItsActionCode() throws Exception {
        PhotoEditorActivity activity = editor(1);
        tapTool(activity, 20);
        assertTrue(activity.currentPanel instanceof VignetteFragment);
        assertTrue(activity.currentPanel.isAdded());
        assertEquals(View.GONE, activity.bottomBar.getVisibility());
    }

    @Test
    public void layoutsPageOpensForACollage() throws Exception {
        PhotoEditorActivity activity = editor(2);
        assertEquals(host.EditMode.Collage, activity.editMode);
        tapTool(activity, 25);
        LayoutsFragment layouts = (LayoutsFragment) activity.layoutPageFragment;
        assertTrue(layouts.isAdded());
        assertTrue(layouts.getView().isShown());
        // Four layout-type tabs; a two-image edit opens on the collage tab and its collage page.
        assertEquals(4, layouts.getTopAdapter().getItemCount());
        assertEquals(1, layouts.getTopAdapter().checkPosition);
        assertTrue(layouts.getChildFragmentManager().findFragmentByTag("MultipleCollageFragment").isAdded());
    }

    /** Opens a collage's layout panel with the strip's first tool, then one of the panel's pages with its tab. */
    static LayoutsFragment layoutsPage(PhotoEditorActivity activity, int page) throws Exception {
        tapTool(activity, 37);
        LayoutsFragment layouts = activity.layoutPanelFragment;
        RecyclerView tabs = layouts.bottomRecycler;
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 1080, 200);
        tabs.findViewHolderForAdapterPosition(page).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return layouts;
    }

    @Test
    public void stickerPageOfTheLayoutsPanelListsStickerGroups() throws Exception {
        LayoutsFragment layouts = layoutsPage(editor(2), 3);
        Fragment stickers = layouts.getChildFragmentManager().findFragmentByTag("MultipleStickerFragment");
        assertTrue(stickers instanceof StickerFragment);
        RecyclerView groups = stickers.getView().findViewById(R.id.sticker_recycler);
        assertEquals(3, groups.getAdapter().getItemCount());
        // A tapped group opens the editor's sticker page, whose stickers a tap puts on the canvas.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 200);
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(layouts.getActivity() instanceof PhotoEditorActivity);
        assertTrue(((PhotoEditorActivity) layouts.getActivity()).stickerShop.isAdded());
    }
}
