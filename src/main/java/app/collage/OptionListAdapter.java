/*
 * Serves two lists through one RecyclerView adapter, with mode fixed by the constructor. The
 * no-argument constructor gives mode 0, a filter option list. Its constructor sets no other field,
 * so contextOrItems must hold an ArrayList, and inflater, list, requests and selectedPosition must
 * be set before setItems or binding. The four-argument constructor gives mode 1, a sticker group
 * strip for a StickerShopFragment with a prepared Glide builder and row 1 selected. getItemCount,
 * onCreateViewHolder and onBindViewHolder each switch on mode and read the shared fields in that
 * mode's sense.
 */
package app.collage;

import app.sticker.ui.StickerGroupViewHolder;
import app.sticker.ui.StickerShopFragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import filter.FilterItem;
import model.EditorGroupItem;

import java.util.ArrayList;
import java.util.List;

public final class OptionListAdapter extends RecyclerView.Adapter {
    // 0: filter option list, 1: sticker group list
    public final int mode;

    /**
     * Read only in mode 1, for its style type and context.
     */
    public Fragment fragment;
    // item list in mode 0, context in mode 1
    public Object contextOrItems;
    public LayoutInflater inflater;
    // style name in mode 0, group list in mode 1
    public Object list;
    /**
     * One shared Glide builder; every bind calls load on it, so all rows share its placeholder,
     * caching and crop options.
     */
    public RequestBuilder requests;
    // tint color in mode 0, selected group in mode 1
    public int selectedPosition;

    public OptionListAdapter() {
        this.mode = 0;
    }

    public OptionListAdapter(StickerShopFragment fragment, Context context, RequestManager glide, List list) {
        this.mode = 1;
        this.fragment = fragment;
        this.contextOrItems = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        // Loads Drawables, shows a placeholder while loading, caches on disk with
        // DiskCacheStrategy.ALL, and center-crops.
        RequestBuilder apply = ((RequestBuilder) ((RequestBuilder) glide.as(Drawable.class).placeholder(2131755499)).diskCacheStrategy(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform());
        this.requests = apply;
        // Row 0 is the button row, so the first group row starts selected.
        this.selectedPosition = 1;
    }

    public void setItems(List list) {
        if (list != null) {
            // The list is refilled in place, so the adapter keeps the same ArrayList instance; a
            // null argument leaves the items and display unchanged.
            ArrayList arrayList = (ArrayList) contextOrItems;
            arrayList.clear();
            arrayList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0: {
                ArrayList list = (ArrayList) contextOrItems;
                // A null or empty list gives zero rows.
                return (list == null || list.size() <= 0) ? 0 : list.size();
            }
            default: {
                List list = (List) this.list;
                return list != null ? list.size() : 0;
            }
        }
    }

    /**
     * Re-selecting the current row returns early only if that row is at or beyond the last index.
     * For example, with 5 rows and row 4 selected, calling with 4 does nothing. With row 2
     * selected, calling with 2 notifies row 2 twice. Otherwise the old and new rows are both
     * rebound.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            if (position >= getItemCount() - 1) {
                return;
            }
        }
        int i = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(i);
        notifyItemChanged(selectedPosition);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (mode) {
            case 0: {
                OptionItemHolder holder2 = (OptionItemHolder) viewHolder;
                FilterItem filterItem = (FilterItem) ((ArrayList) contextOrItems).get(position);
                // Row 0 shows firstImage and hides image, and other rows do the reverse; 0 is
                // VISIBLE and 8 is GONE.
                if (position == 0) {
                    holder2.firstImage.setVisibility(0);
                    holder2.image.setVisibility(8);
                    // A checked first item shows a fixed drawable. Outside the default style the
                    // tint is cleared first, so that drawable is not colored.
                    if (filterItem.checked) {
                        if (!"default".equals(list)) {
                            holder2.firstImage.clearColorFilter();
                            this.requests.load(2131755288).into(holder2.firstImage);
                        } else {
                            this.requests.load(2131755163).into(holder2.firstImage);
                        }
                    } else if (!"default".equals(list)) {
                        // Outside the default style the unchecked first icon is tinted with the
                        // color held in selectedPosition.
                        holder2.firstImage.setColorFilter(this.selectedPosition);
                        this.requests.load(filterItem.iconRes).into(holder2.firstImage);
                    } else {
                        this.requests.load(filterItem.iconRes).into(holder2.firstImage);
                    }
                } else {
                    holder2.image.setVisibility(0);
                    holder2.firstImage.setVisibility(8);
                    // Other rows load the item's path instead of its icon resource.
                    this.requests.load(filterItem.path).into(holder2.image);
                }
                // The badge never appears on row 0, even when that item is checked.
                if (filterItem.checked && position != 0) {
                    holder2.badge.setVisibility(0);
                } else {
                    holder2.badge.setVisibility(8);
                }
                break;
            }
            default: {
                StickerGroupViewHolder groupHolder = (StickerGroupViewHolder) viewHolder;
                // Position -1 binds nothing.
                if (position != -1) {
                    OptionListAdapter holder = groupHolder.adapter;
                    if (holder.list != null) {
                        // Row 0 only shows the button and loads no image; group rows hide the
                        // button and load the group's picture.
                        if (position == 0) {
                            groupHolder.button.setVisibility(0);
                        } else {
                            groupHolder.button.setVisibility(8);
                            EditorGroupItem editorGroupItem = (EditorGroupItem) ((List) holder.list).get(position);
                            if (editorGroupItem != null) {
                                // Type 1 prefers storeImg; an empty one falls back to d_2.g() prefixed
                                // to thumbPath. Type 0 loads thumbPath directly; any other type loads
                                // nothing.
                                if (editorGroupItem.type == 1) {
                                    String str = editorGroupItem.storeImg;
                                    if (!TextUtils.isEmpty(str)) {
                                        holder.requests.load(str).into(groupHolder.imageView);
                                    } else {
                                        holder.requests.load(com.bumptech.glide.d_2.g() + editorGroupItem.thumbPath).into(groupHolder.imageView);
                                    }
                                } else if (editorGroupItem.type == 0) {
                                    holder.requests.load(editorGroupItem.thumbPath).into(groupHolder.imageView);
                                }
                            }
                        }
                        // There are four colors: selected and unselected, in the default and in
                        // any other style. Each pair is applied to both button and layout. The
                        // button's color comes from the fragment's context, which requireContext
                        // requires to be attached, and the layout's from the adapter's context.
                        if ("default".equals(((StickerShopFragment) holder.fragment).styleType)) {
                            if (holder.selectedPosition == position) {
                                groupHolder.button.setBackgroundColor(((StickerShopFragment) holder.fragment).requireContext().getColor(2131100953));
                                groupHolder.layout.setBackgroundColor(((Context) holder.contextOrItems).getColor(2131100953));
                            } else {
                                groupHolder.button.setBackgroundColor(((StickerShopFragment) holder.fragment).requireContext().getColor(2131100952));
                                groupHolder.layout.setBackgroundColor(((Context) holder.contextOrItems).getColor(2131100952));
                            }
                        } else if (holder.selectedPosition == position) {
                            groupHolder.button.setBackgroundColor(((StickerShopFragment) holder.fragment).requireContext().getColor(2131100955));
                            groupHolder.layout.setBackgroundColor(((Context) holder.contextOrItems).getColor(2131100955));
                        } else {
                            groupHolder.button.setBackgroundColor(((StickerShopFragment) holder.fragment).requireContext().getColor(2131101001));
                            groupHolder.layout.setBackgroundColor(((Context) holder.contextOrItems).getColor(2131101001));
                        }
                    }
                } else {
                    int viewType = StickerGroupViewHolder.VIEW_TYPE;
                }
                break;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0: {
                // Rows are inflated without attaching to parent, because RecyclerView adds them
                // itself.
                View inflate = inflater.inflate(2131558884, parent, false);
                return new OptionItemHolder(this, inflate);
            }
            default: {
                View inflate = inflater.inflate(2131558912, parent, false);
                return new StickerGroupViewHolder(this, inflate);
            }
        }
    }
}
