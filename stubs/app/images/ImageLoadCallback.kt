// Stand-in for an image-load completion callback: only kinds 9 and 25 of app.adapters.SwitchAction
// use it, and nothing in the app constructs those kinds.
package app.images

fun interface ImageLoadCallback {
    fun invoke()
}
