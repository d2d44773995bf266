package mediaactions

import android.view.View

/**
 * The actions of a media detail screen's bar.
 */
interface DetailActionListener {
    fun onMoreClick(view: View)

    fun onDeleteClick()

    fun onEditClick()

    fun onShareClick()
}
