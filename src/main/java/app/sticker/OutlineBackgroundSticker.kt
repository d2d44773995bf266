/*
 * A sticker given by an icon resource, its bundle name and its outline parameters.
 */
package app.sticker

data class OutlineBackgroundSticker(val stickerId: Int, val iconRes: Int, val bundleName: String, val outlineParams: OutlineParams) : Sticker
