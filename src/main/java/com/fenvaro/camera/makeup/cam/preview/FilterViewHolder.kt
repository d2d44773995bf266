/*
 * Binds one filter icon row and turns its clicks into a selection on the owning adapter. Rows of
 * kind NONE, when the adapter has a host and the fragment is attached, hand the billing manager,
 * the activity and a select-this-row callback to another call; other kinds select at once.
 */
package com.fenvaro.camera.makeup.cam.preview

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.model.e_2
import model.FilterKind

class FilterViewHolder(
    val host: FilterAdapter,
    val binding: e_2
) :
    RecyclerView.ViewHolder(binding.b as AppCompatImageView), View.OnClickListener {

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (host.currentList[absoluteAdapterPosition].kind) {
            FilterKind.NONE -> host.host?.let { listener ->
                val onUnlocked = { host.selectPosition(absoluteAdapterPosition) }
                val fragment = listener.b as MakeupFragment
                if (fragment.activity != null) {
                    com.bumptech.glide.d_2.k(
                        fragment.billingManager(),
                        fragment.activity as FragmentActivity,
                        { onUnlocked() },
                        2
                    )
                }
            }

            else -> host.selectPosition(absoluteAdapterPosition)
        }
    }
}
