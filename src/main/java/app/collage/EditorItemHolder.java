/*
 * Binds one row of an EditorMultiAdapter list and keeps its image view. A click anywhere on the
 * row looks up the EditorItem at the holder's current position and passes it, with 0, to
 * addLayerItem on the adapter's manager.
 */
package app.collage;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import model.EditorItem;

import java.util.List;

public final class EditorItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final AppCompatImageView imageView;
    public final EditorMultiAdapter owner;

    public EditorItemHolder(EditorMultiAdapter adapter, View itemView) {
        super(itemView);
        this.owner = adapter;
        this.imageView = (AppCompatImageView) itemView.findViewById(2131363910);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        int position = getAbsoluteAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, reported while the holder is unbound or its row is being
        // removed, so such a click is dropped.
        if (position != -1) {
            EditorMultiAdapter adapter = this.owner;
            if (adapter.manager != null) {
                EditorItem item = (EditorItem) ((List) adapter.getMList()).get(position);
                if (item != null) {
                    ((PhotoEditorActivity) adapter.manager).addLayerItem(item, 0);
                }
            }
        }
    }
}
