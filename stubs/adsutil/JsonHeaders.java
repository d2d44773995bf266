// Stand-in for Google Mobile Ads internals; no ads SDK here.
package adsutil;

import android.util.JsonWriter;
import java.io.IOException;
import java.util.Map;

/** Writes request headers as a "headers" array of name/value objects. */
public final class JsonHeaders {
    private JsonHeaders() {
    }

    public static void write(JsonWriter writer, Map<?, ?> headers) throws IOException {
        if (headers == null) {
            return;
        }
        writer.name("headers").beginArray();
        for (Map.Entry<?, ?> entry : headers.entrySet()) {
            writer.beginObject();
            writer.name("name").value(String.valueOf(entry.getKey()));
            writer.name("value").value(String.valueOf(entry.getValue()));
            writer.endObject();
        }
        writer.endArray();
    }
}
