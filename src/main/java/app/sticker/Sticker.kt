package app.sticker

/** An item of the background-sticker row: an outline background, a custom background or the placeholder. */
interface Sticker : SelectedSticker
