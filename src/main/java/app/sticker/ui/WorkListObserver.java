/*
 * Observes WorkManager results for StickerShopFragment2. With kind 0, the whole observed list goes
 * to an EditorAsyncTask. Any other kind treats the list as WorkInfo entries and finds the first
 * running one. It then copies that entry's reported progress onto the DownloadGroupItem whose
 * groupName matches the work's group name, and passes that item to the adapter.
 */
package app.sticker.ui;

import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;

import java.util.ArrayList;
import java.util.List;

import model.DownloadGroupItem;

public final class WorkListObserver implements Observer {
    public final int kind;
    public final StickerShopFragment2 owner;

    public WorkListObserver(StickerShopFragment2 stickerShopFragment2, int kind) {
        this.kind = kind;
        this.owner = stickerShopFragment2;
    }

    @Override
    public final void onChanged(Object obj) {
        int kind = this.kind;
        StickerShopFragment2 stickerShopFragment2 = this.owner;
        switch (kind) {
            case 0:
                List list = (List) obj;
                if (list != null && stickerShopFragment2.getDataList() != null) {
                    // Runs only when both the observed list and the fragment's data list are
                    // non-null. The list is wrapped in an array to match the varargs parameter of
                    // execute.
                    new EditorAsyncTask(stickerShopFragment2, 0).execute(new List[]{list});
                    return;
                }
                return;
            default:
                List workInfoList = (List) obj;
                if (workInfoList != null && workInfoList.size() > 0) {
                    // first work item that is still running, if any
                    WorkInfo workInfo = null;
                    int size = workInfoList.size();
                    for (int index = 0; index < size; index++) {
                        WorkInfo candidate = (WorkInfo) workInfoList.get(index);
                        if (candidate.getState() == WorkInfo.State.RUNNING) {
                            workInfo = candidate;
                            break;
                        }
                    }
                    if (workInfo != null) {
                        Data data = workInfo.getProgress();
                        // Missing progress reads as 0. A missing or empty group name skips the
                        // search, which leaves matchIndex at -1 so nothing is updated.
                        int progress = data.getInt("key-download-progress", 0);
                        String groupName = data.getString("key-download-group-name");
                        int matchIndex = -1;
                        List items = stickerShopFragment2.getDataList();
                        // Linear search for the first item with an equal groupName. For example,
                        // items named A, B and C with group name "B" give matchIndex 1.
                        if (items != null && items.size() > 0 && !TextUtils.isEmpty(groupName)) {
                            int itemIndex = 0;
                            while (true) {
                                if (itemIndex >= items.size()) {
                                    break;
                                } else if (groupName.equals(((DownloadGroupItem) items.get(itemIndex)).groupName)) {
                                    matchIndex = itemIndex;
                                    break;
                                } else {
                                    itemIndex++;
                                }
                            }
                        }
                        if (matchIndex != -1 && stickerShopFragment2.getAdapter() != null) {
                            DownloadGroupItem groupItem = (DownloadGroupItem) stickerShopFragment2.getDataList().get(matchIndex);
                            // Only progress changes here; downloadState stays as it was. The whole
                            // update is skipped when the adapter is null.
                            groupItem.progress = progress;
                            stickerShopFragment2.getAdapter().updateGroupItem(groupItem, matchIndex);
                        }
                    }
                }
                return;
        }
    }
}
