// Stand-in for a background group row of the editor's group panel: only kind 1 of the merged
// app.sticker.ui.ChangeObserver, which nothing in the app constructs, reads it.
package models

class BackgroundGroup {
    @JvmField var groupName: String? = null
}
