package com.fenvaro.lib.photos.editor.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.widget.ProgressIconView

/** A progress tool cell: the title under a round icon that shows the tool's value. */
class AspectRatioItemViewHolder(@JvmField val adapter: MultiTypeAdapter, view: View) : RecyclerView.ViewHolder(view) {
    @JvmField val titleView: TextView = view.findViewById(R.id.ratio_item_title)
    @JvmField val progressView: ProgressIconView = view.findViewById(R.id.ratio_item_progress)
}
