// Stand-in for the Google Mobile Ads SDK's JSON writable (not served here), reached only from unconstructed kinds of
// app.support.DataHolder.
package adutil

import android.util.JsonWriter

interface JsonWritable {
    fun writeJson(writer: JsonWriter)
}
