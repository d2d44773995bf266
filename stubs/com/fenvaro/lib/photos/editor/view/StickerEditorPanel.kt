// Stand-in for the editor's sticker/background group panel: only kind 1 of the merged
// app.sticker.ui.ChangeObserver and kind 1 of app.sticker.ui.StickerObserver, which nothing in the
// app constructs, use it: just the members they call.
package com.fenvaro.lib.photos.editor.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

open class StickerEditorPanel : Fragment() {
    interface Host {
        fun getAppContext(): Context
    }

    class GroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @JvmField val mGroups = ArrayList<Any?>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount(): Int = mGroups.size
    }

    class StickerAdapter {
        fun setGroupItems(position: Int, items: List<*>?) {}
    }

    @JvmField var mGroupList: List<*>? = null
    @JvmField val mGroupAdapter = GroupAdapter()
    @JvmField var mSelectedGroupIndex = -1
    @JvmField var mSelectedGroupName: String? = null
    lateinit var mHost: Host
    @JvmField var selectedGroupName: String? = null
    @JvmField var selectedPosition = -1
    @JvmField val stickerAdapter = StickerAdapter()
    @JvmField val layers = ArrayList<Any?>()
}
