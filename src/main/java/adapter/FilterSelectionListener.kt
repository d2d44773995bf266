package adapter

import model.FilterItem

/** Told which filter of the shown category was tapped (null for a position without one). */
interface FilterSelectionListener {
    fun onItemSelected(position: Int, item: FilterItem?)
}
