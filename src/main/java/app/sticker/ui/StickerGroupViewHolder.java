/*
 * Holds one row of the sticker group strip in StickerShopFragment and turns a tap into a group
 * switch. Both the row and its icon button call onClick, which scrolls the strip and moves the
 * selection in the OptionListAdapter. It also pages the host's ViewPager to the same index and
 * runs collapsePanel when panelExpanded is false. The adapter's fragment must be a
 * StickerShopFragment, whose style and colors also tint the row.
 */
package app.sticker.ui;

import com.fenvaro.lib.photos.stickershop.R;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.collage.OptionListAdapter;

public final class StickerGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static final int VIEW_TYPE = 0;

    public final OptionListAdapter adapter;
    public final AppCompatImageView imageView;
    public final RelativeLayout layout;
    public final AppCompatImageButton button;

    public StickerGroupViewHolder(OptionListAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        this.imageView = itemView.findViewById(R.id.collage_option_item_image);

        this.layout = itemView.findViewById(R.id.ps_sticker_group_item);
        this.button = itemView.findViewById(R.id.ps_sticker_group_item_icon);

        itemView.setOnClickListener(this);
        button.setOnClickListener(this);

        // The cast throws ClassCastException unless the adapter's fragment is a
        // StickerShopFragment.
        StickerShopFragment host = (StickerShopFragment) adapter.fragment;

        // With styleType "default" the layout's own colors stay; any other style applies the
        // host's tint and background.
        boolean isSystem = "default".equals(host.styleType);
        if (!isSystem) {
            this.button.setColorFilter(host.tintColor);
            this.layout.setBackgroundColor(host.backgroundColor);
        }
    }

    @Override
    public void onClick(View v) {
        int position = getAbsoluteAdapterPosition();
        // RecyclerView.NO_POSITION is -1, so a click on a holder that is not bound stops here,
        // before the scroll request.
        if (position == -1) return;
        OptionListAdapter listAdapter = adapter;
        StickerShopFragment fragment = (StickerShopFragment) listAdapter.fragment;
        fragment.recyclerView.smoothScrollToPosition(position);
        // Worked case: with row 2 selected, tapping row 5 rebinds rows 2 and 5 and pages to item 5
        // with animation; tapping the selected row only scrolls.
        if (listAdapter.selectedPosition != position) {
            int pre = listAdapter.selectedPosition;
            listAdapter.selectedPosition = position;
            listAdapter.notifyItemChanged(pre);
            listAdapter.notifyItemChanged(listAdapter.selectedPosition);

            if (fragment.viewPager != null) {
                ViewPager viewPager = fragment.viewPager;
                viewPager.setCurrentItem(position, true);
            }
        }
        // panelExpanded is set before updateToggleIcon so the icon matches the new state, then
        // collapsePanel animates from the pager height to 0.
        if (!fragment.panelExpanded) {
            fragment.panelExpanded = true;
            fragment.updateToggleIcon();
            fragment.collapsePanel();
        }

    }
}
