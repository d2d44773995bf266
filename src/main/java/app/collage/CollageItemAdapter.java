/*
 * Feeds a RecyclerView of collage category labels in one of two fixed modes: viewType 0 binds
 * PosterDataSource rows through PosterViewHolder, and any other value binds SplicingDataSource
 * rows through SplicingViewHolder. The adapter's items, context and fragment are handed to each
 * holder when it is created, and clicks in the holders write selected and lastSelected back into
 * this adapter. Binding compares each position with selected to style the highlighted label, and a
 * filter equal to "default" switches the styling to gradient backgrounds.
 */
package app.collage;

import com.fenvaro.camera.makeup.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.PosterDataSource;
import app.model.SplicingDataSource;
import app.sticker.ui.StickerTabFragment;

import java.util.ArrayList;

public final class CollageItemAdapter extends RecyclerView.Adapter {
    /**
     * Fixed at construction; it chooses both the layout and the data class, while the itemViewType
     * that RecyclerView passes in is ignored.
     */
    public final int viewType;
    /**
     * Null is allowed and counts as zero rows.
     */
    public ArrayList items;
    public Context context;
    /**
     * Highlighted row, written by the holders on click, including -1 when a click arrives while
     * the holder is unbound.
     */
    public int selected;
    /**
     * Previous selection; holders compare it with the new position to skip repeat clicks and to
     * redraw the old row.
     */
    public int lastSelected;
    /**
     * Only the exact value "default" selects gradient backgrounds; null or any other value marks
     * selection by text colour alone.
     */
    public String filter;
    public StickerTabFragment fragment;

    public CollageItemAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public final int getItemCount() {
        switch (viewType) {
            // Both modes count the same list; null gives 0.
            case 0: {
                ArrayList items = this.items;
                return items != null ? items.size() : 0;
            }
            default: {
                ArrayList items = this.items;
                return items != null ? items.size() : 0;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (viewType) {
            case 0: {
                PosterViewHolder holder = (PosterViewHolder) viewHolder;
                // Reads the list the holder received at creation, which is whatever list the
                // adapter's items field referred to then.
                ArrayList items = holder.items;
                String name = ((PosterDataSource) items.get(position)).name;
                TextView label = holder.label;
                // A null name falls back to defaultName.
                if (name == null) {
                    label.setText(((PosterDataSource) items.get(position)).defaultName);
                } else {
                    label.setText(((PosterDataSource) items.get(position)).name);
                }

                CollageItemAdapter adapter = holder.adapter;
                boolean isDefault = "default".equals(adapter.filter);
                Context context = holder.context;
                if (isDefault) {
                    if (adapter.selected == position) {
                        label.setBackgroundResource(R.mipmap.gradient_editor_container_background);
                        label.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    } else {
                        label.setBackgroundResource(R.mipmap.gradient_editor_background);
                        label.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    }
                } else {
                    // Outside the default filter, selection shows only in text colour: white when
                    // selected, c_9999ac otherwise.
                    if (adapter.selected == position) {
                        label.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        label.setTextColor(context.getResources().getColor(R.color.c_9999ac));
                    }
                }

                boolean isSelected = adapter.selected == position;
                // The container's selected state follows the same comparison as the label styling.
                holder.container.setSelected(isSelected);
                return;
            }
            default: {
                SplicingViewHolder holder = (SplicingViewHolder) viewHolder;
                String name = ((SplicingDataSource) holder.items.get(position)).name;
                TextView label = holder.label;
                // Splicing rows have no fallback name; the name is set as it is, even when null.
                label.setText(name);
                CollageItemAdapter adapter = holder.adapter;
                boolean isSelected = adapter.selected == position;
                holder.container.setSelected(isSelected);
                boolean isDefault = "default".equals(adapter.filter);
                Context context = holder.context;
                if (isDefault) {
                    if (adapter.selected == position) {
                        label.setBackgroundResource(R.mipmap.gradient_editor_container_background);
                        label.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    } else {
                        label.setBackgroundResource(R.mipmap.gradient_editor_background);
                        label.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    }
                } else {
                    if (adapter.selected == position) {
                        label.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        label.setTextColor(context.getResources().getColor(R.color.c_9999ac));
                    }
                }
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        switch (viewType) {
            case 0: {
                // The parent is passed with attachToRoot false, so RecyclerView adds the view
                // itself.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_poster, viewGroup, false);
                StickerTabFragment fragment = this.fragment;
                Context context = this.context;
                ArrayList items = this.items;
                // The holder captures fragment, context and items now, so these fields must be set
                // before the first holder is created.
                return new PosterViewHolder(this, view, context, items, fragment);
            }
            default: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_splicing, viewGroup, false);
                StickerTabFragment fragment = this.fragment;
                Context context = this.context;
                ArrayList items = this.items;
                return new SplicingViewHolder(this, view, context, items, fragment);
            }
        }
    }

}
