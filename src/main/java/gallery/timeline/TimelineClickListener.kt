/*
 * Handles clicks for timeline rows in one of two modes, fixed when the listener is created. Mode 0
 * runs the adapter's headerTapCallback. Any other mode opens SearchFragment over the activity that
 * hosts the gallery's PhotosFragment. The loading row uses mode 0 and the header's toggle uses
 * mode 1.
 */
package gallery.timeline

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.compat.CompatUtils
import com.fenvaro.photos.gallery.common.lib.ui.photos.PhotosFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment

class TimelineClickListener(val adapter: TimelineAdapter, val mode: Int)
    : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> adapter.headerTapCallback?.invoke()
            else -> {
                // Open the search screen on top of the hosting activity
                val ref = adapter.galleryRef ?: return
                val frag = ref.b as PhotosFragment
                val activity = frag.activity
                if (activity is AppCompatActivity) {
                    SearchFragment()
                        .apply { arguments = null }
                        .let {
                            CompatUtils.showFragment(
                                activity, it,
                                com.fenvaro.photos.gallery.common.lib.R.id.search_frag,
                                SearchFragment::class.java.simpleName,
                                24
                            )
                        }
                }
            }
        }
    }
}
