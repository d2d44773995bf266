package model

/**
 * How a makeup-panel filter item treats the preview overlay: NONE clears it (and is unlocked by
 * purchase), NORMAL shows the item's image, KEEP leaves the overlay as it is.
 */
enum class FilterKind { NONE, NORMAL, KEEP }
