// Stand-in for a result callback of another screen;
// reached only from a kind of the merged app.sticker.ui.ProgressRunnable that nothing in the app
// constructs.
package callbacks

fun interface ResultCallback {
    fun onResult(value: Int)
}
