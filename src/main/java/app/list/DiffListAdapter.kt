package app.list

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A [ListAdapter] that takes one of the shared untyped diff callbacks (such as
 * MultiTypeDiffCallback, a DiffUtil.ItemCallback over Any).
 */
abstract class DiffListAdapter<T : Any, VH : RecyclerView.ViewHolder>(callback: DiffUtil.ItemCallback<Any>) :
    ListAdapter<T, VH>(
        @Suppress("UNCHECKED_CAST")
        (callback as DiffUtil.ItemCallback<T>)
    )
