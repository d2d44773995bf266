// Stand-in for a shared character table, reached only from app.media.PlayerBase, which nothing in the app
// constructs.
package text

object CharTable {
    @JvmField
    val CHARS: CharArray = "0123456789abcdef".toCharArray()
}
