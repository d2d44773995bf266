package app.sticker

/** The "add your own background" cell at the start of the background-sticker row. */
object PlaceholderItem : Sticker
