/*
 * Wraps one string used three ways: as SQL for a SupportSQLiteQuery with no bind arguments, as the
 * message for Gson's ObjectConstructor, and as a base URI for buildUrl. type is 0 from the
 * one-argument constructor, 2 from the no-argument one, or whatever the caller passes, and it
 * changes output only in toString.
 */
package app.uri

import android.net.Uri
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import com.google.android.gms.internal.ads.gf
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor

class QueryUri : SupportSQLiteQuery, ObjectConstructor<Any> {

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

    /**
     * Nothing to bind, matching argCount of 0.
     */
    override fun bindTo(statement: SupportSQLiteProgram) = Unit

    override val sql: String
        get() = this.query

    override val argCount: Int
        get() = 0

    fun buildUrl(params: Map<String, String>): String = Uri.parse(query)
        .buildUpon()
        .apply {
            params.forEach { (k, v) -> appendQueryParameter(k, v) }
        }
        .build()
        .toString()

    override fun toString(): String {
        return when (type) {
            // Type 5 prints the query in angle brackets, for example "<abc>"; every other type
            // uses the default toString.
            5 -> "<$query>"
            else -> super.toString()
        }
    }
}
