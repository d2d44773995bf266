// Stand-in for the editor's layout category pages and their loaders, reached only from kinds 3 to 5
// of app.adapters.FunctionDispatcher, which nothing in the app constructs.
package com.fenvaro.lib.photos.editor.view

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.shape.CollageData
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import settings.EditorSettings

/** Loads the layout options into the layouts page: nothing is loaded here. */
class LayoutOptionsBlock(
    @JvmField val fragment: LayoutsFragment,
    @JvmField val options: List<*>,
    @JvmField val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}

/** Loads a category's contents into its page: nothing is loaded here. */
class CategoryLoadBlock(
    @JvmField val items: List<*>,
    @JvmField val fragment: ContentFragment,
    @JvmField val continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}

/** A page of one content category. */
class ContentFragment : Fragment() {
    @JvmField val optionsCallback = ListenerBridge(this)
}

/** A page of one layout category: its settings, the chosen collage and the list's adapter. */
class CategoryFragment : Fragment() {
    class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @JvmField var items: EditorSettings? = null
        @JvmField var previousPosition = -1
        @JvmField var selectedPosition = -1

        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(android.view.View(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

        override fun getItemCount(): Int = items?.size() ?: 0
    }

    @JvmField val items = EditorSettings(null)
    @JvmField val baseItems = EditorSettings(null)
    @JvmField var selectedCollage: CollageData? = null
    @JvmField var position = 0
    @JvmField var adapter: Adapter? = null
}
