package detailactions

import android.view.View

/** The overflow menu and refresh of a media detail page. */
interface DetailMenuListener {
    fun showPopupMenu(view: View)

    fun onRefresh()
}
