/*
 * Holds one splicing category row and turns a click on it into a new selection. The click updates
 * the shared CollageItemAdapter's selected and lastSelected, redraws the old and new rows through
 * the fragment's splicingAdapter, and tells the second pager page which splicing group to load.
 * The group name and image size come from the id at the clicked position in a freshly built
 * SplicingDataSource list.
 */
package app.collage;

import com.fenvaro.camera.makeup.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SplicingCategory;
import app.model.SplicingDataSource;
import app.sticker.ui.StickerShopFragment3;
import app.sticker.ui.StickerTabFragment;

import java.util.ArrayList;

public final class SplicingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final CollageItemAdapter adapter;
    public final Context context;
    public final ArrayList items;
    public final StickerTabFragment fragment;
    public final ConstraintLayout container;
    public final TextView label;

    public SplicingViewHolder(CollageItemAdapter adapter, View view, Context context, ArrayList items, StickerTabFragment fragment) {
        super(view);
        this.adapter = adapter;
        this.context = context;
        this.items = items;
        this.fragment = fragment;
        container = (ConstraintLayout) view.findViewById(R.id.splicing_container);
        label = (TextView) view.findViewById(R.id.splicing_label);
        container.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int position = getAbsoluteAdapterPosition();
        CollageItemAdapter adapter = this.adapter;
        // selected is written before the checks, so a repeat click or an unbound holder (-1) still
        // changes it.
        adapter.selected = position;
        // A click on the row already selected, or on an unbound holder, stops here.
        if (adapter.lastSelected != position && position != -1) {
            // The category is read but no branch depends on it; every category takes the same load
            // path below.
            SplicingCategory type = ((SplicingDataSource) items.get(position)).category;
            StickerTabFragment fragment = this.fragment;
            if (fragment != null) {
                int oldPosition = adapter.lastSelected;
                int newPosition = adapter.selected;
                // Old and new rows are both redrawn so the highlight moves.
                fragment.splicingAdapter.notifyItemChanged(oldPosition);
                fragment.splicingAdapter.notifyItemChanged(newPosition);
                fragment.currentPosition = newPosition;
                fragment.hotPoster = false;
                // The new list's order must match items, because newPosition indexes it. Example:
                // id 3 gives splicingGroupName "splicingCollage3" and splicingImageSize 3.
                ArrayList list = SplicingDataSource.createList();
                fragment.splicingGroupName = "splicingCollage" + ((SplicingDataSource) list.get(newPosition)).id;
                int imageSize = fragment.splicingImageSize = ((SplicingDataSource) list.get(newPosition)).id;
                CollagePagerAdapter pagerAdapter = fragment.pagerAdapter;
                String groupName = fragment.splicingGroupName;
                // Page 1 of the pager must be a StickerShopFragment3, or this cast fails.
                StickerShopFragment3 shop = (StickerShopFragment3) pagerAdapter.fragments.get(1);
                shop.loadGroup(groupName, imageSize, true);
            }

            // Runs even when fragment is null, so the selection moves without any reload.
            adapter.lastSelected = adapter.selected;
        }
    }
}
