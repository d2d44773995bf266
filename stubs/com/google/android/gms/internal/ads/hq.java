// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

import android.util.JsonReader;
import java.io.IOException;

/** One ad config of a server response; the stand-in skips its content. */
public class hq {
    public hq(JsonReader reader) throws IOException {
        reader.skipValue();
    }
}
