// Stand-in for a string helper of the ads SDK: joins the pieces of an ad URL. Reached only from
// kind 2 of the merged app.sticker.ui.EditorAsyncTask, which nothing in the app constructs.
package text

object TextJoiner {
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("") { it?.toString() ?: "" }
}
