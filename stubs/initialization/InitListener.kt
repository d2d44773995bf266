// Stand-in for an SDK initialization listener;
// reached only from a kind of the merged app.sticker.ui.ProgressRunnable that nothing in the app
// constructs.
package initialization

interface InitListener {
    fun onInitialized()

    fun onFailed()
}
