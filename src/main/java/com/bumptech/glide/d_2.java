package com.bumptech.glide;

import androidx.fragment.app.FragmentActivity;

import com.fenvaro.camera.makeup.app.InAppBillingAndAdsManager;

import kotlin.jvm.functions.Function0;

/**
 * Small shared helpers: value comparison for the sorters, the sticker server's base URLs, the
 * materials folder and the paid-item unlock. The server's address is not in the code: g() and h()
 * read the system properties fenvaro.sticker.baseUrl and fenvaro.sticker.mirrorUrl, so a setting
 * can point them at a local server; left empty, downloads fail.
 */
public final class d_2 {
    private d_2() {
    }

    /** Compares two values, a null being less than any non-null value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int b(Comparable a, Comparable b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    /** The sticker server's base URL, to which the item paths are appended. */
    public static String g() {
        return System.getProperty("fenvaro.sticker.baseUrl", "");
    }

    /** The sticker server's second host (fenvaro.sticker.mirrorUrl), tried first; defaults to g(). */
    public static String h() {
        return System.getProperty("fenvaro.sticker.mirrorUrl", g());
    }

    /** The folder downloaded materials are kept in: the app's external files folder, else its files folder. */
    public static String f(android.content.Context context) {
        if (context == null) {
            return null;
        }
        java.io.File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir != null ? dir.getAbsolutePath() : null;
    }

    /**
     * Unlocks a paid item through the billing manager; the callback runs only when unlocked.
     * The last argument is the caller's default-argument mask and changes nothing here.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void k(InAppBillingAndAdsManager manager, FragmentActivity activity, Function0 callback, int mask) {
        manager.unlock(activity, callback);
    }

    /** Runs an ad step for activity on its UI thread. */
    public static void i(android.app.Activity activity, Runnable action) {
        activity.runOnUiThread(action);
    }
}
