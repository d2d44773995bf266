// Stand-in for the other gallery app's timeline detail screen. Only transformer.W_2 kind 16,
// which nothing in this app constructs, opens it.
package com.fenvaro.photos.gallery.common.lib.ui.time

import androidx.fragment.app.Fragment

open class TimelineDetailFragment : Fragment()
