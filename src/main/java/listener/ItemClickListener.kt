package listener

import android.view.View

/** Told about taps and long presses on the rows of a list, by adapter position. */
interface ItemClickListener {
    fun onItemClick(view: View?, position: Int)

    fun onItemLongClick(position: Int): Boolean
}
