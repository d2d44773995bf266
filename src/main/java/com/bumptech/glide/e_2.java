package com.bumptech.glide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import giftdata.GiftItem;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

/**
 * The cross-promotion (gift) settings and the cached lists read from the promotion server's files.
 * The server's address pieces are not in the code: b (base URL), d (gift list path), g (dialog list
 * path part) and e (the app's key for the server) are read from system properties
 * fenvaro.promotion.baseUrl, .giftPath, .dialogPath and .appKey, so a setting can point them at a
 * local server; left empty, no list is fetched and only cached lists are shown.
 */
public final class e_2 {
    public static String b = System.getProperty("fenvaro.promotion.baseUrl", "");
    public static String d = System.getProperty("fenvaro.promotion.giftPath", "");
    public static String g = System.getProperty("fenvaro.promotion.dialogPath", "");
    public static String e = System.getProperty("fenvaro.promotion.appKey", "");

    /** Set to skip reading the cached lists from disk. */
    public static boolean h;

    /** Cached gift list (GiftItem), null until read. */
    public static ArrayList m;

    /** Cached dialog list, null until read. */
    public static ArrayList n;

    /** Tag put into the store referrer of a promotion tap. */
    /** Whether a gift's icon is fetched from the promotion server (a URL) rather than bundled. */
    public static boolean s(String icon) {
        return icon != null && (icon.startsWith("http://") || icon.startsWith("https://"));
    }

    public static String m() {
        return System.getProperty("fenvaro.promotion.referrerTag", "");
    }

    /**
     * Gives the switch view the cached gifts (with none it stays hidden) and starts its turn: one gift's icon at a
     * time, loaded through the gift icon loader into the switch view's callback (CallbackAdapter mode 4: icon, point,
     * entry animation, next gift).
     */
    public static void A(Activity activity, GiftSwitchView view) {
        if (activity == null || view == null) {
            return;
        }
        List<GiftItem> gifts = new ArrayList<>();
        if (m != null) {
            for (Object o : m) {
                if (o instanceof GiftItem) {
                    gifts.add((GiftItem) o);
                }
            }
        }
        view.setGifts(gifts);
        view.start(new androidx.work.impl.model.c_2(29), e);
    }

    /** Opens the store page of packageName with the given referrer suffix. */
    public static void q(Activity activity, String packageName, String referrer) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + referrer));
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
