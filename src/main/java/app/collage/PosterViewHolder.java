/*
 * Holds one poster category row and turns a click on it into a new selection. The click updates
 * the shared CollageItemAdapter's selected and lastSelected, redraws the old and new rows through
 * the fragment's posterAdapter, and tells the first pager page which poster group to show. The
 * fragment's group name and image size come from the id at the clicked position in a freshly built
 * PosterDataSource list.
 */
package app.collage;

import com.fenvaro.camera.makeup.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PosterCategory;
import app.model.PosterDataSource;
import app.sticker.ui.StickerShopFragment2;
import app.sticker.ui.StickerTabFragment;

import java.util.ArrayList;

public final class PosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final CollageItemAdapter adapter;
    public final Context context;
    public final ArrayList items;
    public final StickerTabFragment fragment;
    public final ConstraintLayout container;
    public final TextView label;

    public PosterViewHolder(CollageItemAdapter adapter, View view, Context context, ArrayList items, StickerTabFragment fragment) {
        super(view);
        this.adapter = adapter;
        this.context = context;
        this.items = items;
        this.fragment = fragment;
        container = (ConstraintLayout) view.findViewById(R.id.container);
        label = (TextView) view.findViewById(R.id.label);
        container.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int position = getAbsoluteAdapterPosition();
        CollageItemAdapter adapter = this.adapter;
        // selected is written before the checks, so even a repeat click or an unbound holder (-1)
        // changes it.
        adapter.selected = position;
        // A click on the row already selected, or on an unbound holder, stops here.
        if (adapter.lastSelected != position && position != -1) {
            PosterCategory type = ((PosterDataSource) items.get(position)).category;
            StickerTabFragment fragment = this.fragment;
            if (fragment != null) {
                int oldPosition = adapter.lastSelected;
                int newPosition = adapter.selected;
                // Both rows are redrawn so the old one loses its highlight and the new one gains
                // it.
                fragment.posterAdapter.notifyItemChanged(oldPosition);
                fragment.posterAdapter.notifyItemChanged(newPosition);
                fragment.lastPosition = newPosition;
                // createList builds a new list whose order must match items, because newPosition
                // indexes it. Example: id 3 at that position gives groupName "posterCollage3" and
                // posterImageSize 3.
                ArrayList list = PosterDataSource.createList();
                fragment.groupName = "posterCollage" + ((PosterDataSource) list.get(newPosition)).id;
                int imageSize = fragment.posterImageSize = ((PosterDataSource) list.get(newPosition)).id;
                fragment.hotPoster = false;
                CollagePagerAdapter pagerAdapter = fragment.pagerAdapter;
                String groupName = fragment.groupName;
                // Page 0 of the pager must be a StickerShopFragment2, or this cast fails.
                StickerShopFragment2 shop = (StickerShopFragment2) pagerAdapter.fragments.get(0);
                // The hot category observes posters; every other category loads the named group
                // with the size taken from the id.
                if (type == PosterCategory.hot) {
                    shop.observePosters();
                } else {
                    shop.loadGroup(imageSize, groupName);
                }
            }
            // Runs even when fragment is null, so the selection moves without any reload.
            adapter.lastSelected = adapter.selected;
        }
    }
}
