// Stand-in for the camera-album home screen of the other gallery app. Only exoplayer.w_2 kind 15,
// which nothing in this app constructs, uses it: just the members it calls.
package com.fenvaro.photos.gallery.home

import androidx.appcompat.app.AppCompatActivity

open class LibCameraHomeActivity : AppCompatActivity() {
    lateinit var viewModelLazy: Lazy<Any>

    // Read by androidx.work.impl.utils.CallbackAdapter's setupTabs (nothing constructs it).
    lateinit var mTabLayout: com.google.android.material.tabs.TabLayout
    lateinit var mLibCameraHomeFragment: HomeFragment

    /** The home fragment holding the pager the tabs follow. */
    open class HomeFragment : androidx.fragment.app.Fragment() {
        lateinit var pager: androidx.viewpager2.widget.ViewPager2

        fun viewPager(): androidx.viewpager2.widget.ViewPager2 = pager
    }

    companion object {
        @JvmStatic
        var requestCode: Int = 0
    }
}
