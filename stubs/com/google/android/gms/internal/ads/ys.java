// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

import java.nio.ByteBuffer;

public final class ys {
    /** Puts len bytes of input xor key into output. */
    public static void i(ByteBuffer output, ByteBuffer input, ByteBuffer key, int len) {
        for (int k = 0; k < len; k++) {
            output.put((byte) (input.get() ^ key.get()));
        }
    }
}
