package makeup.entity

/**
 * A row of the JsonStringEntity table: one character (by uuid) with its name in each locale.
 * _in holds the "in" locale, since in is a reserved Kotlin word.
 */
data class CharacterEntity @JvmOverloads constructor(
    @JvmField val id: Int = 0,
    @JvmField val characterUuid: String = "",
    @JvmField val zhCn: String = "",
    @JvmField val zhTw: String = "",
    @JvmField val zhHk: String = "",
    @JvmField val ar: String = "",
    @JvmField val bn: String = "",
    @JvmField val de: String = "",
    @JvmField val es: String = "",
    @JvmField val fr: String = "",
    @JvmField val hi: String = "",
    @JvmField val _in: String = "",
    @JvmField val it: String = "",
    @JvmField val ja: String = "",
    @JvmField val ko: String = "",
    @JvmField val ms: String = "",
    @JvmField val pt: String = "",
    @JvmField val ru: String = "",
    @JvmField val th: String = "",
    @JvmField val tr: String = "",
    @JvmField val en: String = "",
    @JvmField val fil: String = "",
    @JvmField val ur: String = "",
    @JvmField val vi: String = ""
)
