/*
 * Binds one EditorGroupItem row of a MakeupOptionAdapter. The row and one child view both send
 * clicks to onClick, which reads the item at the holder's current position from the adapter's data
 * list and passes it to onGroupClick on the adapter's colorPalette.
 */
package app.collage;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import collage.GroupListHost;
import model.EditorGroupItem;

import java.util.List;

public final class GroupItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final MakeupOptionAdapter adapter;
    public final AppCompatImageView icon;
    public final AppCompatTextView title;

    public GroupItemHolder(MakeupOptionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.icon = (AppCompatImageView) itemView.findViewById(2131363886);
        this.title = (AppCompatTextView) itemView.findViewById(2131363887);
        itemView.setOnClickListener(this);
        // The child gets the same listener, so a tap on it acts like a tap on the row.
        itemView.findViewById(2131363884).setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int position = getAbsoluteAdapterPosition();
        // Skips NO_POSITION (-1), which a holder reports while unbound or after its row was
        // removed.
        if (position != -1) {
            MakeupOptionAdapter adapter = this.adapter;
            // Without a colorPalette host, clicks do nothing; a null entry in data is ignored too.
            if (adapter.colorPalette != null) {
                EditorGroupItem item = (EditorGroupItem) ((List) adapter.data).get(position);
                if (item != null) {
                    ((GroupListHost) adapter.colorPalette).onGroupClick(item);
                }
            }
        }
    }
}
