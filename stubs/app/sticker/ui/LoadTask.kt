// Stand-in for the font screen's loading task: only kind 3 of the merged app.sticker.ui.ChangeObserver
// uses it, and nothing in the app constructs that screen.
package app.sticker.ui

class LoadTask(private val target: Any?, private val kind: Int) {
    fun execute() {}
}
