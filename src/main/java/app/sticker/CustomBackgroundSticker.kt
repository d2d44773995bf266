/*
 * A sticker identified only by the URI of a custom background.
 */
package app.sticker

data class CustomBackgroundSticker(val customBgUri: String) : Sticker
