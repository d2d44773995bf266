/*
 * Background loader for the gift list. doInBackground downloads the list into gift.xml in dir when
 * the first argument starts with "http", then parses whatever gift.xml holds, so a failed download
 * falls back to the cached copy. The parsed list is assigned to e_2.m and returned. onPostExecute
 * hands it to the listener on the main thread, or hands null when the file is missing or does not
 * parse.
 */
package giftdata;

import android.app.Application;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.support.DataHolder;

/**
 * Loads the gift list: fetches the list file from the given URL into dir/gift.xml (skipped when the
 * URL has no server part), then reads dir/gift.xml, keeps it in e_2.m and hands it to the listener.
 */
public final class GiftLoadTask extends AsyncTask<String, Void, ArrayList> {
    private final Application application;
    private final String dir;
    private final String key;
    private final GiftLoadListener listener;

    public GiftLoadTask(Application application, String dir, String key, GiftLoadListener listener) {
        this.application = application;
        this.dir = dir;
        this.key = key;
        this.listener = listener;
    }

    @Override
    protected ArrayList doInBackground(String... urls) {
        File file = new File(dir, "gift.xml");
        // Only the first URL is used. With none, or with one not starting with "http", only the
        // cached file is read.
        String url = urls.length > 0 ? urls[0] : null;
        if (url != null && url.startsWith("http")) {
            fetch(url, file);
        }
        if (isCancelled() || !file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ArrayList gifts = new DataHolder(application.getApplicationContext(), 1).parseXml(in);
            com.bumptech.glide.e_2.m = gifts;
            return gifts;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /** Writes the list at url to file; on failure the cached file stays as it was. */
    public static void fetch(String url, File file) {
        HttpURLConnection conn = null;
        // The body goes to a .tmp sibling and replaces gift.xml only after a complete copy, so an
        // interrupted download never leaves a partial list behind.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
            // If the rename fails, the temp file is removed and the previous gift.xml is kept.
            if (!tmp.renameTo(file)) {
                tmp.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            tmp.delete();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(ArrayList gifts) {
        listener.setGifts(gifts);
    }
}
