package listener

import android.view.View

/** Told about taps on media rows, by adapter position. */
interface MediaClickListener {
    fun onItemClick(view: View?, position: Int)
}
