// Stand-in for a holder of a result callback;
// reached only from a kind of the merged app.sticker.ui.ProgressRunnable that nothing in the app
// constructs.
package holder

class CallbackHolder {
    @JvmField var callback: Any? = null
}
