/*
 * Applies WorkManager progress for one download to the list item at position in the owning
 * fragment, then passes that item to the fragment's adapter. kind picks the fragment and item
 * type: 0 means BackgroundPickerFragment with DownloadItem, 1 means StickerShopFragment2 with
 * DownloadGroupItem, and any other value means StickerShopFragment3 with SplicingItem. All three
 * branches follow the same steps. Each seeds a fragment-held value from the item's progress and
 * overwrites it according to the work state. It then copies the value back into the item's
 * progress and hands the item and position to the adapter.
 */
package app.sticker.ui;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;

import java.util.ArrayList;

import model.DownloadGroupItem;
import model.DownloadItem;
import model.SplicingItem;

public final class DownloadObserver2 implements Observer {
    public final int kind;
    /**
     * Must be the fragment class that kind casts to.
     */
    public final Fragment owner;
    /**
     * Row index into the fragment's list. A null list or an index at or past the list size turns
     * the update into a no-op.
     */
    public final int position;

    /**
     * The parameters come in the order position, kind, owner, which differs from the field order.
     */
    public DownloadObserver2(int position, int kind, Fragment owner) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onChanged(Object o) {
        int kind = this.kind;
        int position = this.position;
        Fragment fragment = this.owner;
        switch (kind) {
            case 0:
                WorkInfo workInfo = (WorkInfo) o;
                Data progressData = workInfo.getProgress();
                if (progressData != null) {
                    BackgroundPickerFragment backgroundPickerFragment = (BackgroundPickerFragment) fragment;
                    ArrayList<DownloadItem> items = backgroundPickerFragment.items;
                    if (items != null && position < items.size()) {
                        DownloadItem downloadItem = (DownloadItem) backgroundPickerFragment.items.get(position);
                        int currentProgress = downloadItem.progress;
                        // scrollState carries the new progress through the state checks. It starts
                        // from the item's current value, so any state other than SUCCEEDED,
                        // RUNNING or FAILED writes the old progress back unchanged. After the
                        // call, scrollState still holds this item's progress.
                        backgroundPickerFragment.scrollState = currentProgress;
                        WorkInfo.State state = workInfo.getState();
                        if (state == WorkInfo.State.SUCCEEDED) {
                            // downloadState values used in all branches: 2 after success, 1 while
                            // running, 0 after failure.
                            backgroundPickerFragment.scrollState = 100;
                            downloadItem.downloadState = 2;
                        } else if (state == WorkInfo.State.RUNNING) {
                            // A missing key reads as 0. For example, a reported progress of 42
                            // gives scrollState 42 and, after the write-back, a progress of 42 on
                            // the item.
                            backgroundPickerFragment.scrollState = progressData.getInt("key-download-progress", 0);
                            downloadItem.downloadState = 1;
                        } else if (state == WorkInfo.State.FAILED) {
                            // A failure resets the item to progress 0 and downloadState 0 so it
                            // can be retried.
                            backgroundPickerFragment.scrollState = 0;
                            downloadItem.downloadState = 0;
                            Toast.makeText(backgroundPickerFragment.getActivity(), "Download failed ", Toast.LENGTH_SHORT).show();
                        }
                        // The write-back runs for every state, including unhandled ones, before
                        // the item and its position go to adapter.updateItem.
                        downloadItem.progress = backgroundPickerFragment.scrollState;
                        backgroundPickerFragment.adapter.updateItem(downloadItem, position);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                WorkInfo groupWorkInfo = (WorkInfo) o;
                Data groupProgressData = groupWorkInfo.getProgress();
                if (groupProgressData != null) {
                    StickerShopFragment2 stickerShopFragment2 = (StickerShopFragment2) fragment;
                    java.util.List groupItems = stickerShopFragment2.getDataList();
                    if (groupItems != null && position < groupItems.size()) {
                        DownloadGroupItem groupItem = (DownloadGroupItem) stickerShopFragment2.getDataList().get(position);
                        int currentGroupProgress = groupItem.progress;
                        // Seeds the value the same way kind 0 does, but uses the page index setter
                        // as the carrier instead of scrollState.
                        stickerShopFragment2.setPageIndex(currentGroupProgress);
                        WorkInfo.State groupState = groupWorkInfo.getState();
                        if (groupState == WorkInfo.State.SUCCEEDED) {
                            stickerShopFragment2.setPageIndex(100);
                            groupItem.downloadState = 2;
                        } else if (groupState == WorkInfo.State.RUNNING) {
                            stickerShopFragment2.setPageIndex(groupProgressData.getInt("key-download-progress", 0));
                            groupItem.downloadState = 1;
                        } else if (groupState == WorkInfo.State.FAILED) {
                            // Here a failure resets the item to state 1, progress 0 and
                            // downloadState 0. Because page is reset too, the write-back below
                            // keeps progress at 0.
                            groupItem.posterType = 1;
                            groupItem.progress = 0;
                            groupItem.downloadState = 0;
                            stickerShopFragment2.setPageIndex(0);
                            Toast.makeText(stickerShopFragment2.getActivity(), "Download failed ", Toast.LENGTH_SHORT).show();
                        }
                        // Depends on getPageIndex returning exactly what setPageIndex last stored.
                        groupItem.progress = stickerShopFragment2.getPageIndex();
                        stickerShopFragment2.getAdapter().updateGroupItem(groupItem, position);
                        return;
                    }
                    return;
                }
                return;
            default:
                WorkInfo splicingWorkInfo = (WorkInfo) o;
                Data splicingProgressData = splicingWorkInfo.getProgress();
                if (splicingProgressData != null) {
                    // Every kind other than 0 and 1 lands here, and the steps mirror kind 1 for
                    // splicing items.
                    StickerShopFragment3 stickerShopFragment3 = (StickerShopFragment3) fragment;
                    ArrayList<SplicingItem> splicingItems = stickerShopFragment3.getItems();
                    if (splicingItems != null && position < splicingItems.size()) {
                        SplicingItem splicingItem = (SplicingItem) stickerShopFragment3.getItems().get(position);
                        int currentSplicingProgress = splicingItem.progress;
                        stickerShopFragment3.setPageIndex(currentSplicingProgress);
                        WorkInfo.State splicingState = splicingWorkInfo.getState();
                        if (splicingState == WorkInfo.State.SUCCEEDED) {
                            stickerShopFragment3.setPageIndex(100);
                            splicingItem.downloadState = 2;
                        } else if (splicingState == WorkInfo.State.RUNNING) {
                            stickerShopFragment3.setPageIndex(splicingProgressData.getInt("key-download-progress", 0));
                            splicingItem.downloadState = 1;
                        } else if (splicingState == WorkInfo.State.FAILED) {
                            // On failure, splicingType is set to 1 along with the reset of
                            // progress and downloadState, just as kind 1 sets posterType.
                            splicingItem.splicingType = 1;
                            splicingItem.progress = 0;
                            splicingItem.downloadState = 0;
                            stickerShopFragment3.setPageIndex(0);
                            Toast.makeText(stickerShopFragment3.getActivity(), "Download failed ", Toast.LENGTH_SHORT).show();
                        }
                        splicingItem.progress = stickerShopFragment3.getPageIndex();
                        stickerShopFragment3.getAdapter().updateSplicingItem(splicingItem, position);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
