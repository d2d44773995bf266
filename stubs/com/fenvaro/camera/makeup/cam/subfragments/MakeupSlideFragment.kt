// Stand-in for the other camera app's makeup slide screen. Only kind 14 of
// androidx.datastore.core.z_2, which nothing in this app constructs, uses it: just the members it
// reads (the list and indicator views, the categories, the shared category adapter).
package com.fenvaro.camera.makeup.cam.subfragments

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.MutableStateFlow
import model.MakeupItem

open class MakeupSlideFragment : Fragment() {
    open class ViewBinding(@JvmField val recyclerView: View, @JvmField val indicator: View)

    open class SlideViewModel {
        @JvmField
        val categories: MutableStateFlow<List<MakeupItem>> = MutableStateFlow(emptyList())
    }

    /** The adapter of the STICK category's items. */
    open class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @JvmField
        var category: MakeupItem? = null

        open fun submitCategory(category: MakeupItem) {
            this.category = category
        }

        override fun getItemCount(): Int = category?.items?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(View(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }

    lateinit var viewBinding: ViewBinding

    @JvmField
    val viewModel = SlideViewModel()

    @JvmField
    val categoryAdapter = CategoryAdapter()

    @JvmField
    var onOptionClick: Any? = null

    open fun selectOption(index: Int, smooth: Boolean) {}
}
