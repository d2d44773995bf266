package options

/** One makeup option shown in an option list. */
open class Option(@JvmField val id: String)
