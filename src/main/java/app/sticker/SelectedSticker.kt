package app.sticker

/**
 * A sticker choice the camera can apply: a downloaded [GenericSticker] or a background [Sticker].
 */
interface SelectedSticker
