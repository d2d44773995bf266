// Stand-in for the other gallery app's cutout share callback. Only transformer.W_2's cutout
// branches, reached from no kind this app constructs, build it: it just holds its fragment.
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

class CutoutShareCallback(@JvmField val fragment: Any?)
