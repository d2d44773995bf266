// Stand-in for the file-manager home screen of the other gallery app. Only merged-class kinds
// that nothing in this app constructs use it (transformer.W_2.setupTabs, exoplayer.w_2 kind 16),
// so it holds just the members they call.
package com.fenvaro.photos.gallery.home

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

open class LibFileManagerHomeActivity : AppCompatActivity() {
    lateinit var mTabLayout: TabLayout
    lateinit var fileManagerHomeFragment: FileManagerHomeFragment
    lateinit var viewModelLazy: Lazy<Any>

    companion object {
        @JvmStatic
        var requestCode: Int = 0
    }
}

/** The home screen's pager fragment, as far as LibFileManagerHomeActivity's callers read it. */
open class FileManagerHomeFragment : Fragment() {
    lateinit var pager: ViewPager2

    fun getViewPager(): ViewPager2 = pager
}
