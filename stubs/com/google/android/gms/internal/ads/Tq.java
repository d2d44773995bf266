// Stand-in for Google Mobile Ads internals (a bundled bitmap-subtitle parser interface); no ads SDK here.
package com.google.android.gms.internal.ads;

import androidx.media3.common.util.Consumer;

public interface Tq {
    void l(byte[] data, int offset, int length, Consumer<T1_2> output);
}
