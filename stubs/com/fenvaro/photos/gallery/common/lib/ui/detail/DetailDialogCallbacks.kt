// Stand-ins for the other gallery app's detail-screen dialog callbacks. Only transformer.W_2
// kind 14, which nothing in this app constructs, builds them: they just hold their fragment.
package com.fenvaro.photos.gallery.common.lib.ui.detail

class PrimaryDialogCallback(@JvmField val fragment: Any?)

class SecondaryDialogCallback(@JvmField val fragment: Any?)

class ShareDialogCallback(@JvmField val fragment: Any?)
