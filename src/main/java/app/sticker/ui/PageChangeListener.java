/*
 * Keeps the shop's option list in step with its pager: each page selection scrolls the list to the
 * same index and marks it selected. This works because both adapters are given the same group
 * list.
 */
package app.sticker.ui;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final StickerShopFragment owner;

    public PageChangeListener(StickerShopFragment stickerShopFragment) {
        this.owner = stickerShopFragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        StickerShopFragment fragment = this.owner;
        // The null checks let a page change that comes before the list or its adapter exists pass
        // without effect.
        if (fragment.recyclerView != null) {
            fragment.recyclerView.scrollToPosition(position);
        }
        if (fragment.adapter != null) {
            fragment.adapter.setSelectedPosition(position);
        }
    }
}
