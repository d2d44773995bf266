// Stand-in for the fragment transition implementation holder (androidx.fragment internals), reached only from kind 2 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package androidx.fragment.app

object p0_2 {
    @JvmField
    val a: Any? = null

    /** Sets the visibility of every view in the list. */
    @JvmStatic
    fun b(visibility: Int, views: ArrayList<*>) {
        for (view in views) (view as android.view.View).visibility = visibility
    }
}
