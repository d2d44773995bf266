// Stand-in for the editor's layer panel: only kind 11 of the merged app.sticker.ui.EditorAsyncTask,
// which nothing in the app constructs, uses it: just the members it calls.
package com.fenvaro.lib.photos.editor.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import models.LayerItem

class LayerPanelFragment : Fragment() {
    class LayerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<LayerItem?> = ArrayList()
        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount(): Int = items.size
    }

    class LayerList {
        @JvmField val layers = ArrayList<Any?>()
        fun removeLayer(layer: editor.layer.LayerGroup?) {
            layers.remove(layer)
        }
    }

    @JvmField var isShowing: Boolean = false
    @JvmField var isLoading: Boolean = false
    @JvmField var itemCount: Int = 0
    @JvmField val layerAdapter = LayerAdapter()
    @JvmField val layerList = LayerList()
    @JvmField val layerItems = ArrayList<LayerItem?>()
    lateinit var hostActivity: Activity
    lateinit var titleView: TextView
    lateinit var iconView: ImageView
    lateinit var actionButton: View
    lateinit var listView: View
}
