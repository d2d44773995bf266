/*
 * MediaViewHolder subclass that adds nothing and passes the item view and listener to its parent.
 */
package app.zoom;

import android.view.View;
import app.listeners.MediaHolderListener;

public final class ZoomViewHolder extends MediaViewHolder {
    public ZoomViewHolder(View itemView, MediaHolderListener listener) {
        super(itemView, listener);
    }
}
