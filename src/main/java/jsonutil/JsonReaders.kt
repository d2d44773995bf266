/*
 * Turns streamed JSON into org.json trees by recursion. readObject and readArray consume their own
 * brackets, and readValue reads each element by peeking at its token.
 */
package jsonutil

import android.util.JsonReader
import android.util.JsonToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads org.json values from an android JsonReader.
 */
object JsonReaders {
    @JvmStatic
    fun readObject(reader: JsonReader): JSONObject {
        val obj = JSONObject()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            obj.put(name, readValue(reader))
        }
        reader.endObject()
        return obj
    }

    private fun readArray(reader: JsonReader): JSONArray {
        val array = JSONArray()
        reader.beginArray()
        while (reader.hasNext()) {
            array.put(readValue(reader))
        }
        reader.endArray()
        return array
    }

    private fun readValue(reader: JsonReader): Any? = when (reader.peek()) {
        JsonToken.BEGIN_OBJECT -> readObject(reader)
        JsonToken.BEGIN_ARRAY -> readArray(reader)
        JsonToken.BOOLEAN -> reader.nextBoolean()
        // Numbers are read as text so that whole numbers keep full long precision: "12" becomes
        // Long 12, while "1.5" or "1e20" falls back to Double.
        JsonToken.NUMBER -> reader.nextString().let { it.toLongOrNull() ?: it.toDouble() }
        // JSON null is stored as JSONObject.NULL, because putting a plain null would drop the key.
        JsonToken.NULL -> { reader.nextNull(); JSONObject.NULL }
        else -> reader.nextString()
    }
}
