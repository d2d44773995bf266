// Stand-in for a layer kind listed by the editor's layer panel: only kind 11 of the merged
// app.sticker.ui.EditorAsyncTask, which nothing in the app constructs, uses it.
package layergroups

open class TextElementLayer {
    @JvmField val elements = ArrayList<Any?>()
}
