package app.ui.deferred;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import gallery.GalleryItem;
import gallery.HeaderItem;
import gallery.LoadingItem;

/**
 * Span sizes for the media grid, decided by item type.
 */
public final class MediaSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final MediaAdapter adapter;
    public final GridLayoutManager layoutManager;

    public MediaSpanSizeLookup(MediaAdapter mediaAdapter, GridLayoutManager gridLayoutManager) {
        this.adapter = mediaAdapter;
        this.layoutManager = gridLayoutManager;
    }

    @Override
    public final int getSpanSize(int position) {
        // A null item matches none of the type checks and gets the full span count.
        GalleryItem item = this.adapter.getItem(position);
        // media, header and loading items take one span, anything else fills the row
        if ((item instanceof MediaItem) || (item instanceof HeaderItem) || (item instanceof LoadingItem)) {
            return 1;
        }
        return this.layoutManager.getSpanCount();
    }
}
