// Stand-in for the other gallery app's fragment helper; only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object FragmentNavigator {
    @JvmStatic
    fun addFragment(activity: FragmentActivity, fragment: Fragment, containerId: Int, tag: String?, flags: Int) {
        activity.supportFragmentManager.beginTransaction().add(containerId, fragment, tag).addToBackStack(tag).commit()
    }
}
