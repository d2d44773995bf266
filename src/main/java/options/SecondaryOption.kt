package options

/** An option of the second level (shown under a makeup category). */
open class SecondaryOption(id: String) : Option(id)
