package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.crop.ImageLayer;
import app.layout2.Layout2;
import app.layout2.LayoutNode;
import editor.layer.FreeEffectSplicingLayer;
import splicing.SplicingData;

import com.fenvaro.lib.photos.editor.view.JsonLiteralSerializer;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.MultipleCollageFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The splicing and free tabs of the layouts page: their templates come from the assets editor_splicing and editor_free. */
@RunWith(RobolectricTestRunner.class)
public class EditorSplicingJobsTest {

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lays a list out so its rows exist, then taps the row at position. */
    private static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Home -> Collage -> two picked images -> the editor (its canvas sized, its processing service bound) -> the
     * templates tool (25) opens the layouts page.
     */
    static LayoutsFragment layoutsPage(PhotoEditorActivity[] opened) throws Exception {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GREEN);
            File file = new File(app.getCacheDir(), "splicing" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            uris.add(Uri.fromFile(file));
        }
        PhotoEditorActivity editor = EditorSaveJobsTest.collageEditor(uris);
        View canvas = editor.editorView;
        canvas.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
        canvas.layout(0, 0, canvas.getMeasuredWidth(), canvas.getMeasuredHeight());
        EditorJobsTest.tapTool(editor, 25);
        opened[0] = editor;
        return (LayoutsFragment) editor.layoutPageFragment;
    }

    @Test
    public void splicingTabListsTheBundledTemplateAndTappingItAppliesIt() throws Exception {
        PhotoEditorActivity[] opened = new PhotoEditorActivity[1];
        LayoutsFragment layouts = layoutsPage(opened);
        PhotoEditorActivity editor = opened[0];
        // The fourth tab is splicing.
        tapRow(layouts.topRecycler, 3);
        assertSame(layouts.getSplicingAdapter(), layouts.centerRecycler.getAdapter());
        await(() -> layouts.centerRecycler.getAdapter().getItemCount() == 1);

        tapRow(layouts.centerRecycler, 0);
        Layout2 template = (Layout2) editor.layoutData;
        assertSame(((LayoutNode) layouts.getGalleryItems().get(0)).layout, template);
        assertEquals(2, template.pathShapes.size());
        assertEquals(1080f / 2160f, (float) template.width / template.height, 0.0001f);
        assertTrue(editor.splicingMode);
        assertEquals("file:///android_asset/editor_splicings/splicingCollage2/highRes/splicing_2_1.webp", editor.selectedPath);
        // The template's icon and the splicing image it is shown with are in the assets.
        editor.getAssets().open("editor_splicing/layouts2/" + template.label).close();
        editor.getAssets().open("editor_splicings/splicingCollage2/highRes/splicing_2_1.webp").close();
    }

    /** The layouts page's free tab, its bundled template tapped. */
    static void tapFreeTemplate(LayoutsFragment layouts) throws Exception {
        // The third tab is free.
        tapRow(layouts.topRecycler, 2);
        assertSame(layouts.getCenterAdapter(), layouts.centerRecycler.getAdapter());
        await(() -> layouts.centerRecycler.getAdapter().getItemCount() == 1);
        tapRow(layouts.centerRecycler, 0);
    }

    /** The tools of the editor's strip, by action. */
    private static List<Integer> strip(PhotoEditorActivity editor) {
        List<Integer> actions = new ArrayList<>();
        for (Object item : editor.frameSink.items) actions.add(((JsonLiteralSerializer) item).action);
        return actions;
    }

    @Test
    public void freeTabListsTheBundledTemplateOfTwoImagesAndTappingItLaysThePicturesOutInItForTheCanvasAndTheSave() throws Exception {
        PhotoEditorActivity[] opened = new PhotoEditorActivity[1];
        LayoutsFragment layouts = layoutsPage(opened);
        PhotoEditorActivity editor = opened[0];
        tapFreeTemplate(layouts);
        SplicingData template = (SplicingData) layouts.getSplicingItems().get(0);
        assertEquals(2, template.imageInfos.size());
        assertEquals(70f, template.imageInfos.get(1).x, 0f);
        // Tapped, it lays the two pictures out in a free layer, in place of the collage, under free mode's strip.
        FreeEffectSplicingLayer free = editor.freeEffectLayer;
        assertSame(template, free.splicingData);
        assertTrue(editor.layerGroup.layers.contains(free));
        assertFalse(editor.layerGroup.layers.contains(editor.collageLayer));
        assertEquals(2, free.elements.size());
        ImageLayer second = (ImageLayer) free.elements.get(1);
        assertEquals(editor.imageUris.get(1), second.imageUri);
        assertSame(template.imageInfos.get(1), second.stickerInfo);
        assertEquals(Arrays.asList(32, 25), strip(editor));
        // On the sized canvas the pictures load into it, and the canvas draws them.
        ImageLayer first = (ImageLayer) free.elements.get(0);
        await(() -> first.bitmap != null && second.bitmap != null);
        List<Object> drawn = new ArrayList<>();
        for (Object[] draw : EditorJobsTest.bitmapDraws(editor.editorView)) drawn.add(draw[0]);
        assertTrue(drawn.contains(first.bitmap) && drawn.contains(second.bitmap));

        // The save ends with the template's picture, rebuilt with each picture once and loaded.
        EditorSaveJobsTest.MediaProvider.rows.clear();
        Robolectric.setupContentProvider(EditorSaveJobsTest.MediaProvider.class, MediaStore.AUTHORITY);
        editor.findViewById(R.id.editor_save).performClick();
        await(() -> editor.saveResultFragment != null && editor.saveResultFragment.isAdded());
        assertEquals(1, EditorSaveJobsTest.MediaProvider.rows.size());
        FreeEffectSplicingLayer rebuilt = null;
        for (Object layer : editor.saving.job.document.filterList.elements) {
            if (layer instanceof FreeEffectSplicingLayer) rebuilt = (FreeEffectSplicingLayer) layer;
        }
        assertEquals(2, rebuilt.elements.size());
        assertEquals(rebuilt.elements, rebuilt.children);
        for (int i = 0; i < 2; i++) {
            ImageLayer picture = (ImageLayer) rebuilt.elements.get(i);
            assertEquals(editor.imageUris.get(i), picture.loadedImage.uri);
            assertNotNull(picture.bitmap);
        }
    }

    @Test
    public void aCollageTemplateTappedAfterAFreeOnePutsTheCollageBackWithItsStripAndItsLayoutPanel() throws Exception {
        PhotoEditorActivity[] opened = new PhotoEditorActivity[1];
        LayoutsFragment layouts = layoutsPage(opened);
        PhotoEditorActivity editor = opened[0];
        tapFreeTemplate(layouts);
        FreeEffectSplicingLayer free = editor.freeEffectLayer;
        // The collage tab's second template.
        tapRow(layouts.topRecycler, 1);
        MultipleCollageFragment page = (MultipleCollageFragment) layouts.getChildFragmentManager().findFragmentByTag("MultipleCollageFragment");
        await(() -> page.templateList.getAdapter().getItemCount() == 3);
        tapRow(page.templateList, 1);
        assertTrue(editor.layerGroup.layers.contains(editor.collageLayer));
        assertFalse(editor.layerGroup.layers.contains(free));
        assertEquals(2, editor.collageLayer.layerData.id);
        assertEquals(2, editor.collageLayer.elements.size());
        assertEquals(Arrays.asList(37, 25, 19), strip(editor));
        // Its Layout tool's panel lists the collage templates for the two pictures.
        EditorJobsTest.tapTool(editor, 37);
        MultipleCollageFragment panel = (MultipleCollageFragment) editor.layoutPanelFragment.getChildFragmentManager()
                .findFragmentByTag("MultipleCollageFragment");
        await(() -> panel.templateList.getAdapter().getItemCount() == 3);
    }
}
