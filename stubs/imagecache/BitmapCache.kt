// Stand-in for the editor's soft bitmap cache: only the default kind of the merged
// app.sticker.ui.EditorAsyncTask, which nothing in the app constructs, uses it.
package imagecache

object BitmapCache {
    @JvmField
    val cache = HashMap<String?, Any?>()
}
