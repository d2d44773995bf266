package com.google.android.gms.internal.ads;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Small helpers that the build moved out of their callers: interpolation, string building and
 * starting a fragment transaction.
 */
public final class nC {

    private nC() {
    }

    /** (to - from) * fraction + base: linear interpolation. */
    public static float b(float to, float from, float fraction, float base) {
        return (to - from) * fraction + base;
    }

    /** center - size * scale / divisor: the start of a scaled span centred on center. */
    public static float C(float size, float scale, float divisor, float center) {
        return center - (size * scale) / divisor;
    }

    public static FragmentTransaction e(FragmentManager manager, FragmentManager owner) {
        return manager.beginTransaction();
    }

    /** message followed by the value. */
    public static String h(Object value, String message) {
        return message + value;
    }

    public static String j(String head, String middle, String tail, int first, int second) {
        return head + first + middle + second + tail;
    }

    public static String k(Object value) {
        return String.valueOf(value);
    }

    public static StringBuilder m(String head, Object value, String tail) {
        return new StringBuilder(head).append(value).append(tail);
    }
}
