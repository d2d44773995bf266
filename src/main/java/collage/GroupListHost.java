package collage;

import model.EditorGroupItem;

/** An activity that opens a sticker group chosen in the shop's group list. */
public interface GroupListHost {
    void onGroupClick(EditorGroupItem item);
}
