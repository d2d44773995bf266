// Stand-in for a screen of the other gallery app; only androidx.work.impl.utils.CallbackAdapter,
// which nothing in this app constructs, uses it: just the members it calls.
package com.fenvaro.photos.gallery.common.lib.ui.album

import android.content.Context

class CreateAlbumHelper(@JvmField val context: Context, @JvmField val fragment: AlbumFragment)
