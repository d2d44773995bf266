// Stand-in for the photos (timeline) screen of the other gallery app, which this app does not
// include: only unreached kinds use it (TimelineAdapter and TimelineClickListener, which nothing
// in the app constructs). Members: the selected groups by group key, and the grouping type.
package com.fenvaro.photos.gallery.common.lib.ui.photos

import androidx.fragment.app.Fragment

open class PhotosFragment : Fragment() {
    @JvmField val selectedGroups: MutableMap<String, MutableList<Any?>> = HashMap()

    @JvmField var groupType: Int = 0
}
