package com.fenvaro.lib.photos.download.remote;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * Downloads one shop config file (the group list of stickers, posters, splicing templates or free
 * backgrounds) to filesDir/config/&lt;type&gt;.json, trying the mirror when the first address
 * fails. The file path goes out under "key_result_file_path", with "type", to the parser worker
 * chained after it by {@link #enqueue}.
 */
public class DownLoadConfigFileWorker extends BaseDownLoadWork {

    public DownLoadConfigFileWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result download(OkHttpClient client, @NonNull Context context) {
        String url = getInputData().getString("url");
        String mirrorUrl = getInputData().getString("mirrorUrl");
        String type = getInputData().getString("type");
        if (url == null || type == null) {
            return ListenableWorker.Result.failure();
        }
        // The hosts in the given addresses are placeholders: the files are fetched from the
        // download server setting, under the same "photolib/" paths.
        url = DownloadServer.baseUrl + url.substring(url.indexOf("photolib/"));
        if (mirrorUrl != null) {
            mirrorUrl = DownloadServer.baseUrl + mirrorUrl.substring(mirrorUrl.indexOf("photolib/"));
        }
        File dir = new File(context.getFilesDir(), "config");
        if (!dir.exists() && !dir.mkdirs()) {
            return ListenableWorker.Result.failure();
        }
        File file = new File(dir, type + ".json");
        boolean ok = downloadFile(client, file, url);
        if (!ok && mirrorUrl != null && !mirrorUrl.equals(url)) {
            ok = downloadFile(client, file, mirrorUrl);
        }
        if (!ok) {
            return ListenableWorker.Result.failure();
        }
        Data output = new Data.Builder()
                .putString("key_result_file_path", file.getPath())
                .putString("type", type)
                .build();
        return ListenableWorker.Result.success(output);
    }

    /** Queues the download of the config at url (mirrorUrl as fallback), then parserWorker on it. */
    public static void enqueue(Context context, String url, String mirrorUrl, String type,
                               Class<? extends ListenableWorker> parserWorker) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        Data input = new Data.Builder()
                .putString("url", url)
                .putString("mirrorUrl", mirrorUrl)
                .putString("type", type)
                .build();
        OneTimeWorkRequest download = new OneTimeWorkRequest.Builder(DownLoadConfigFileWorker.class)
                .setConstraints(constraints)
                .setInputData(input)
                .addTag(type)
                .build();
        OneTimeWorkRequest parse = new OneTimeWorkRequest.Builder(parserWorker)
                .addTag(type)
                .build();
        WorkManager.getInstance(context.getApplicationContext())
                .beginWith(download)
                .then(parse)
                .enqueue();
    }
}
