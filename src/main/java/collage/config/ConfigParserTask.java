/*
 * Loads one of four bundled JSON catalogues (free backgrounds, posters, splicings or stickers)
 * into the download database on the AsyncTask worker thread, choosing the catalogue by the type
 * code given to the constructor. Each importer reads its asset and compares the file's versionCode
 * with the value saved in shared preferences, skipping everything when they match. Otherwise it
 * sorts every group and item into insert or update lists by looking up rows by id, and for
 * stickers into a delete list too, then writes those lists and saves the new version.
 * onPostExecute uses the same type code on the main thread to enqueue the matching remote
 * catalogue download, but only while listener is non-null, and then clears listener. All JSON
 * reads and lookups finish before the first write, so a throw during parsing leaves both the
 * database and the saved version unchanged.
 */
package collage.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import androidx.room.RoomDatabase;

import app.EditorApp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;
import com.fenvaro.lib.photos.stickershop.prepare.FreeCollageConfigParserWorker;
import com.fenvaro.lib.photos.stickershop.prepare.PosterCollageConfigParserWorker;
import com.fenvaro.lib.photos.stickershop.prepare.SplicingCollageConfigParserWorker;
import com.fenvaro.lib.photos.stickershop.prepare.StickerGroupConfigFileParserWork;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;

import model.FreeBackground;
import model.DownloadItem;
import model.PosterCover;
import model.DownloadGroupItem;
import model.SplicingCover;
import model.SplicingItem;
import model.EditorItem;
import model.EditorGroupItem;

import app.streams.StreamReader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Imports the bundled asset configs (free backgrounds, posters, splicings, stickers) into the
 * local database, then schedules the remote config download when a listener is set.
 */
public final class ConfigParserTask extends AsyncTask<Void, Boolean, Boolean> {
    /**
     * Read by both switches: 0 selects free backgrounds, 1 posters, 2 splicings, and any other
     * value (3, -1, 99) stickers. Because it is final it cannot change between the two phases, so
     * the download enqueued afterwards always belongs to the catalogue just imported.
     */
    public final int type;
    /**
     * Only ever tested for null here; none of its methods are called. It has to be assigned before
     * execute() for the remote download to be enqueued, and each onPostExecute branch sets it back
     * to null.
     */
    public EditorApp listener;

    /**
     * No range check is made: codes outside 0 to 2 are not rejected but fall into the default
     * sticker branch of both switches.
     */
    public ConfigParserTask(int type) {
        this.type = type;
    }

    /**
     * Each importer returns false only when an exception escapes its outer try, such as a missing
     * asset, malformed JSON or a missing required field; a null context or DAO produces true
     * without any work.
     */
    @Override
    public final Boolean doInBackground(Void... voids) {
        // Must stay in step with the switch in onPostExecute, which uses the same codes to choose
        // which remote catalogue to enqueue.
        switch (type){
            case 0:
                return doInBackgroundFree(voids);
            case 1:
                return doInBackgroundPoster(voids);
            case 2:
                return doInBackgroundSplicing();
            default:
                // Using default rather than a case 3 means every unrecognised type is imported as
                // the sticker catalogue.
                return doInBackgroundSticker(voids);
        }
    }

    /**
     * Called on the main thread after doInBackground; aBoolean is passed to the superclass but no
     * branch uses it to decide whether the download is enqueued.
     */
    @Override
    public final void onPostExecute(Boolean aBoolean) {
        switch (type){
            case 0:
                onPostExecuteFree(aBoolean);
                break;
            case 1:
                onPostExecutePoster(aBoolean);
                break;
            case 2:
                onPostExecuteSplicing(aBoolean);
                break;
            default:
                onPostExecuteSticker(aBoolean);
                break;
        }
    }

    /**
     * Imports editor_stickers/appsticker.json, gated by the appStickerVersionCode preference.
     * Groups are inserted or updated but never removed, while stickers can also be deleted through
     * an isDeleted flag. Unlike the other three importers it opens RoomDatabase transactions
     * itself through the database and adapters the DAO exposes.
     */
    private Boolean doInBackgroundSticker(Void ... voids) {
        // When the static context is still null the import is skipped and the method still reports
        // true.
        Context context = EditorApp.context;
        if (context != null){
            DownloadDao editorDao = DownloadDatabaseHolder.getInstance(context).getDao();
            if (editorDao != null) {
                // Kept so the deletion and the per-item inserts below can be wrapped in explicit
                // transactions on the same database the DAO writes to.
                RoomDatabase database = editorDao.database;
                AssetManager assetManager = context.getAssets();
                try {
                    InputStream inputStream = assetManager.open("editor_stickers/appsticker.json");
                    String jsonString;
                    try {
                        // Only a NoClassDefFoundError from StreamReader triggers the manual copy
                        // below, which then reads the same stream; any other throwable goes to the
                        // outer catch.
                        jsonString = StreamReader.readStream(inputStream);
                    } catch(NoClassDefFoundError e){
                        // Copies in 1024-byte chunks until read() returns -1; a 2500-byte asset
                        // takes three reads of 1024, 1024 and 452 bytes. toString() then decodes
                        // the bytes with the platform default charset.
                        ByteArrayOutputStream result = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = inputStream.read(buffer)) != -1) {
                            result.write(buffer, 0, length);
                        }
                        jsonString = result.toString();
                    }
                    // 解析数据
                    JSONObject jsonO = JSON.parseObject(jsonString);

                    // A null parse result skips the whole import, leaves the saved version
                    // untouched and still returns true; text fastjson cannot parse throws into the
                    // outer catch instead.
                    if (jsonO != null) {
                        String versionCode = jsonO.getString("versionCode");
                        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                        String spVersion = sp.getString("appStickerVersionCode", "0");
                        // The preference file is named after the package and defaults to "0" when
                        // nothing was saved. With stored "0" and file "5" the import runs and "5"
                        // is saved, so the next run finds them equal and skips parsing. A file
                        // without versionCode never matches, so it is imported again on every run.
                        if (!spVersion.equals(versionCode)) {
                            // If stickerGroup is absent nothing is written, yet the version is
                            // still saved below, so the file is not read again until its
                            // versionCode changes.
                            JSONArray stickerGroupArray = jsonO.getJSONArray("stickerGroup");
                            if (stickerGroupArray != null) {
                                // These five lists are filled while parsing and written only after
                                // every group has been read. Because all lookups see the database
                                // as it was before this run, an id listed twice in the file ends
                                // up queued for insert twice.
                                ArrayList<EditorGroupItem> insertEditorGroupList = new ArrayList<>();
                                ArrayList<EditorGroupItem> updateEditorGroupList = new ArrayList<>();
                                ArrayList<EditorItem> insertEditorList = new ArrayList<>();
                                ArrayList<EditorItem> updateEditorList = new ArrayList<>();

                                ArrayList<EditorItem> deleteEditorList = new ArrayList<>();

                                int length = stickerGroupArray.size();
                                for (int i = 0; i < length; i++) {
                                    JSONObject stickerGroupObj = stickerGroupArray.getJSONObject(i);
                                    if (stickerGroupObj != null) {
                                        // getLong returns a boxed Long that is unboxed here, so a
                                        // group without id throws a NullPointerException and
                                        // aborts the import before any write.
                                        final long id = stickerGroupObj.getLong("id");
                                        String name = stickerGroupObj.getString("name");
                                        String groupVersion = stickerGroupObj.getString("versionCode");
                                        // The lookup by id decides insert versus update. An
                                        // existing group is rewritten only when its versionCode
                                        // differs, so a row whose version already matches keeps
                                        // whatever values are stored.
                                        EditorGroupItem editorGroup = editorDao.findEditorGroupItem(id);
                                        if (editorGroup == null) {
                                            String thumbPath = "file:///android_asset/editor_stickers/" + stickerGroupObj.getString("thumbPath");
                                            long position = stickerGroupObj.getLong("position");
                                            EditorGroupItem editorGroupItem = new EditorGroupItem(id, "sticker", name);
                                            editorGroupItem.groupName = name;
                                            editorGroupItem.thumbPath = thumbPath;
                                            // A new row is marked as already present locally;
                                            // downloadState 0 is the value every importer here
                                            // writes for both new and refreshed rows.
                                            editorGroupItem.downloadState = 0;
                                            editorGroupItem.downloaded = true;
                                            editorGroupItem.versionCode = groupVersion;
                                            editorGroupItem.position = position;
                                            insertEditorGroupList.add(editorGroupItem);
                                        } else {
                                            // equals is called on the value from the file, so a
                                            // group without versionCode throws and aborts the
                                            // whole import; an equal version keeps the group out
                                            // of the update list.
                                            if (!groupVersion.equals(editorGroup.versionCode)) {
                                                String thumbPath = "file:///android_asset/editor_stickers/" + stickerGroupObj.getString("thumbPath");
                                                long position = stickerGroupObj.getLong("position");
                                                // The update path also resets fileName to the name
                                                // in the file, while downloaded keeps its stored
                                                // value.
                                                editorGroup.fileName = name;
                                                editorGroup.groupName = name;
                                                editorGroup.thumbPath = thumbPath;
                                                editorGroup.downloadState = 0;
                                                editorGroup.versionCode = groupVersion;
                                                editorGroup.position = position;
                                                updateEditorGroupList.add(editorGroup);
                                            }
                                        }
                                        // Stickers are read for every group whether the group was
                                        // new, changed or unchanged, so sticker changes are picked
                                        // up even when the group version stays the same.
                                        JSONArray stickerArray = stickerGroupObj.getJSONArray("sticker");
                                        if (stickerArray != null){
                                            int stickerLength = stickerArray.size();
                                            for (int j = 0; j < stickerLength; j++) {
                                                JSONObject stickerObj = stickerArray.getJSONObject(j);
                                                if (stickerObj != null) {
                                                    // getLongValue yields 0 instead of throwing when id
                                                    // is missing, so every such sticker is looked up and
                                                    // handled as id 0.
                                                    long stickerId = stickerObj.getLongValue("id");
                                                    String stickerVersion = stickerObj.getString("versionCode");
                                                    EditorItem editorItem = editorDao.findEditorItem(stickerId);
                                                    // getBoolean returns a Boolean that is unboxed here,
                                                    // so each sticker entry must carry isDeleted or the
                                                    // import aborts with a NullPointerException.
                                                    boolean isDelete = stickerObj.getBoolean("isDeleted");
                                                    if (!isDelete){
                                                        long position = stickerObj.getLong("position");
                                                        String path = "file:///android_asset/editor_stickers/";
                                                        // Read only for entries not marked deleted, and like
                                                        // isDeleted it must be present or unboxing throws.
                                                        boolean isSvg = stickerObj.getBoolean("isSvg");
                                                        if(isSvg){
                                                            path = "editor_stickers/";
                                                        }
                                                        if (editorItem == null) {
                                                            String stickerName = stickerObj.getString("name");
                                                            String thumbPath = path + stickerObj.getString("thumbPath");
                                                            String highRes = path + stickerObj.getString("highRes");
                                                            EditorItem item = new EditorItem(stickerId, "sticker", stickerName);
                                                            item.versionCode = stickerVersion;
                                                            // The sticker is tied to its group through the
                                                            // group's name, so if a group is renamed, only
                                                            // stickers whose own version also changes pick up
                                                            // the new name.
                                                            item.groupName = name;
                                                            item.thumbPath = thumbPath;
                                                            item.localPath = highRes;
                                                            item.downloaded = true;
                                                            item.isSvg = isSvg;
                                                            item.downloadState = 0;
                                                            item.position = position;
                                                            insertEditorList.add(item);
                                                        } else {
                                                            // equals is called on the stored version here. With
                                                            // stored "2" and file "3", name, paths, svg flag and
                                                            // position are overwritten and downloadState is
                                                            // reset to 0; with "3" and "3" nothing is queued.
                                                            if (!editorItem.versionCode.equals(stickerVersion)) {
                                                                String stickerName = stickerObj.getString("name");
                                                                String thumbPath = path + stickerObj.getString("thumbPath");
                                                                String highRes = path + stickerObj.getString("highRes");
                                                                editorItem.versionCode = stickerVersion;
                                                                editorItem.fileName = stickerName;
                                                                editorItem.groupName = name;
                                                                editorItem.thumbPath = thumbPath;
                                                                editorItem.localPath = highRes;
                                                                editorItem.isSvg = isSvg;
                                                                editorItem.downloadState = 0;
                                                                editorItem.position = position;
                                                                updateEditorList.add(editorItem);
                                                            }
                                                        }
                                                    } else {
                                                        // A deleted entry with no matching row is dropped,
                                                        // so flagging an id that was never imported has no
                                                        // effect.
                                                        if (editorItem != null){
                                                            deleteEditorList.add(editorItem);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // deletions and each single insert run in their own transaction
                                try {
                                    // Order inside this try matters: if the group insert throws,
                                    // the group updates, item updates and the deletion after it
                                    // are all skipped. The version is still saved below, so they
                                    // are not retried until the file's versionCode changes.
                                    editorDao.insertEditorGroupItems(insertEditorGroupList);
                                    editorDao.updateEditorGroupItems(updateEditorGroupList);
                                    editorDao.updateEditorItems(updateEditorList);
                                    // The finally block runs endTransaction() even when the deletion throws.
                                    // That exception then reaches the catch below and does not
                                    // abort the method.
                                    database.assertNotSuspendingTransaction();
                                    // Without setTransactionSuccessful, endTransaction rolls back,
                                    // so a deletion that throws part-way removes none of the
                                    // listed stickers.
                                    database.beginTransaction();
                                    try {
                                        editorDao.editorItemDeletionAdapter.handleMultiple(deleteEditorList);
                                        database.setTransactionSuccessful();
                                    } finally {
                                        database.endTransaction();
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }

                                // Each new sticker is inserted in its own transaction, so a
                                // failing row is rolled back alone and the remaining stickers are
                                // still written.
                                for (EditorItem item : insertEditorList) {
                                    try {
                                        database.assertNotSuspendingTransaction();
                                        database.beginTransaction();
                                        try {
                                            editorDao.editorItemInsertionAdapter.insert(item);
                                            database.setTransactionSuccessful();
                                        } finally {
                                            database.endTransaction();
                                        }
                                    } catch (Exception e) {
                                        // After a rolled-back insert, the lookup sees rows
                                        // committed earlier, such as the first copy of an id
                                        // listed twice in the file; in that case the later copy's
                                        // values are written as an update.
                                        e.printStackTrace();
                                        if (editorDao.findEditorItem(item.id) != null) {
                                            // 当前存在后，更新记录
                                            editorDao.updateEditorItem(item);
                                        }
                                    }
                                }
                            }
                            // 保存版本号
                            sp.edit().putString("appStickerVersionCode", versionCode).apply();
                        }
                    }
                } catch (Exception e) {
                    // Reached by any exception outside the inner catches; the version is not saved
                    // on this path, so the same file is parsed again on the next run.
                    e.printStackTrace();
                    return false;
                }
            }
        }
        // Also reached when the context or DAO is null, so true means nothing failed rather than
        // that something was imported.
        return true;
    }

    /**
     * Enqueues the remote sticker catalogue only if listener was set; the import result is not
     * consulted.
     */
    private void onPostExecuteSticker(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (listener != null){
            String url;
            String mirrorUrl;
            // A static boolean chooses between two address pairs; in the first pair the primary
            // and mirror addresses are identical.
            if (com.bumptech.glide.c_2.b) {
                url = "https://cdn-cn.example/photolib/STICKER/sticker_groups_cn.json";
                mirrorUrl = "https://cdn-cn.example/photolib/STICKER/sticker_groups_cn.json";
            } else {
                url = "https://cdn-global.example/photolib/STICKER/sticker_groups.json";
                mirrorUrl = "https://mirror.example/photolib/STICKER/sticker_groups.json";
            }
            // Passes the primary and mirror addresses, the same category string "sticker" that the
            // import gives every sticker row, and the sticker parser worker class.
            DownLoadConfigFileWorker.enqueue(EditorApp.context, url, mirrorUrl,
                    "sticker", StickerGroupConfigFileParserWork.class);
        }
        // Cleared on every path, so calling this again on the same instance cannot enqueue a
        // second download and the task stops referencing the application object.
        listener = null;
    }

    /**
     * Imports editor_posters/app_poster.json under the appPosterVersionCode preference. Poster
     * covers and their poster items are inserted or updated but never deleted, and all writes go
     * through DAO methods without explicit transactions.
     */
    private Boolean doInBackgroundPoster(Void ... voids) {
        Context context = EditorApp.context;
        if (context != null){
            DownloadDao editorDao = DownloadDatabaseHolder.getInstance(context).getDao();
            if (editorDao != null) {
                AssetManager assetManager = context.getAssets();
                try {
                    // If the asset is missing, open throws an IOException that ends in the outer
                    // catch and returns false.
                    InputStream inputStream = assetManager.open("editor_posters/app_poster.json");
                    String jsonString;
                    try {
                        // Same fallback as the sticker import: only a missing StreamReader class
                        // switches to the manual 1024-byte copy.
                        jsonString = StreamReader.readStream(inputStream);
                    } catch(NoClassDefFoundError e){
                        ByteArrayOutputStream result = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = inputStream.read(buffer)) != -1) {
                            result.write(buffer, 0, length);
                        }
                        jsonString = result.toString();
                    }
                    // 解析数据
                    JSONObject jsonO = JSON.parseObject(jsonString);
                    // Uses its own preference key, so bumping the poster catalogue's version
                    // re-imports posters without touching the other three catalogues.
                    if (jsonO != null) {
                        String versionCode = jsonO.getString("versionCode");
                        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                        String spVersion = sp.getString("appPosterVersionCode", "0");
                        if (!spVersion.equals(versionCode)) {
                            JSONArray stickerGroupArray = jsonO.getJSONArray("posterGroup");
                            // When posterGroup is absent nothing is written, yet the version is
                            // still saved below.
                            if (stickerGroupArray != null) {
                                ArrayList<PosterCover> insertPosterCover = new ArrayList<>();
                                ArrayList<PosterCover> updatePosterCover = new ArrayList<>();
                                ArrayList<DownloadGroupItem> insertEditorList = new ArrayList<>();
                                ArrayList<DownloadGroupItem> updateEditorList = new ArrayList<>();

                                int length = stickerGroupArray.size();
                                for (int i = 0; i < length; i++) {
                                    JSONObject stickerGroupObj = stickerGroupArray.getJSONObject(i);
                                    if (stickerGroupObj != null) {
                                        // getInteger returns a boxed Integer that is unboxed and
                                        // widened to long; a missing id throws and aborts the
                                        // import before any write.
                                        final long id = stickerGroupObj.getInteger("id");
                                        String name = stickerGroupObj.getString("name");
                                        String groupVersion = stickerGroupObj.getString("versionCode");
                                        // An existing cover is refreshed only when its versionCode
                                        // differs; an equal version leaves the stored row as it
                                        // is.
                                        PosterCover editorGroup = editorDao.findPosterCover(id);
                                        if (editorGroup == null) {
                                            String thumbPath = "file:///android_asset/editor_posters/" + stickerGroupObj.getString("thumbPath");
                                            // Covers carry both a thumbnail and a high-resolution
                                            // path, each prefixed with the editor_posters asset
                                            // URL.
                                            String highRes = "file:///android_asset/editor_posters/" + stickerGroupObj.getString("highRes");
                                            int position = stickerGroupObj.getInteger("position");
                                            // 处理本地数据插入，只进行插入，更新，不进行删除
                                            PosterCover posterCover = new PosterCover(id, "poster_cover", name);
                                            posterCover.thumbPath = thumbPath;
                                            posterCover.downloadState = 0;
                                            posterCover.highResPath = highRes;
                                            posterCover.downloaded = true;
                                            posterCover.versionCode = groupVersion;
                                            posterCover.position = position;
                                            insertPosterCover.add(posterCover);
                                        } else {
                                            // The update path rewrites paths, version and position
                                            // but leaves downloaded at its stored value.
                                            if (!groupVersion.equals(editorGroup.versionCode)) {
                                                String thumbPath = "file:///android_asset/editor_posters/" + stickerGroupObj.getString("thumbPath");
                                                String highRes = "file:///android_asset/editor_posters/" + stickerGroupObj.getString("highRes");
                                                int position = stickerGroupObj.getInteger("position");
                                                editorGroup.thumbPath = thumbPath;
                                                editorGroup.downloadState = 0;
                                                editorGroup.highResPath = highRes;
                                                editorGroup.versionCode = groupVersion;
                                                editorGroup.position = position;
                                                updatePosterCover.add(editorGroup);
                                            }
                                        }
                                        // Poster items are read for every cover, whatever the
                                        // cover's own version, so item changes apply even when the
                                        // cover version stays the same.
                                        JSONArray stickerArray = stickerGroupObj.getJSONArray("posterSticker");
                                        if (stickerArray != null){
                                            int stickerLength = stickerArray.size();
                                            for (int j = 0; j < stickerLength; j++) {
                                                JSONObject stickerObj = stickerArray.getJSONObject(j);
                                                if (stickerObj != null) {
                                                    long stickerId = stickerObj.getInteger("id");
                                                    String stickerName = stickerObj.getString("name");
                                                    String stickerVersion = stickerObj.getString("versionCode");
                                                    // Poster items are matched by id alone; new ones get
                                                    // the category string poster_cover, the same one
                                                    // used when enqueuing the remote poster download.
                                                    DownloadGroupItem editorItem = editorDao.findDownloadGroupItem(stickerId);
                                                    if (editorItem == null) {
                                                        int position = stickerObj.getInteger("position");
                                                        // isHot is an int flag: 0 maps to false and any
                                                        // other value (1, 2, -1) to true; it must be present
                                                        // or unboxing throws.
                                                        int hot = stickerObj.getInteger("isHot");
                                                        String thumbPath = stickerObj.getString("thumbPath");
                                                        String highRes = "file:///android_asset/editor_posters/" + stickerObj.getString("highRes");
                                                        DownloadGroupItem item = new DownloadGroupItem(stickerId, "poster_cover", stickerName);
                                                        item.versionCode = stickerVersion;
                                                        item.groupName = name;
                                                        item.thumbPath = thumbPath;
                                                        item.localPath = highRes;
                                                        item.downloaded = true;
                                                        item.downloadState = 0;
                                                        item.position = position;
                                                        item.isHot = hot != 0;
                                                        insertEditorList.add(item);
                                                    } else {
                                                        // On a version change the item update also sets
                                                        // downloaded back to true, which the cover update
                                                        // does not do.
                                                        if (!editorItem.versionCode.equals(stickerVersion)) {
                                                            int position = stickerObj.getInteger("position");
                                                            int hot = stickerObj.getInteger("isHot");
                                                            String thumbPath = stickerObj.getString("thumbPath");
                                                            String highRes = "file:///android_asset/editor_posters/" + stickerObj.getString("highRes");
                                                            editorItem.versionCode = stickerVersion;
                                                            editorItem.thumbPath = thumbPath;
                                                            editorItem.downloadState = 0;
                                                            editorItem.localPath = highRes;
                                                            editorItem.position = position;
                                                            editorItem.downloaded = true;
                                                            editorItem.isHot = hot != 0;
                                                            updateEditorList.add(editorItem);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // The three batch writes share one try: a throw in
                                // insertPosterCovers skips the two updates after it, the message
                                // is logged under the tag AppPosterParserTask, and the version is
                                // still saved.
                                try {
                                    editorDao.insertPosterCovers(insertPosterCover);
                                    editorDao.updatePosterCovers(updatePosterCover);
                                    editorDao.updateDownloadGroupItems(updateEditorList);
                                } catch (Exception e){
                                    Log.e("AppPosterParserTask", "onChanged e="+e.getMessage());
                                    e.printStackTrace();
                                }
                                // New items are inserted one call at a time, so a failing insert
                                // is caught on its own and the remaining items are still written.
                                for (DownloadGroupItem item : insertEditorList) {
                                    try {
                                        editorDao.insertDownloadGroupItem(item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (editorDao.findDownloadGroupItem(item.id) != null) {
                                            // 当前存在后，更新记录
                                            editorDao.updateDownloadGroupItem(item);
                                        }
                                    }
                                }
                            }
                            // 保存版本号
                            sp.edit().putString("appPosterVersionCode", versionCode).apply();
                        }
                    }
                } catch (Exception e) {
                    // Any exception reaching here leaves the version unsaved, so the poster file
                    // is parsed again next time.
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Same flow as the sticker branch, using the poster_cover category and the poster parser
     * worker class; the import result is not consulted.
     */
    private void onPostExecutePoster(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (listener != null){
            String url;
            String mirrorUrl;
            // The same static boolean as the other branches chooses the address pair, and in its
            // first pair primary and mirror are identical.
            if (com.bumptech.glide.c_2.b) {
                url = "https://cdn-cn.example/photolib/poster_collage/poster_2.json";
                mirrorUrl = "https://cdn-cn.example/photolib/poster_collage/poster_2.json";
            } else {
                url = "https://cdn-global.example/photolib/poster_collage/poster_2.json";
                mirrorUrl = "https://mirror.example/photolib/poster_collage/poster_2.json";
            }
            DownLoadConfigFileWorker.enqueue(EditorApp.context, url, mirrorUrl,
                    "poster_cover", PosterCollageConfigParserWorker.class);
        }
        // Cleared whether or not a download was enqueued.
        listener = null;
    }

    /**
     * Imports editor_splicings/app_splicing.json under the appSplicingVersionCode preference.
     * Splicing covers and items are inserted or updated but never deleted, with writes made
     * through DAO methods only.
     */
    private Boolean doInBackgroundSplicing() {
        Context context = EditorApp.context;
        if (context != null){
            DownloadDao editorDao = DownloadDatabaseHolder.getInstance(context).getDao();
            if (editorDao != null) {
                AssetManager assetManager = context.getAssets();
                try {
                    InputStream inputStream = assetManager.open("editor_splicings/app_splicing.json");
                    String jsonString;
                    try {
                        // Same fallback as the other importers: only a missing StreamReader class
                        // switches to the manual copy below.
                        jsonString = StreamReader.readStream(inputStream);
                    } catch(NoClassDefFoundError e){
                        ByteArrayOutputStream result = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = inputStream.read(buffer)) != -1) {
                            result.write(buffer, 0, length);
                        }
                        jsonString = result.toString();
                    }
                    // 解析数据
                    JSONObject jsonO = JSON.parseObject(jsonString);
                    if (jsonO != null) {
                        String versionCode = jsonO.getString("versionCode");
                        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                        String spVersion = sp.getString("appSplicingVersionCode", "0");
                        // A matching stored version skips all parsing and writes for splicings
                        // only; the other catalogues keep their own keys.
                        if (!spVersion.equals(versionCode)) {
                            JSONArray stickerGroupArray = jsonO.getJSONArray("splicingGroup");
                            // When splicingGroup is absent nothing is written, yet the version is
                            // still saved below.
                            if (stickerGroupArray != null) {
                                ArrayList<SplicingCover> insertPosterCover = new ArrayList<>();
                                ArrayList<SplicingCover> updatePosterCover = new ArrayList<>();
                                ArrayList<SplicingItem> insertEditorList = new ArrayList<>();
                                ArrayList<SplicingItem> updateEditorList = new ArrayList<>();

                                int length = stickerGroupArray.size();
                                for (int i = 0; i < length; i++) {
                                    JSONObject stickerGroupObj = stickerGroupArray.getJSONObject(i);
                                    if (stickerGroupObj != null) {
                                        // getInteger is unboxed here, so a cover without id throws
                                        // and aborts the import before any write.
                                        final long id = stickerGroupObj.getInteger("id");
                                        String name = stickerGroupObj.getString("name");
                                        String groupVersion = stickerGroupObj.getString("versionCode");
                                        // An existing splicing cover is refreshed only when its
                                        // versionCode differs from the file's.
                                        SplicingCover editorGroup = editorDao.findSplicingCover(id);
                                        if (editorGroup == null) {
                                            String thumbPath = "file:///android_asset/editor_splicings/" + stickerGroupObj.getString("thumbPath");
                                            String highRes = "file:///android_asset/editor_splicings/" + stickerGroupObj.getString("highRes");
                                            int position = stickerGroupObj.getInteger("position");
                                            // 处理本地数据插入，只进行插入，更新，不进行删除
                                            SplicingCover posterCover = new SplicingCover(id, "splicing_cover", name);
                                            posterCover.thumbPath = thumbPath;
                                            posterCover.downloadState = 0;
                                            posterCover.highResPath = highRes;
                                            posterCover.downloaded = true;
                                            posterCover.versionCode = groupVersion;
                                            posterCover.position = position;
                                            insertPosterCover.add(posterCover);
                                        } else {
                                            // The update path leaves downloaded at its stored
                                            // value and resets downloadState to 0.
                                            if (!groupVersion.equals(editorGroup.versionCode)) {
                                                String thumbPath = "file:///android_asset/editor_splicings/" + stickerGroupObj.getString("thumbPath");
                                                String highRes = "file:///android_asset/editor_splicings/" + stickerGroupObj.getString("highRes");
                                                int position = stickerGroupObj.getInteger("position");
                                                editorGroup.thumbPath = thumbPath;
                                                editorGroup.downloadState = 0;
                                                editorGroup.highResPath = highRes;
                                                editorGroup.versionCode = groupVersion;
                                                editorGroup.position = position;
                                                updatePosterCover.add(editorGroup);
                                            }
                                        }
                                        // Splicing items are read for every cover, whatever the
                                        // cover's own version.
                                        JSONArray stickerArray = stickerGroupObj.getJSONArray("splicingSticker");
                                        if (stickerArray != null){
                                            int stickerLength = stickerArray.size();
                                            for (int j = 0; j < stickerLength; j++) {
                                                JSONObject stickerObj = stickerArray.getJSONObject(j);
                                                if (stickerObj != null) {
                                                    long stickerId = stickerObj.getInteger("id");
                                                    String stickerName = stickerObj.getString("name");
                                                    String stickerVersion = stickerObj.getString("versionCode");
                                                    // New splicing items get the category string
                                                    // splicing_cover, the same one used when enqueuing
                                                    // the remote splicing download.
                                                    SplicingItem editorItem = editorDao.findSplicingItem(stickerId);
                                                    if (editorItem == null) {
                                                        int position = stickerObj.getInteger("position");
                                                        int hot = stickerObj.getInteger("isHot");
                                                        // isSvg is an int flag here, converted with != 0 (0
                                                        // gives false, 1 gives true), unlike the sticker
                                                        // import, which reads a JSON boolean.
                                                        int isSvg = stickerObj.getInteger("isSvg");
                                                        // Both paths use the editor_splicings asset URL
                                                        // whatever isSvg says; the flag is only stored on
                                                        // the row.
                                                        String thumbPath = "file:///android_asset/editor_splicings/" + stickerObj.getString("thumbPath");
                                                        String highRes = "file:///android_asset/editor_splicings/" + stickerObj.getString("highRes");

                                                        SplicingItem item = new SplicingItem(stickerId, "splicing_cover", stickerName);
                                                        item.versionCode = stickerVersion;
                                                        item.groupName = name;
                                                        item.thumbPath = thumbPath;
                                                        item.localPath = highRes;
                                                        item.downloaded = true;
                                                        item.downloadState = 0;
                                                        item.position = position;
                                                        item.isHot = hot != 0;
                                                        item.isSvg = isSvg != 0;
                                                        insertEditorList.add(item);
                                                    } else {
                                                        // With stored "1" and file "2", paths, position,
                                                        // isHot and isSvg are overwritten; downloaded keeps
                                                        // its stored value.
                                                        if (!editorItem.versionCode.equals(stickerVersion)) {
                                                            int position = stickerObj.getInteger("position");
                                                            int hot = stickerObj.getInteger("isHot");
                                                            int isSvg = stickerObj.getInteger("isSvg");
                                                            String thumbPath = "file:///android_asset/editor_splicings/" + stickerObj.getString("thumbPath");
                                                            String highRes = "file:///android_asset/editor_splicings/" + stickerObj.getString("highRes");
                                                            editorItem.versionCode = stickerVersion;
                                                            editorItem.thumbPath = thumbPath;
                                                            editorItem.downloadState = 0;
                                                            editorItem.localPath = highRes;
                                                            editorItem.position = position;
                                                            editorItem.isHot = hot != 0;
                                                            editorItem.isSvg = isSvg != 0;
                                                            updateEditorList.add(editorItem);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // A throw in insertSplicingCovers skips the two updates after it;
                                // the message is logged under the tag AppSplicingParserTask and
                                // the version is still saved.
                                try {
                                    editorDao.insertSplicingCovers(insertPosterCover);
                                    editorDao.updateSplicingCovers(updatePosterCover);
                                    editorDao.updateSplicingItems(updateEditorList);
                                } catch (Exception e){
                                    Log.e("AppSplicingParserTask", "onChanged e="+e.getMessage());
                                    e.printStackTrace();
                                }
                                // Each new splicing item is inserted separately, so one failing
                                // insert does not stop the others.
                                for (SplicingItem item : insertEditorList) {
                                    try {
                                        editorDao.insertSplicingItem(item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (editorDao.findSplicingItem(item.id) != null) {
                                            // 当前存在后，更新记录
                                            editorDao.updateSplicingItem(item);
                                        }
                                    }
                                }
                            }
                            // 保存版本号
                            sp.edit().putString("appSplicingVersionCode", versionCode).apply();
                        }
                    }
                } catch (Exception e) {
                    // Any exception reaching here leaves the version unsaved, so the splicing file
                    // is parsed again next time.
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Enqueues the remote splicing catalogue under splicing_cover with the splicing parser worker,
     * but only while listener is set.
     */
    private void onPostExecuteSplicing(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (listener != null){
            String url;
            String mirrorUrl;
            if (com.bumptech.glide.c_2.b) {
                url = "https://cdn-cn.example/photolib/splicing_collage/splicing.json";
                mirrorUrl = "https://cdn-cn.example/photolib/splicing_collage/splicing.json";
            } else {
                url = "https://cdn-global.example/photolib/splicing_collage/splicing.json";
                mirrorUrl = "https://mirror.example/photolib/splicing_collage/splicing.json";
            }
            DownLoadConfigFileWorker.enqueue(EditorApp.context, url, mirrorUrl,
                    "splicing_cover", SplicingCollageConfigParserWorker.class);
        }
        // Cleared whether or not a download was enqueued.
        listener = null;
    }

    /**
     * Imports editor_frees/app_free.json under the appFreeVersionCode preference. Free backgrounds
     * and their items are inserted or updated but never deleted, with writes made through DAO
     * methods only.
     */
    private Boolean doInBackgroundFree(Void ... voids) {
        Context context = EditorApp.context;
        if (context != null){
            DownloadDao editorDao = DownloadDatabaseHolder.getInstance(context).getDao();
            if (editorDao != null) {
                AssetManager assetManager = context.getAssets();
                try {
                    InputStream inputStream = assetManager.open("editor_frees/app_free.json");
                    String jsonString;
                    try {
                        // Same fallback as the other importers: only a missing StreamReader class
                        // switches to the manual copy below.
                        jsonString = StreamReader.readStream(inputStream);
                    } catch(NoClassDefFoundError e){
                        ByteArrayOutputStream result = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = inputStream.read(buffer)) != -1) {
                            result.write(buffer, 0, length);
                        }
                        jsonString = result.toString();
                    }
                    // 解析数据
                    JSONObject jsonO = JSON.parseObject(jsonString);
                    if (jsonO != null) {
                        String versionCode = jsonO.getString("versionCode");
                        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                        String spVersion = sp.getString("appFreeVersionCode", "0");
                        // A matching stored version skips all parsing and writes for free
                        // backgrounds only.
                        if (!spVersion.equals(versionCode)) {
                            JSONArray stickerGroupArray = jsonO.getJSONArray("freeGroup");
                            // When freeGroup is absent nothing is written, yet the version is
                            // still saved below.
                            if (stickerGroupArray != null) {
                                ArrayList<FreeBackground> insertPosterCover = new ArrayList<>();
                                ArrayList<FreeBackground> updatePosterCover = new ArrayList<>();
                                ArrayList<DownloadItem> insertEditorList = new ArrayList<>();
                                ArrayList<DownloadItem> updateEditorList = new ArrayList<>();

                                int length = stickerGroupArray.size();
                                for (int i = 0; i < length; i++) {
                                    JSONObject stickerGroupObj = stickerGroupArray.getJSONObject(i);
                                    if (stickerGroupObj != null) {
                                        // getInteger is unboxed here, so a background without id
                                        // throws and aborts the import before any write.
                                        final long id = stickerGroupObj.getInteger("id");
                                        String name = stickerGroupObj.getString("name");
                                        String groupVersion = stickerGroupObj.getString("versionCode");
                                        // An existing background is refreshed only when its
                                        // versionCode differs from the file's.
                                        FreeBackground editorGroup = editorDao.findFreeBackground(id);

                                        if (editorGroup == null) {
                                            String thumbPath = "file:///android_asset/editor_frees/" + stickerGroupObj.getString("thumbPath");
                                            String highRes = "file:///android_asset/editor_frees/" + stickerGroupObj.getString("highRes");
                                            int position = stickerGroupObj.getInteger("position");
                                            // 处理本地数据插入，只进行插入，更新，不进行删除
                                            FreeBackground posterCover = new FreeBackground(id, "free_background", name);
                                            posterCover.thumbPath = thumbPath;
                                            posterCover.downloadState = 0;
                                            posterCover.highResPath = highRes;
                                            posterCover.downloaded = true;
                                            posterCover.versionCode = groupVersion;
                                            posterCover.position = position;
                                            insertPosterCover.add(posterCover);
                                        } else {
                                            // The update path leaves downloaded at its stored
                                            // value and resets downloadState to 0.
                                            if (!groupVersion.equals(editorGroup.versionCode)) {
                                                String thumbPath = "file:///android_asset/editor_frees/" + stickerGroupObj.getString("thumbPath");
                                                String highRes = "file:///android_asset/editor_frees/" + stickerGroupObj.getString("highRes");
                                                int position = stickerGroupObj.getInteger("position");
                                                editorGroup.thumbPath = thumbPath;
                                                editorGroup.downloadState = 0;
                                                editorGroup.highResPath = highRes;
                                                editorGroup.versionCode = groupVersion;
                                                editorGroup.position = position;
                                                updatePosterCover.add(editorGroup);
                                            }
                                        }
                                        // Items are read for every background, whatever the
                                        // background's own version.
                                        JSONArray stickerArray = stickerGroupObj.getJSONArray("freeSticker");
                                        if (stickerArray != null){
                                            int stickerLength = stickerArray.size();
                                            for (int j = 0; j < stickerLength; j++) {
                                                JSONObject stickerObj = stickerArray.getJSONObject(j);
                                                if (stickerObj != null) {
                                                    long stickerId = stickerObj.getInteger("id");
                                                    String stickerName = stickerObj.getString("name");
                                                    String stickerVersion = stickerObj.getString("versionCode");
                                                    // Free items are stored as DownloadItem rows with
                                                    // category free_background and carry no hot or svg
                                                    // flag; position must be present or unboxing throws.
                                                    DownloadItem editorItem = editorDao.findDownloadItem(stickerId);
                                                    if (editorItem == null) {
                                                        int position = stickerObj.getInteger("position");
                                                        String thumbPath = "file:///android_asset/editor_frees/" + stickerObj.getString("thumbPath");
                                                        String highRes = "file:///android_asset/editor_frees/" + stickerObj.getString("highRes");
                                                        DownloadItem item = new DownloadItem(stickerId, "free_background", stickerName);
                                                        item.versionCode = stickerVersion;
                                                        item.groupName = name;
                                                        item.thumbPath = thumbPath;
                                                        item.localPath = highRes;
                                                        item.downloaded = true;
                                                        item.downloadState = 0;
                                                        item.position = position;
                                                        insertEditorList.add(item);
                                                    } else {
                                                        // With a changed version, paths and position are
                                                        // rewritten and downloadState is reset to 0; name
                                                        // and groupName keep their stored values.
                                                        if (!editorItem.versionCode.equals(stickerVersion)) {
                                                            int position = stickerObj.getInteger("position");
                                                            String thumbPath = "file:///android_asset/editor_frees/" + stickerObj.getString("thumbPath");
                                                            String highRes = "file:///android_asset/editor_frees/" + stickerObj.getString("highRes");
                                                            editorItem.versionCode = stickerVersion;
                                                            editorItem.thumbPath = thumbPath;
                                                            editorItem.downloadState = 0;
                                                            editorItem.localPath = highRes;
                                                            editorItem.position = position;
                                                            updateEditorList.add(editorItem);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // A throw in insertFreeBackgrounds skips the two updates after it;
                                // unlike the poster and splicing imports, nothing is logged under
                                // a tag, and the version is still saved.
                                try {
                                    editorDao.insertFreeBackgrounds(insertPosterCover);
                                    editorDao.updateFreeBackgrounds(updatePosterCover);
                                    editorDao.updateDownloadItems(updateEditorList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Each new item is inserted separately, so one failing insert does
                                // not stop the others.
                                for (DownloadItem item : insertEditorList) {
                                    try {
                                        editorDao.insertDownloadItem(item);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (editorDao.findDownloadItem(item.id) != null) {
                                            // 当前存在后，更新记录
                                            editorDao.updateDownloadItem(item);
                                        }
                                    }
                                }
                            }
                            // 保存版本号
                            sp.edit().putString("appFreeVersionCode", versionCode).apply();
                        }
                    }
                } catch (Exception e) {
                    // Any exception reaching here leaves the version unsaved, so the free
                    // background file is parsed again next time.
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Enqueues the remote free background catalogue under free_background with the free collage
     * parser worker, but only while listener is set.
     */
    private void onPostExecuteFree(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (listener != null){
            String url;
            String mirrorUrl;
            if (com.bumptech.glide.c_2.b) {
                url = "https://cdn-cn.example/photolib/background_free_collage_test/free.json";
                mirrorUrl = "https://cdn-cn.example/photolib/background_free_collage_test/free.json";
            } else {
                url = "https://cdn-global.example/photolib/background_free_collage_test/free.json";
                mirrorUrl = "https://mirror.example/photolib/background_free_collage_test/free.json";
            }
            DownLoadConfigFileWorker.enqueue(EditorApp.context, url, mirrorUrl,
                    "free_background", FreeCollageConfigParserWorker.class);
        }
        // Cleared whether or not a download was enqueued.
        listener = null;
    }
}
