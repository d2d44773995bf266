// Stand-in for another VIP plans screen, reached only from kind 7 of app.album.adapter.ClickHandler,
// which nothing in the app constructs.
package fenvaro.iab.lib.vip.activity

import androidx.fragment.app.Fragment

open class VipPlansFragment : Fragment() {
    companion object {
        /** A tap on a plan, before the Play subscriptions page opens. */
        @JvmStatic
        fun onProductClicked(fragment: VipPlansFragment) = Unit
    }
}
