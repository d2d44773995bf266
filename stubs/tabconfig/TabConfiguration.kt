// Stand-in for the other gallery app's home tab setup. Only transformer.W_2.setupTabs, reached
// from no kind this app constructs, builds it: each tab gets the given layout params.
package tabconfig

import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TabConfiguration(
    @JvmField val kind: Int,
    @JvmField val params: LinearLayout.LayoutParams,
    @JvmField val host: Any?,
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.view.layoutParams = params
    }
}
