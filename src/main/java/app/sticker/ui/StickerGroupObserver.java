/*
 * Receives each StickerGroup list emitted by the LiveData in StickerGroupListFragment and applies
 * it to that fragment's list: an empty list shows the empty-text view, while a non-empty one
 * replaces the adapter data, redraws all rows and scrolls to the fragment's position.
 */
package app.sticker.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.MakeupOptionAdapter;

import java.util.List;

public final class StickerGroupObserver implements Observer {
    public final StickerGroupListFragment fragment;
    public final AppCompatTextView emptyView;
    public final MakeupOptionAdapter groupAdapter;
    public final RecyclerView groupRecycler;

    public StickerGroupObserver(StickerGroupListFragment fragment,
                                AppCompatTextView emptyView,
                                MakeupOptionAdapter groupAdapter,
                                RecyclerView groupRecycler) {
        this.fragment = fragment;
        this.emptyView = emptyView;
        this.groupAdapter = groupAdapter;
        this.groupRecycler = groupRecycler;
    }

    @Override
    public void onChanged(final Object value) {
        List groups = (List) value;
        // Null emissions are ignored; for an empty list only the empty text is shown (0 is
        // View.VISIBLE) and adapter data is left as it was.
        if (groups != null) {
            if (groups.size() == 0) {
                this.emptyView.setVisibility(0);
            } else {
                this.emptyView.setVisibility(8);
                this.groupAdapter.data = groups;
                this.groupAdapter.notifyDataSetChanged();
                // Position is read at each emission, so a restored key_position of 5 scrolls to
                // row 5 on every non-empty update.
                int position = this.fragment.position;

                this.groupRecycler.scrollToPosition(position);
            }
        }

    }
}
