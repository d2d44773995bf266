// Stand-in for the banner library's adapter, reached only from kind 2 of
// app.album.adapter.ClickHandler, which nothing in the app constructs.
package com.fenvaro.banner.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BannerAdapter {
    /** Tells the item click listener which real position was tapped. */
    @JvmField
    var onItemClick: ((position: Int) -> Unit)? = null

    companion object {
        @JvmStatic
        fun onItemViewClick(adapter: BannerAdapter, holder: RecyclerView.ViewHolder, view: View) {
            adapter.onItemClick?.invoke(holder.bindingAdapterPosition)
        }
    }
}
