package model

/** The media repository's current album sort; the same type as the option the album builder reads. */
typealias SortSettings = option.SortOption
