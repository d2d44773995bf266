// Stand-in for a row of the editor's layer panel: only kind 11 of the merged
// app.sticker.ui.EditorAsyncTask, which nothing in the app constructs, uses it.
package models

class LayerItem(
    @JvmField val icon: Any?,
    @JvmField val preview: Any?,
    @JvmField val visible: Boolean,
    @JvmField val layer: Any?,
    @JvmField val element: Any?,
    @JvmField val index: Int,
)
