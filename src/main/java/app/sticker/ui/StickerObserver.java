/*
 * The constructor picks one of two modes. List mode puts each emitted Sticker list into an
 * EditorMultiAdapter, and panel mode turns a non-empty list into a StickerLayer added to a
 * StickerEditorPanel. source and target hold different types per mode, so the casts in onChanged
 * depend on which constructor was used.
 */
package app.sticker.ui;

import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.EditorMultiAdapter;

import java.util.List;

import layer.StickerLayer;

public final class StickerObserver implements Observer {
    // 0: fills the sticker list, 1: collects a sticker layer for the editor panel
    public final int mode;
    public final Object source;
    public final Object target;

    public StickerObserver(RecyclerView recyclerView, EditorMultiAdapter adapter) {
        this.mode = 0;
        this.source = recyclerView;
        this.target = adapter;
    }

    public StickerObserver(com.fenvaro.lib.photos.editor.view.StickerEditorPanel panel, String str) {
        this.mode = 1;
        this.target = panel;
        this.source = str;
    }

    @Override
    public void onChanged(Object object) {
        switch (this.mode) {
            case 0:
                List items = (List) object;
                // A null list is skipped; otherwise the adapter list is replaced and every row
                // redrawn.
                if (items != null) {
                    ((RecyclerView) this.source).getWidth();
                    EditorMultiAdapter adapter = (EditorMultiAdapter) this.target;
                    adapter.setMList(items);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                List list = (List) object;
                if (list == null || list.size() <= 0) break;
                com.fenvaro.lib.photos.editor.view.StickerEditorPanel panel = (com.fenvaro.lib.photos.editor.view.StickerEditorPanel) this.target;
                StickerLayer layer = new StickerLayer();
                layer.position = -1;
                layer.items = list;
                String str = (String) this.source;
                layer.groupName = str;
                // The layer keeps position -1 unless its group name is non-empty and equals the
                // panel's selected group; then it takes the panel's selectedPosition and those
                // items go to the sticker adapter at that position.
                if (TextUtils.isEmpty((CharSequence) str) || !str.equals(panel.selectedGroupName)) {
                    layer.position = -1;
                } else {
                    layer.position = panel.selectedPosition;
                    panel.stickerAdapter.setGroupItems(layer.position, list);
                }
                // Each non-empty emission appends another layer.
                panel.layers.add(layer);
                break;
        }
    }
}
