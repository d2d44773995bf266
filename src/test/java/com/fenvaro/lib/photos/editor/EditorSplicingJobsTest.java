package com.fenvaro.lib.photos.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import app.crop.ImageLayer;
import app.crop.PhotoLayer;
import app.layout2.ElementFrame;
import app.layout2.Layout2;
import app.layout2.LayoutNode;
import app.layout2.TextElement;
import editor.layer.EditorHost;
import editor.layer.FreeEffectSplicingLayer;
import editor.layer.SplicingCoverLayer;
import splicing.SplicingData;

import com.fenvaro.camera.makeup.StartTest;
import com.fenvaro.lib.photos.editor.view.JsonLiteralSerializer;
import com.fenvaro.lib.photos.editor.view.LayoutsFragment;
import com.fenvaro.lib.photos.editor.view.MultipleCollageFragment;
import com.fenvaro.lib.photos.editor.view.SplicingFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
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
    static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Home -> Collage -> picked images of these colours -> the editor (its canvas sized, its processing service
     * bound) -> the templates tool (25) opens the layouts page.
     */
    static LayoutsFragment layoutsPage(PhotoEditorActivity[] opened, int... colours) throws Exception {
        return layoutsPage(opened, new int[colours.length][], colours);
    }

    /** The same, each picture of its size ({width, height}; 64x64 where none is given). */
    static LayoutsFragment layoutsPage(PhotoEditorActivity[] opened, int[][] sizes, int... colours) throws Exception {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < colours.length; i++) {
            Bitmap bitmap = sizes[i] == null ? Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
                    : Bitmap.createBitmap(sizes[i][0], sizes[i][1], Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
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
        LayoutsFragment layouts = layoutsPage(opened, Color.GREEN, Color.GREEN);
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
        // Its tile, tapped through the window, shows a picture.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        StartTest.tap(layouts.requireActivity(), layouts.centerRecycler.findViewHolderForAdapterPosition(0).itemView);
    }

    /** The layouts page's collage tab, its second template (of the three for two pictures) tapped. */
    static void tapCollageTemplate(LayoutsFragment layouts) throws Exception {
        tapRow(layouts.topRecycler, 1);
        MultipleCollageFragment page = (MultipleCollageFragment) layouts.getChildFragmentManager().findFragmentByTag("MultipleCollageFragment");
        await(() -> page.templateList.getAdapter().getItemCount() == 3);
        tapRow(page.templateList, 1);
    }

    /** The layouts page's splicing tab, its bundled template tapped. */
    static void tapSplicingTemplate(LayoutsFragment layouts) throws Exception {
        tapRow(layouts.topRecycler, 3);
        await(() -> layouts.centerRecycler.getAdapter().getItemCount() == 1);
        tapRow(layouts.centerRecycler, 0);
    }

    /** The canvas's height laid out 640 wide, with room for a page of any shape: 640 for a square page. */
    static int canvasHeight(PhotoEditorActivity editor) {
        View canvas = editor.editorView;
        canvas.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        canvas.layout(0, 0, canvas.getMeasuredWidth(), canvas.getMeasuredHeight());
        return canvas.getHeight();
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
        layoutsPage(opened, Color.GREEN, Color.GREEN);
        PhotoEditorActivity editor = opened[0];
        // A colour picked first with the collage's Background tool (the templates tool closed, then opened again).
        EditorJobsTest.tapTool(editor, 25);
        EditorJobsTest.tapTool(editor, 19);
        tapRow(editor.findViewById(R.id.recycler_background_color_set), 3);
        EditorJobsTest.tapTool(editor, 25);
        LayoutsFragment layouts = (LayoutsFragment) editor.layoutPageFragment;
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
        // On the sized canvas the pictures and the template's frame load into it. The canvas draws the frame over
        // its bounds first (the collage's background went with the collage), then each picture inside the canvas,
        // centred on its place (the template's X and Y), apart.
        ImageLayer first = (ImageLayer) free.elements.get(0);
        await(() -> first.bitmap != null && second.bitmap != null && editor.freeBackgroundLayer.drawable != null);
        View canvas = editor.editorView;
        RectF page = editor.document.layerRect;
        List<Object[]> drawn = drawnRects(canvas::draw, canvas.getWidth(), canvas.getHeight());
        assertEquals(3, drawn.size());
        assertSame(((BitmapDrawable) editor.freeBackgroundLayer.drawable).getBitmap(), drawn.get(0)[0]);
        assertEquals(page, drawn.get(0)[1]);
        assertSame(first.bitmap, drawn.get(1)[0]);
        assertSame(second.bitmap, drawn.get(2)[0]);
        RectF[] places = {(RectF) drawn.get(1)[1], (RectF) drawn.get(2)[1]};
        for (int i = 0; i < 2; i++) {
            assertTrue(places[i].toString(), page.contains(places[i]));
            assertEquals(page.width() * template.imageInfos.get(i).x / 98f, places[i].centerX(), 1f);
            assertEquals(page.height() * template.imageInfos.get(i).y / 98f, places[i].centerY(), 1f);
        }
        assertFalse(RectF.intersects(places[0], places[1]));
        // A tap on each picture selects that picture (taps closer than 200 ms apart are one).
        ImageLayer[] pictures = {first, second};
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            EditorCanvasJobsTest.stroke(canvas, places[i].centerX(), places[i].centerY(), places[i].centerX(), places[i].centerY());
            assertSame(pictures[i], editor.selectedImageLayer);
        }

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
        // The save draws its frame first, then each picture where the canvas did, scaled to the save.
        app.editor2.EditorDocument save = editor.saving.job.document;
        float scale = save.layerRect.width() / page.width();
        List<Object[]> saved = drawnRects(save::drawLayers, (int) save.layerRect.width(), (int) save.layerRect.height());
        assertEquals(3, saved.size());
        assertEquals(save.layerRect, saved.get(0)[1]);
        for (int i = 0; i < 2; i++) {
            // The tapped pictures were drawn last, in the order of the taps.
            assertEquals(pictures[i].imageUri, ((ImageLayer) rebuilt.elements.get(i)).imageUri);
            assertSame(((ImageLayer) rebuilt.elements.get(i)).bitmap, saved.get(i + 1)[0]);
            RectF place = (RectF) saved.get(i + 1)[1];
            assertEquals(places[i].left * scale, place.left, 2f);
            assertEquals(places[i].top * scale, place.top, 2f);
            assertEquals(places[i].right * scale, place.right, 2f);
            assertEquals(places[i].bottom * scale, place.bottom, 2f);
        }
    }

    /**
     * The bitmaps that the drawer draws through a matrix, in order, each with the rectangle it lands in (its draw's
     * matrix after the one the canvas was set to: a picture layer sets the canvas's matrix to its own), and the
     * rectangles it fills, each with its colour.
     */
    private static List<Object[]> drawnRects(java.util.function.Consumer<android.graphics.Canvas> drawer, int width, int height) {
        List<Object[]> draws = new ArrayList<>();
        drawer.accept(new android.graphics.Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)) {
            final Matrix set = new Matrix();

            @Override
            public void setMatrix(Matrix matrix) {
                if (matrix == null) set.reset(); else set.set(matrix);
                super.setMatrix(matrix);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                Matrix drawn = new Matrix(matrix);
                drawn.postConcat(set);
                RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawn.mapRect(rect);
                draws.add(new Object[] {bitmap, rect});
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                draws.add(new Object[] {paint.getColor(), new RectF(left, top, right, bottom)});
            }
        });
        return draws;
    }

    @Test
    public void aCollageTemplateTappedAfterAFreeOnePutsTheCollageBackWithItsStripAndItsLayoutPanel() throws Exception {
        PhotoEditorActivity[] opened = new PhotoEditorActivity[1];
        LayoutsFragment layouts = layoutsPage(opened, Color.GREEN, Color.GREEN);
        PhotoEditorActivity editor = opened[0];
        tapFreeTemplate(layouts);
        FreeEffectSplicingLayer free = editor.freeEffectLayer;
        // The collage tab's second template.
        tapCollageTemplate(layouts);
        assertTrue(editor.layerGroup.layers.contains(editor.collageLayer));
        assertFalse(editor.layerGroup.layers.contains(free));
        assertEquals(2, editor.collageLayer.layerData.id);
        assertEquals(2, editor.collageLayer.elements.size());
        assertEquals(Arrays.asList(37, 25, 19, 3), strip(editor));
        // Its Layout tool's panel lists the collage templates for the two pictures.
        EditorJobsTest.tapTool(editor, 37);
        MultipleCollageFragment panel = (MultipleCollageFragment) editor.layoutPanelFragment.getChildFragmentManager()
                .findFragmentByTag("MultipleCollageFragment");
        await(() -> panel.templateList.getAdapter().getItemCount() == 3);
    }

    /** From splicing mode, the templates tool opens at one tap, and a free or collage template takes the splicing layers away. */
    @Test
    public void templatesTappedFromSplicingModeSwitchToFreeAndToCollageWithoutTheSplicingLayers() throws Exception {
        PhotoEditorActivity[] opened = new PhotoEditorActivity[1];
        LayoutsFragment layouts = layoutsPage(opened, Color.RED, Color.BLUE);
        PhotoEditorActivity editor = opened[0];
        await(() -> editor.collageLayer != null);
        tapSplicingTemplate(layouts);
        EditorHost splicing = editor.splicingLayer;
        SplicingCoverLayer cover = editor.splicingCoverLayer;
        // The pictures' loads give the canvas the splicing page's shape.
        await(() -> canvasHeight(editor) > 640);

        EditorJobsTest.tapTool(editor, 25);
        LayoutsFragment again = (LayoutsFragment) editor.layoutPageFragment;
        assertTrue(again.isAdded());
        tapFreeTemplate(again);
        assertTrue(editor.layerGroup.layers.contains(editor.freeEffectLayer));
        assertFalse(editor.layerGroup.layers.contains(splicing) || editor.layerGroup.layers.contains(cover));
        // The free frame is laid out on the canvas's square, as from the collage, not on the splicing page.
        assertEquals(640, canvasHeight(editor));

        // Back to splicing, the free pictures and their frame go; then a collage template brings the collage back alone.
        tapSplicingTemplate(again);
        assertEquals(Arrays.asList(EditorHost.class, SplicingCoverLayer.class),
                editor.layerGroup.layers.stream().map(Object::getClass).collect(java.util.stream.Collectors.toList()));
        EditorJobsTest.tapTool(editor, 25);
        LayoutsFragment third = (LayoutsFragment) editor.layoutPageFragment;
        tapCollageTemplate(third);
        assertEquals(Arrays.asList(editor.collageLayer), editor.layerGroup.layers);
        assertEquals(Arrays.asList(37, 25, 19, 3), strip(editor));
        // It is laid out on the collage's square page again, not the splicing page, and saved square.
        assertEquals(640, canvasHeight(editor));
        EditorSaveJobsTest.save(editor);
        android.graphics.BitmapFactory.Options size = EditorSaveJobsTest.savedSize(editor);
        assertEquals(size.outWidth, size.outHeight);
    }

    /**
     * The pictures a draw makes (a page of this size) lie whole, one below the other, each at the page's full width in
     * its own shape, the last ending at the page's bottom: the page takes their stacked height.
     */
    private static void assertStackedWhole(java.util.function.Consumer<android.graphics.Canvas> draw, float width, float height, int[][] sizes) {
        List<android.graphics.RectF> drawn = new ArrayList<>();
        draw.accept(new android.graphics.Canvas(Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, android.graphics.Matrix matrix, android.graphics.Paint paint) {
                android.graphics.RectF rect = new android.graphics.RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                matrix.mapRect(rect);
                drawn.add(rect);
            }
        });
        assertEquals(sizes.length, drawn.size());
        float top = 0;
        for (int i = 0; i < sizes.length; i++) {
            android.graphics.RectF rect = drawn.get(i);
            assertEquals(0, rect.left, 0.5f);
            assertEquals(width, rect.right, 0.5f);
            assertEquals(sizes[i][1] / (float) sizes[i][0], rect.height() / rect.width(), 0.01f);
            assertEquals(top, rect.top, 1f);
            top = rect.bottom;
        }
        assertTrue(top <= height + 1f); // the canvas's height is whole pixels
        assertEquals(height, top, 4f);
    }

    @Test
    @org.robolectric.annotation.Config(application = com.fenvaro.lib.photos.stickershop.StickerJobsTest.FreshApplication.class)
    public void splicingTemplateTappedInACollageOfMixedPicturesShowsEachWholeAndTheSaveHoldsThem() throws Exception {
        com.fenvaro.lib.photos.stickershop.StickerJobsTest.awaitImports(); // the splicing panel lists the template
        PhotoEditorActivity[] opened = new PhotoEditorActivity[1];
        // A wide and a tall picture.
        int[][] sizes = {{500, 300}, {240, 400}};
        LayoutsFragment layouts = layoutsPage(opened, sizes, Color.RED, Color.GREEN);
        PhotoEditorActivity editor = opened[0];
        await(() -> editor.collageLayer != null);
        View canvas = editor.editorView;
        Runnable layOut = () -> {
            canvas.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            canvas.layout(0, 0, canvas.getMeasuredWidth(), canvas.getMeasuredHeight());
        };
        layOut.run();
        tapSplicingTemplate(layouts);

        // The splicing layer, in place of the collage, holds the two pictures; the strip is splicing mode's.
        EditorHost splicing = editor.splicingLayer;
        assertSame(((LayoutNode) layouts.getGalleryItems().get(0)).layout, splicing.layout);
        assertTrue(editor.layerGroup.layers.contains(splicing));
        assertFalse(editor.layerGroup.layers.contains(editor.collageLayer));
        assertEquals(34, ((JsonLiteralSerializer) editor.frameSink.items.get(0)).action);
        // The canvas takes the template's proportions, and once the pictures are in, the page's: its width to the
        // pictures stacked at full width, each drawn whole. The splicing panel's first selection (a moment after its list
        // is in) and the applied template tapped again in the templates page keep that page.
        layOut.run();
        SplicingFragment panel = editor.splicingFragment;
        await(() -> splicing.elements.stream().allMatch(image -> ((PhotoLayer) image).bitmap != null)
                && panel.listAdapter.getItemCount() == 1);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        layOut.run();
        assertStackedWhole(canvas::draw, canvas.getWidth(), canvas.getHeight(), sizes);
        EditorJobsTest.tapTool(editor, 25);
        tapSplicingTemplate((LayoutsFragment) editor.layoutPageFragment);
        layOut.run();
        assertStackedWhole(canvas::draw, canvas.getWidth(), canvas.getHeight(), sizes);

        EditorSaveJobsTest.MediaProvider.rows.clear();
        Robolectric.setupContentProvider(EditorSaveJobsTest.MediaProvider.class, android.provider.MediaStore.AUTHORITY);
        editor.findViewById(R.id.editor_save).performClick();
        await(() -> editor.saveResultFragment != null && editor.saveResultFragment.isAdded());
        // The saved picture is the page, its rebuilt layers drawing each picture whole, in their order.
        android.graphics.BitmapFactory.Options size = EditorSaveJobsTest.savedSize(editor);
        EditorHost saved = (EditorHost) editor.saving.job.document.filterList.elements.stream()
                .filter(layer -> layer instanceof EditorHost).findFirst().get();
        assertEquals(2, saved.elements.size());
        for (int i = 0; i < 2; i++) {
            PhotoLayer image = (PhotoLayer) saved.elements.get(i);
            assertEquals(editor.imageUris.get(i), image.imageUri);
            assertTrue(image.bitmap != null);
        }
        assertStackedWhole(c -> editor.saving.job.document.filterList.elements.forEach(layer -> layer.draw(c)),
                size.outWidth, size.outHeight, sizes);
    }

    /**
     * Splicing mode's panel lists the template with its splicing picture (a row the start imports from the bundled
     * configs, into a database of this test's own); tapped there, it applies to the splicing layer.
     */
    @Test
    @org.robolectric.annotation.Config(application = com.fenvaro.lib.photos.stickershop.StickerJobsTest.FreshApplication.class)
    public void aTemplateTappedInSplicingModesPanelAppliesToTheSplicingLayer() throws Exception {
        com.fenvaro.lib.photos.stickershop.StickerJobsTest.awaitImports();
        PhotoEditorActivity[] opened = new PhotoEditorActivity[1];
        LayoutsFragment layouts = layoutsPage(opened, Color.RED, Color.BLUE);
        PhotoEditorActivity editor = opened[0];
        await(() -> editor.collageLayer != null);
        tapSplicingTemplate(layouts);
        SplicingFragment panel = editor.splicingFragment;
        await(() -> panel.listAdapter.getItemCount() == 1);
        LayoutNode listed = panel.items.get(0);
        assertSame(editor.splicingLayer.layout, listed.layout);
        View canvas = editor.editorView;
        canvas.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        canvas.layout(0, 0, canvas.getMeasuredWidth(), canvas.getMeasuredHeight());
        SplicingCoverLayer cover = editor.splicingCoverLayer;
        await(() -> cover.coverDrawable != null);
        Object shown = cover.coverDrawable;

        // The panel, shown again and its template tapped: the splicing layer and its cover take the template again.
        panel.toggleButton.performClick();
        tapRow(panel.listView, 0);
        await(() -> cover.coverDrawable != shown);
        assertSame(listed.layout, editor.splicingLayer.layout);
        assertSame(listed.layout, cover.layout);
        assertEquals(listed.content.localPath, cover.imageUri);
    }

    /** The bundled template for two pictures names an editable cover text ("My day"). */
    @Test
    public void aTappedCoverTextOfASplicingTemplateTakesTheTextTypedInTheInputBar() throws Exception {
        PhotoEditorActivity[] opened = new PhotoEditorActivity[1];
        LayoutsFragment layouts = layoutsPage(opened, Color.RED, Color.BLUE);
        PhotoEditorActivity editor = opened[0];
        await(() -> editor.collageLayer != null);
        tapSplicingTemplate(layouts);
        // The template's cover, over the splicing pictures, draws its text once its picture is in.
        SplicingCoverLayer cover = editor.splicingCoverLayer;
        List<?> layers = editor.layerGroup.layers;
        assertEquals(layers.size() - 1, layers.indexOf(cover));
        View canvas = editor.editorView;
        canvas.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        canvas.layout(0, 0, canvas.getMeasuredWidth(), canvas.getMeasuredHeight());
        await(() -> cover.coverDrawable != null);
        canvas.draw(new android.graphics.Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888)));

        // Tapped, it opens the input bar on its text; typed and done, the template's text is the typed one.
        android.graphics.RectF frame = ((ElementFrame) cover.hitTargets.get(0)).bounds;
        long t = android.os.SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, frame.centerX(), frame.centerY(), 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, frame.centerX(), frame.centerY(), 0));
        assertEquals(View.VISIBLE, editor.textInputBar.getVisibility());
        assertEquals("My day", editor.textInputView.getText().toString());
        editor.textInputView.setText("Our trip");
        editor.textInputView.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TextElement text = (TextElement) cover.layout.texts.get(0);
        assertEquals("Our trip", text.content);
        assertTrue(text.isChange);
        assertEquals(View.GONE, editor.textInputBar.getVisibility());
        assertEquals(View.VISIBLE, editor.bottomBar.getVisibility());
        // No free text was added, and the document the save writes holds the edited text.
        assertFalse(layers.stream().anyMatch(layer -> layer instanceof editor.layer.LayerManager));
        java.io.StringWriter saved = new java.io.StringWriter();
        editor.document.serialize(new android.util.JsonWriter(saved));
        assertTrue(saved.toString().contains("\"LAYER\":\"SPLICING_COVER\""));
        assertTrue(saved.toString().contains("\"Content\":\"Our trip\""));

        // The edit took the editor's overlay away; a collage put back afterwards (through the free tab) takes a tap.
        EditorJobsTest.tapTool(editor, 25);
        if (editor.layoutPageFragment == null) EditorJobsTest.tapTool(editor, 25); // the first tap closed a page left over
        LayoutsFragment again = (LayoutsFragment) editor.layoutPageFragment;
        tapFreeTemplate(again);
        tapCollageTemplate(again);
        canvas.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        canvas.layout(0, 0, canvas.getMeasuredWidth(), canvas.getMeasuredHeight());
        await(() -> editor.collageLayer.getFrames().size() == editor.collageLayer.elements.size());
        app.crop.ImageLayerView cell = (app.crop.ImageLayerView) editor.collageLayer.elements.get(0);
        EditorCanvasJobsTest.stroke(canvas, cell.viewBounds.centerX(), cell.viewBounds.centerY(), cell.viewBounds.centerX(), cell.viewBounds.centerY());
        assertSame(cell, editor.collageLayer.selectedElement);
        assertTrue(editor.placementInfo.isAdded());
    }
}
