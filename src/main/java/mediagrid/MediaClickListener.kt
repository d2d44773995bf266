package mediagrid

import android.view.View

/** Clicks, long clicks, selection presses and drags on a media grid's items. */
interface MediaClickListener {
    fun onItemClick(view: View, position: Int)

    fun onItemLongClick(i: Int): Boolean

    fun onItemSelect(view: View, i: Int)

    fun onItemDrag(view: View, position: Int)
}
