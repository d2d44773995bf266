package app.uri

import android.net.Uri
import com.google.android.gms.internal.ads.gf
import com.google.gson.g_2
import com.google.gson.internal.m_2

class QueryUri : BindableQuery, m_2 {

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
     * Both branches throw g_2 carrying the query, so this never returns normally.
     */
    override fun I(): Any = when (type) {
        3 -> throw g_2(query)
        else -> throw g_2(query)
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
