package app.uri

import android.net.Uri
import com.google.android.gms.internal.ads.gf
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor

class QueryUri : BindableQuery, ObjectConstructor<Any> {

    @JvmField
    val type: Int

    @JvmField
    val query: String

    constructor(query: String, type: Int) {
        this.type = type
        this.query = query
    }

    constructor() {
        this.type = 2
        this.query = gf.k.m() as String
    }

    constructor(query: String) {
        this.type = 0
        this.query = query
    }

    /**
     * Both branches throw JsonIOException carrying the query, so this never returns normally.
     */
    override fun construct(): Any = when (type) {
        3 -> throw JsonIOException(query)
        else -> throw JsonIOException(query)
    }

    override fun bind(host: MelriVanPreviewHost) = Unit

    override fun getQuery(): String = this.query

    /**
     * Appends each entry in the map's iteration order and keeps any query already in the string.
     * Uri.Builder encodes keys and values, so "a?x=1" with {"y": "2 3"} gives "a?x=1&y=2%203".
     */
    fun buildUrl(params: Map<String, String>): String = Uri.parse(query)
        .buildUpon()
        .apply {
            params.forEach { (k, v) -> appendQueryParameter(k, v) }
        }
        .build()
        .toString()

    override fun toString(): String {
        return when (type) {
            5 -> "<$query>"
            else -> super.toString()
        }
    }
}
