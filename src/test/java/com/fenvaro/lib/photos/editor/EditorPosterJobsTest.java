package com.fenvaro.lib.photos.editor;

import static com.fenvaro.lib.photos.editor.EditorJobsTest.tapTool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;

import com.fenvaro.lib.photos.editor.view.CategoryMainFragment;
import com.fenvaro.lib.photos.editor.view.JsonLiteralSerializer;
import com.fenvaro.lib.photos.editor.view.PosterLayoutFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import poster.PosterImageInfo;
import poster.PosterItem;

/** The poster page of the collage editor: its templates come from the asset editor_poster/layout<N>.json. */
@RunWith(RobolectricTestRunner.class)
public class EditorPosterJobsTest {

    /** The collage editor on two picked images, as the picker's result starts it (key-select-uris). */
    private static PhotoEditorActivity editor(int images) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            File file = new File(context.getCacheDir(), "poster" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            uris.add(Uri.fromFile(file));
        }
        Intent intent = new Intent(context, PhotoEditorActivity.class).putParcelableArrayListExtra("key-select-uris", uris);
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Tool 33 opens the poster page; the bundled poster template for 2 images joins the poster row into a listed entry. */
    @Test
    public void posterPageListsTheBundledTemplateForTwoImages() throws Exception {
        DownloadDatabaseHolder.instance = null;
        model.DownloadGroupItem row = new model.DownloadGroupItem(1001, "poster", "poster_2_1");
        row.groupName = "posterCollage2";
        row.downloaded = true;
        row.localPath = "file:///android_asset/editor_posters/posterCollage2/highRes/poster_2_1.webp";
        DownloadDao dao = DownloadDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDao();
        Executors.newSingleThreadExecutor().submit(() -> dao.insertPosterStickerEntity(row)).get();

        PhotoEditorActivity activity = editor(2);
        tapTool(activity, 33);
        PosterLayoutFragment poster = activity.posterLayoutFragment;
        for (int i = 0; i < 200 && poster.getPosterAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(poster.getPosterModel());
        assertEquals(1, poster.getPosterAdapter().getItemCount());
        PosterItem item = poster.getPosterItems().get(0);
        PosterImageInfo info = item.getInfo();
        assertEquals(2, info.paths.size());
        assertEquals(1080f / 1920f, (float) info.width / info.height, 0.0001f);
        assertEquals("file:///android_asset/editor_poster/layouts/poster_2_0.png", item.assetPath);
        assertEquals(row.localPath, item.getResource().localPath);
        // The icon the entry shows is in the assets.
        activity.getAssets().open("editor_poster/layouts/poster_2_0.png").close();
    }
}
