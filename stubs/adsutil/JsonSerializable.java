// Stand-in for Google Mobile Ads internals; no ads SDK here.
package adsutil;

import android.util.JsonWriter;
import java.io.IOException;

public interface JsonSerializable {
    void writeTo(JsonWriter writer) throws IOException;
}
