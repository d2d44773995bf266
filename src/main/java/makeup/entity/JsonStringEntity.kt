/*
 * Holds one text per language code for a record identified by id and character_uuid.
 */
package makeup.entity

data class JsonStringEntity @JvmOverloads constructor(
    val id: Int,
    val character_uuid: String,
    val zh_CN: String,
    val zh_TW: String,
    val zh_HK: String,
    val ar: String,
    val bn: String,
    val de: String,
    val es: String,
    val fr: String,
    val hi: String,
    val _in: String,
    val it: String,
    val ja: String,
    val ko: String,
    val ms: String,
    val pt: String,
    val ru: String,
    val th: String,
    val tr: String,
    val en: String,
    val fil: String,
    val ur: String,
    val vi: String
)
