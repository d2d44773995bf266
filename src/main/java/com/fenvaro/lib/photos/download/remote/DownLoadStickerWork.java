/*
 * Downloads one sticker group as a background work request. The download method reads the group
 * name from the input data. It loads the group's stored stickers and its StickerGroup row through
 * the DAO's Room database. If no stickers are stored, it fetches sticker.json from two URL
 * prefixes and inserts the parsed stickers. It then downloads the group thumbnail and every
 * sticker file that is missing, trying the d_2.g() prefix whenever the d_2.h() one fails, and
 * publishes percentage progress after each sticker. At the end it writes back the updated stickers
 * and the group row, now marked downloaded with a timestamp.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.util.BeanAttrs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.d_2;
import com.google.android.gms.internal.ads.nC;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import model.BaseItem;
import model.EditorGroupItem;
import model.EditorItem;

import fileutil.FileNameUtil;
import fileutil.FileUtil;

import app.dispatch2.ValueHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownLoadStickerWork extends BaseDownLoadWork {

    public DownLoadStickerWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns success without doing anything when the group name, the DAO or the StickerGroup row
     * is missing. Returns Failure when no sticker list could be stored, when a sticker has no
     * target file, or when a sticker fails on both prefixes. The client passed in is used only for
     * file downloads; the sticker.json fetch builds its own client.
     */
    @NonNull
    @Override
    public final ListenableWorker.Result download(OkHttpClient client, Context context) {
        String groupName = getInputData().getString("groupName");
        DownloadDao downloadDao = DownloadDatabaseHolder.getInstance(context).getDao();
        // Success rather than failure ends the request without WorkManager treating it as failed
        // or retrying it.
        if (null == groupName || null == downloadDao) {
            return ListenableWorker.Result.success();
        }
        // Read before the group row. If this list is empty, it is filled from the network below
        // and then read again.
        List<EditorItem> stickerEntities = downloadDao.getStickersByGroupName(groupName);

        // Load the sticker group row whose file name matches the requested group
        RoomSQLiteQuery groupQuery = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1);
        groupQuery.bindString(1, groupName);
        RoomDatabase database = downloadDao.database;
        // Room throws here if the call runs inside a suspending transaction, so this blocking
        // query must stay off that path.
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, groupQuery, false);
        EditorGroupItem stickerGroupEntity;
        try {
            // Each column index is looked up once. getColumnIndexOrThrow throws if a column is
            // absent, and the finally block still closes the cursor before the exception leaves
            // download.
            int storeImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storeImg");
            int needPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needPay");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            int bgColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bgColor");
            int enNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enName");
            int downloadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadTime");
            int shopPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shopPosition");
            int displayImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "displayImg");
            int modelImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modelImg");
            int stickerSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stickerSize");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
            int downloadPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
            int downloadedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloaded");
            int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localPath");
            int groupNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "groupName");
            int downloadTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadType");
            int thumbPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbPath");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            // Only the first matching row is mapped. Any further rows with the same fileName are
            // ignored.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                // Text columns go through isNull so that SQL NULL stays null. Numeric columns are
                // read directly.
                String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
                String downloadType = cursor.isNull(downloadTypeIndex) ? null : cursor.getString(downloadTypeIndex);
                stickerGroupEntity = new EditorGroupItem(id, downloadType, fileName);
                stickerGroupEntity.storeImg = cursor.isNull(storeImgIndex) ? null : cursor.getString(storeImgIndex);
                // Booleans are stored as INTEGER, so any nonzero value maps to true.
                stickerGroupEntity.needPay = cursor.getInt(needPayIndex) != 0;
                stickerGroupEntity.type = cursor.getInt(typeIndex);
                stickerGroupEntity.position = cursor.getLong(positionIndex);
                stickerGroupEntity.bgColor = cursor.isNull(bgColorIndex) ? null : cursor.getString(bgColorIndex);
                stickerGroupEntity.enName = cursor.isNull(enNameIndex) ? null : cursor.getString(enNameIndex);
                stickerGroupEntity.downloadTime = cursor.getLong(downloadTimeIndex);
                stickerGroupEntity.shopPosition = cursor.getInt(shopPositionIndex);
                stickerGroupEntity.displayImg = cursor.isNull(displayImgIndex) ? null : cursor.getString(displayImgIndex);
                stickerGroupEntity.modelImg = cursor.isNull(modelImgIndex) ? null : cursor.getString(modelImgIndex);
                stickerGroupEntity.stickerSize = cursor.getInt(stickerSizeIndex);
                stickerGroupEntity.downloadPath = cursor.isNull(downloadPathIndex) ? null : cursor.getString(downloadPathIndex);
                stickerGroupEntity.downloaded = cursor.getInt(downloadedIndex) != 0;
                stickerGroupEntity.localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                stickerGroupEntity.groupName = cursor.isNull(groupNameIndex) ? null : cursor.getString(groupNameIndex);
                stickerGroupEntity.thumbPath = cursor.isNull(thumbPathIndex) ? null : cursor.getString(thumbPathIndex);
                stickerGroupEntity.versionCode = cursor.isNull(versionCodeIndex) ? null : cursor.getString(versionCodeIndex);
            } else {
                stickerGroupEntity = null;
            }
        } finally {
            // Runs even when a column lookup throws. It closes the cursor and returns the query
            // object to Room's pool.
            cursor.close();
            groupQuery.release();
        }
        if (null == stickerGroupEntity) {
            return ListenableWorker.Result.success();
        }

        // The network fetch happens only when the database holds no stickers for this group.
        if (stickerEntities.isEmpty()) {
            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
            OkHttpClient httpClient = new OkHttpClient(httpBuilder);
            boolean downloadResult = false;
            String urlAbroad = d_2.h() + "STICKER/" + groupName + "/sticker.json";
            String urlChina = d_2.g() + "STICKER/" + groupName + "/sticker.json";
            // Index 0 requests the first URL and index 1 the second. Both iterations run, and a
            // missing body or a request or parse error on one simply moves on to the next.
            for (int index = 0; index <= 1; index++) {
                Request request;
                if (index == 0) {
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(urlAbroad);
                    request = requestBuilder.build();
                } else {
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(urlChina);
                    request = requestBuilder.build();
                }
                JSONObject resultObject;
                try {
                    // FirebasePerfOkHttpClient.execute runs the call synchronously while recording
                    // it for Firebase Performance Monitoring.
                    Response response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
                    ResponseBody body = response.body();
                    if (null == body) {
                        continue;
                    }
                    String result = body.string();
                    resultObject = JSON.parseObject(result);
                } catch (Exception e) {
                    continue;
                }
                try {
                    // The top-level versionCode is copied onto every sticker from this response.
                    String data = resultObject.getString("versionCode");
                    JSONArray stickerJsonArray = resultObject.getJSONArray("sticker");
                    if (stickerJsonArray != null) {
                        int size = stickerJsonArray.size();
                        List<EditorItem> stickers = new ArrayList<>();

                        for (int i = 0; i < size; i++) {
                            JSONObject stickerObject = stickerJsonArray.getJSONObject(i);
                            // getLongValue yields 0 for a missing id. position and isSvg come back
                            // as boxed values, so a sticker lacking either throws on unboxing, and
                            // the catch below drops the whole response.
                            long id = stickerObject.getLongValue("id");
                            String name = stickerObject.getString("name");
                            long position = stickerObject.getLong("position");
                            String thumbPath = stickerObject.getString("thumbPath");
                            String downloadPath = stickerObject.getString("downloadPath");
                            boolean svg = stickerObject.getBoolean("isSvg");
                            EditorItem editorEntity = new EditorItem(id, "sticker", name);
                            editorEntity.versionCode = data;
                            editorEntity.groupName = groupName;
                            editorEntity.downloadPath = downloadPath;
                            editorEntity.thumbPath = thumbPath;
                            // Each new row starts as not downloaded, so the file loop below
                            // fetches every sticker.
                            editorEntity.downloaded = false;
                            editorEntity.type = 1;
                            editorEntity.isSvg = svg;
                            editorEntity.position = position;
                            stickers.add(editorEntity);
                        }
                        database.assertNotSuspendingTransaction();
                        // All stickers go in one transaction. setTransactionSuccessful must come
                        // before endTransaction for the insert to commit; if the insert throws,
                        // endTransaction rolls it back.
                        database.beginTransaction();
                        try {
                            downloadDao.stickerInsertionAdapter.insert(stickers);
                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                        // Set only once a response's sticker list is stored.
                        downloadResult = true;
                    }
                } catch (Exception e) {
                    // a parse or insert error leaves downloadResult as it was
                }
            }
            // Failure only when neither host's sticker list was stored.
            if (!downloadResult) {
                return new ListenableWorker.Result.Failure();
            }
            // Read again so the file loop works on the rows as they are stored.
            stickerEntities = downloadDao.getStickersByGroupName(groupName);
        }

        // When this is null the thumbnail step is skipped, and the stickers are still downloaded.
        String filePath = d_2.f(context);

        if (null != filePath) {
            File groupIcon = new File(BeanAttrs.concat(nC.k(filePath), File.separator, "sticker"));
            if (!groupIcon.exists()) {
                // mkdir creates only the last directory level. If a parent is missing,
                // createNewFile below throws an IOException, which is caught and logged.
                groupIcon.mkdir();
            }
            String fileName = stickerGroupEntity.fileName;
            if (null != fileName) {
                // A child string that starts with a separator still resolves under groupIcon,
                // giving groupIcon/fileName.
                File groupIconDir = new File(groupIcon, ValueHelper.concatTwo(File.separator, fileName));
                if (!groupIconDir.exists()) {
                    groupIconDir.mkdir();
                }
                String groupIconName = FileNameUtil.getFileName(stickerGroupEntity.thumbPath);
                File groupIconFile = new File(groupIconDir, groupIconName);
                try {
                    // Any earlier icon file is deleted first so createNewFile returns true and the
                    // icon is fetched again on every run.
                    if (groupIconFile.exists()) {
                        FileUtil.delete(groupIconFile);
                    }
                    if (groupIconFile.createNewFile()) {
                        // localPath changes only when one of the two downloads succeeds; otherwise
                        // it keeps its stored value.
                        boolean downloadResult = downloadFile(client, groupIconFile, d_2.h() + stickerGroupEntity.thumbPath);
                        if (!downloadResult) {
                            downloadResult = downloadFile(client, groupIconFile, d_2.g() + stickerGroupEntity.thumbPath);
                        }
                        if (downloadResult) {
                            stickerGroupEntity.localPath = groupIconFile.getPath();
                        }
                    }
                } catch (IOException ioException) {
                    // A thumbnail IOException is only logged. It never fails the work.
                    Log.i("downLoadStickerGroup", "IOException " + ioException.getMessage());
                }
            }
        }

        int total = stickerEntities.size();
        Map<String, Object> progressMap = new LinkedHashMap<>();
        for (int i = 0; i < total; i++) {
            BaseItem editorEntity = stickerEntities.get(i);
            // The first-prefix URL of this sticker, also used as the download key for progress.
            String downProgressKey = d_2.h() + editorEntity.downloadPath;
            boolean downloadResult = true;
            // A sticker not yet downloaded is always fetched. A downloaded one is fetched again
            // only when the file at its localPath no longer exists.
            if (!editorEntity.downloaded) {
                File stickerFile = getDownloadFile(context, editorEntity);
                if (null == stickerFile) {
                    // Returning here skips the save after the loop, so downloaded and localPath
                    // changes made earlier in this run are not written.
                    return new ListenableWorker.Result.Failure();
                }
                downloadResult = downloadFile(client, stickerFile, downProgressKey);
                if (!downloadResult) {
                    downloadResult = downloadFile(client, stickerFile, d_2.g() + editorEntity.downloadPath);
                }
                if (downloadResult) {
                    editorEntity.downloaded = true;
                    editorEntity.localPath = stickerFile.getPath();
                }
            } else {
                File file = new File(editorEntity.localPath);
                if (!file.exists()) {
                    File stickerFile = getDownloadFile(context, editorEntity);
                    if (null == stickerFile) {
                        return new ListenableWorker.Result.Failure();
                    }
                    downloadResult = downloadFile(client, stickerFile, downProgressKey);
                    if (!downloadResult) {
                        downloadResult = downloadFile(client, stickerFile, d_2.g() + editorEntity.downloadPath);
                    }
                    if (downloadResult) {
                        editorEntity.downloaded = true;
                        editorEntity.localPath = stickerFile.getPath();
                    }
                }
            }
            // A sticker that failed on both prefixes fails the work, and as above the earlier
            // updates in this run are not saved.
            if (!downloadResult) {
                return new ListenableWorker.Result.Failure();
            }
            // Example: with total 4, i = 0 gives 1 / 4 * 100 = 25.0 and i = 3 gives 100.0. When
            // total is 0 the loop body never runs, so there is no division by zero.
            float percentage = (i + 1) * 1.0f / total * 100;
            // The same map is reused on each pass. The three puts overwrite the same keys, so each
            // Data holds only the current values.
            progressMap.put("key-download-group-name", groupName);
            progressMap.put("key-download-state", 2);
            progressMap.put("key-download-progress", percentage);
            Data data = new Data(progressMap);
            Data.Companion.toByteArrayInternalV1(data);
            // Publishes the progress to WorkManager observers without waiting for it to be stored.
            setProgressAsync(data);
        }
        // Saves the downloaded flag and localPath set on each sticker above.
        downloadDao.insertStickerEntities(stickerEntities);
        stickerGroupEntity.downloaded = true;
        // Wall-clock milliseconds of this completion.
        stickerGroupEntity.downloadTime = System.currentTimeMillis();
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The group row is written in its own transaction after the stickers.
            downloadDao.stickerGroupInsertionAdapter.insert(stickerGroupEntity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return ListenableWorker.Result.success();
    }
}
