package com.bumptech.glide;

import androidx.fragment.app.FragmentActivity;

import com.fenvaro.camera.makeup.app.InAppBillingAndAdsManager;

import kotlin.jvm.functions.Function0;

/**
 * Small shared helpers: value comparison for the sorters, the sticker server's base URL and the
 * paid-item unlock. The server's address is not in the code: g() reads the system property
 * fenvaro.sticker.baseUrl, so a setting can point it at a local server; left empty, downloads fail.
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

    /**
     * Unlocks a paid item through the billing manager; the callback runs only when unlocked.
     * The last argument is the caller's default-argument mask and changes nothing here.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void k(InAppBillingAndAdsManager manager, FragmentActivity activity, Function0 callback, int mask) {
        manager.unlock(activity, callback);
    }
}
