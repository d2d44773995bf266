// Reads and writes a library class's non-public field by its name in the served artifact (e.g.
// BottomSheetBehavior.viewRef), for merged-class kinds that touch library state no public API exposes.
// Only unconstructed kinds of app.sticker.ui.TaggedAnimatorListener use it.
package libaccess

object LibraryFields {
    @JvmStatic
    fun get(target: Any, owner: Class<*>, name: String): Any? {
        val field = owner.getDeclaredField(name)
        field.isAccessible = true
        return field.get(target)
    }

    @JvmStatic
    fun set(target: Any, owner: Class<*>, name: String, value: Any?) {
        val field = owner.getDeclaredField(name)
        field.isAccessible = true
        field.set(target, value)
    }
}
