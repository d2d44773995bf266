// Stand-in for emoji2's metadata load callback (library internals), reached only from kind 12 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package emoji

interface EmojiLoadCallback {
    fun onLoadFailed(throwable: Throwable?)
}
