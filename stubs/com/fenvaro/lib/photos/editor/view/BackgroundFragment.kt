// Stand-in for the editor's background screen: only kind 4 of the merged
// app.sticker.ui.ChangeObserver2, which nothing in the app constructs, reads it: just those members.
package com.fenvaro.lib.photos.editor.view

import adapter.BackgroundAdapter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import model.DownloadItem

open class BackgroundFragment : Fragment() {
    @JvmField val downloadItems = ArrayList<DownloadItem>()
    @JvmField val adapter = BackgroundAdapter()
    @JvmField var selectedPosition = 0
    @JvmField var multipleMode = false
    @JvmField var flag = false
    @JvmField var pendingName: String? = null
    @JvmField var pendingOption: String? = null
    lateinit var recyclerView: RecyclerView

    fun findPosition(name: String?): Int = 0

    fun updateLabel(multiple: Boolean) {}
}
