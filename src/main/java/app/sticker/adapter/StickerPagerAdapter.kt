/*
 * Builds one ViewPager2 page per StickerCategory held in an AsyncListDiffer, and the page count
 * follows that list. The category named "my" gets the factory's my-fragment, "custom" gets a
 * StickerHost, and every other category gets a fragment the factory builds for that category.
 */
package app.sticker.adapter

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.fenvaro.camera.makeup.sticker.StickerFragmentFactory
import com.fenvaro.camera.makeup.sticker.StickerHost
import app.ui.deferred.MultiTypeDiffCallback

class StickerPagerAdapter(
    fragment: Fragment,
    val fragmentFactory: StickerFragmentFactory
) : FragmentStateAdapter(fragment) {

    val differ =
        AsyncListDiffer(this, MultiTypeDiffCallback(4))

    override fun createFragment(position: Int): Fragment {
        val groupName = differ.currentList[position] as StickerCategory

        // TextUtils.equals treats two nulls as equal and a null and a non-null as different.
        val isMy = TextUtils.equals(groupName.name, "my")

        val factory = fragmentFactory
        if (isMy) {
            val type = factory.createMyFragment()
            return type
        }
        return if (TextUtils.equals(groupName.name, "custom")) {
            StickerHost()
        } else {
            factory.createCategoryFragment(groupName)
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

}
