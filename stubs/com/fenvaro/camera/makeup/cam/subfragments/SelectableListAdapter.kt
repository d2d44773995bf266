// Stand-in for the list adapter of the other camera app's makeup colour and effect lists
// (MakeupColorFragment, MakeupEffectFragment stand-ins): only the selected row is kept.
package com.fenvaro.camera.makeup.cam.subfragments

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class SelectableListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var selectedPosition: Int = -1

    override fun getItemCount(): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(View(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}
