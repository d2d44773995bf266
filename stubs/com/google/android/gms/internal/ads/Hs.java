// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

import java.math.BigInteger;

/** Poly1305 one-time authenticator. */
public final class Hs {
    private static final BigInteger P = BigInteger.ONE.shiftLeft(130).subtract(BigInteger.valueOf(5));

    private static BigInteger le(byte[] b, int off, int len, boolean pad) {
        byte[] be = new byte[len + 2];
        for (int i = 0; i < len; i++) be[len + 1 - i] = b[off + i];
        if (pad) be[1] = 1;
        return new BigInteger(be);
    }

    /** The app-set id lookup of kind 4 of app.sticker.ui.ProgressRunnable; with no SDK there is none. */
    public static v4_2 b(android.content.Context context, String packageName, String versionCode) {
        return null;
    }

    /** Whether s is null or empty. */
    public static boolean k(String s) {
        return s == null || s.isEmpty();
    }

    /** Stores e in slot unless an earlier failure is already there. */
    public static void j(java.util.concurrent.atomic.AtomicReference<RuntimeException> slot, RuntimeException e) {
        while (!slot.compareAndSet(null, e) && slot.get() == null) {
        }
    }

    /** Tag of data under the 32-byte key. */
    public static byte[] n(byte[] key, byte[] data) {
        byte[] rb = new byte[16];
        System.arraycopy(key, 0, rb, 0, 16);
        rb[3] &= 15; rb[7] &= 15; rb[11] &= 15; rb[15] &= 15;
        rb[4] &= (byte) 252; rb[8] &= (byte) 252; rb[12] &= (byte) 252;
        BigInteger r = le(rb, 0, 16, false);
        BigInteger s = le(key, 16, 16, false);
        BigInteger acc = BigInteger.ZERO;
        for (int i = 0; i < data.length; i += 16) {
            int len = Math.min(16, data.length - i);
            BigInteger block = le(data, i, len, false).setBit(8 * len);
            acc = acc.add(block).multiply(r).mod(P);
        }
        acc = acc.add(s);
        byte[] out = new byte[16];
        for (int i = 0; i < 16; i++) {
            out[i] = acc.shiftRight(8 * i).byteValue();
        }
        return out;
    }

    /** Checks that a required dependency is there. */
    public static void q(Object value) {
        if (value == null) throw new NullPointerException();
    }
}
