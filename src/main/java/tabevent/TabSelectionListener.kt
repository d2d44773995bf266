package tabevent

import com.google.android.material.tabs.TabLayout

/**
 * The text panel's listener: tab changes of its TabLayout, and the colour row's list changing or
 * one of its items being clicked.
 */
interface TabSelectionListener : TabLayout.OnTabSelectedListener {
    fun onColorListChanged()

    fun onColorItemClicked()
}
