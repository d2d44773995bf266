/*
 * Feeds a ViewPager2 with one MakeupFragment per MakeupClassBean held in an AsyncListDiffer. Lists
 * given to the differ are diffed off the main thread, and the updates reach this adapter through
 * AdapterListUpdateCallback. Both the item count and fragment creation read differ.currentList.
 */
package app.makeup.ui

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenvaro.camera.makeup.cam.subfragments.MakeupFragment
import com.fenvaro.photos.gallery.simple.ui.media.MediaDiffListener
import app.adapters.ColorArrays
import app.filter2.MakeupClassBean
import app.ui.deferred.MultiTypeDiffCallback

class MakeupPagerAdapter(host: Fragment) : FragmentStateAdapter(host) {

    val differ = AsyncListDiffer(
        AdapterListUpdateCallback(this),
        AsyncDifferConfig
            .Builder(diffCallback)
            .build()
    ).apply {
        // The listener is registered at construction, so it sees every list the differ commits.
        addListListener(MediaDiffListener(this@MakeupPagerAdapter, 1))
    }

    companion object {
        @JvmField
        val diffCallback = MultiTypeDiffCallback(14)
    }

    override fun createFragment(position: Int): Fragment {
        // When getItem returns null, a MakeupFragment is built without a key. A non-null item that
        // is not a MakeupClassBean fails the cast.
        return (getItem(position) as MakeupClassBean?)?.let {
            MakeupFragment(it.key)
        } ?: MakeupFragment()
    }

    fun getItem(position: Int): Any? {
        return ColorArrays.getOrNull(position, differ.currentList)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }
}
