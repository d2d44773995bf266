// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

import android.util.JsonReader;
import java.io.IOException;

/** The common block of a server response; {@code s} and {@code t} are its normalization times. */
public class jq {
    public long s;
    public long t;

    public jq(JsonReader reader) throws IOException {
        reader.skipValue();
    }
}
