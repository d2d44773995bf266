// Stand-in for the maker's promotion SDK (absent, not to be had): a listener told of each loaded
// native ad.
package functions

fun interface ValueCallback {
    fun invoke(value: Any?)
}
