package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Fragment screen changes inside an activity's container. */
object FragmentNavigation {
    /**
     * Replaces whatever the container shows with fragment under tag and puts the change on the back
     * stack, so Back returns to the previous screen. flags is the default-argument mask the call
     * sites pass; the defaults are the behaviour described here.
     */
    @JvmStatic
    fun replaceFragment(
        activity: FragmentActivity,
        fragment: Fragment,
        containerId: Int,
        tag: String?,
        flags: Int,
    ) {
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }
}
