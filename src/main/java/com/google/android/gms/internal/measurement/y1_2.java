package com.google.android.gms.internal.measurement;

/** The editor's current style type, passed on to the shop screens ("default" unless set). */
public final class y1_2 {
    public static String c = "default";

    private y1_2() {
    }
}
