// Stand-in for an AppCompat widget's package-private drawable-state refresh (the field it clears
// and the drawableStateChanged step), reached only from kind 20 of core.dispatch.DispatchRunnable.
package androidx.appcompat.widget

open class o0_2 {
    @JvmField var l: Any? = null

    open fun drawableStateChanged() {}
}
