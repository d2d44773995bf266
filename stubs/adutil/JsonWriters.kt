// Stand-in for the Google Mobile Ads SDK's JSON helper (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package adutil

import android.util.JsonWriter

object JsonWriters {
    /** Writes each entry as a name and value. */
    @JvmStatic
    fun writeMap(writer: JsonWriter, map: Map<String, String?>?) {
        map?.forEach { (k, v) -> writer.name(k).value(v) }
    }
}
