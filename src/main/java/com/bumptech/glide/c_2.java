package com.bumptech.glide;

/**
 * Shared region setting: b selects the mainland-China servers for downloads and sticker lists.
 * It is false (the global servers) unless the system property fenvaro.region.china is "true".
 */
public final class c_2 {
    private c_2() {
    }

    public static boolean b = Boolean.parseBoolean(System.getProperty("fenvaro.region.china", "false"));
}
