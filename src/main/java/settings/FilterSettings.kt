package settings

/** The brush settings kept with an edit record (none are set yet). */
class FilterSettings
