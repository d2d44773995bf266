/*
 * Feeds LiveData values into one StickerDetailFragment, with kind choosing what the value is. It
 * is a SplicingItem for 0, a DownloadGroupItem for 1, a list of DownloadItem for 2 and, for any
 * other kind, a WorkInfo for a download. The first three branches store the item on the fragment,
 * load its preview through loadImage and copy localPath into extraText when the item is already
 * downloaded. They then pass the downloaded flag to updateDownloadState. The WorkInfo branch
 * drives the progress widget and the downloading flag instead.
 */
package app.sticker.ui;

import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;

import java.util.List;

import model.BaseItem;
import model.DownloadGroupItem;
import model.DownloadItem;
import model.SplicingItem;

public final class DownloadUiObserver implements Observer {
    public final int kind;
    public final StickerDetailFragment owner;

    public DownloadUiObserver(StickerDetailFragment stickerDetailFragment, int kind) {
        this.kind = kind;
        this.owner = stickerDetailFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        int kind = this.kind;
        StickerDetailFragment stickerDetailFragment = this.owner;
        switch (kind) {
            case 0:
                SplicingItem splicingItem = (SplicingItem) obj;
                // The field is assigned even when the value is null, which clears any earlier
                // splicing item; the remaining steps run only for a non-null item.
                stickerDetailFragment.splicingItem = splicingItem;
                if (splicingItem != null) {
                    // For a splicing item, splicingType 0 loads thumbPath as given. Any other source
                    // type prefixes it with d_2.g().
                    if (splicingItem.splicingType == 0) {
                        StickerDetailFragment.loadImage(stickerDetailFragment, splicingItem.thumbPath);
                    } else {
                        StickerDetailFragment.loadImage(stickerDetailFragment, com.bumptech.glide.d_2.g() + stickerDetailFragment.splicingItem.thumbPath);
                    }
                    BaseItem baseItem = stickerDetailFragment.splicingItem;
                    boolean downloaded = baseItem.downloaded;
                    // extraText is set only for downloaded items and otherwise keeps whatever it
                    // held before.
                    if (downloaded) {
                        stickerDetailFragment.extraText = baseItem.localPath;
                    }
                    StickerDetailFragment.updateDownloadState(stickerDetailFragment, downloaded);
                    return;
                }
                return;
            case 1:
                DownloadGroupItem downloadGroupItem = (DownloadGroupItem) obj;
                // Nothing runs while cachedItems is null, even for a non-null item. The group
                // preview always uses the prefixed thumbPath.
                if (downloadGroupItem != null && stickerDetailFragment.cachedItems != null) {
                    stickerDetailFragment.posterItem = downloadGroupItem;
                    String imagePath = com.bumptech.glide.d_2.g() + stickerDetailFragment.posterItem.thumbPath;
                    BaseItem posterBaseItem = stickerDetailFragment.posterItem;
                    if (posterBaseItem.downloaded) {
                        stickerDetailFragment.extraText = posterBaseItem.localPath;
                    }
                    StickerDetailFragment.loadImage(stickerDetailFragment, imagePath);
                    StickerDetailFragment.updateDownloadState(stickerDetailFragment, stickerDetailFragment.posterItem.downloaded);
                    return;
                }
                return;
            case 2:
                List list = (List) obj;
                if (list != null && stickerDetailFragment.pendingItems != null) {
                    // pendingItems is emptied and refilled from the new list, so the fragment
                    // keeps its own list object.
                    stickerDetailFragment.pendingItems.clear();
                    stickerDetailFragment.pendingItems.addAll(list);
                    int selectPosition = stickerDetailFragment.selectPosition;
                    // freeItem changes only when selectPosition lies inside the new list. For
                    // example, selectPosition 3 with a two-item list keeps the previous freeItem,
                    // which is then loaded again.
                    if (selectPosition >= 0 && selectPosition < list.size()) {
                        stickerDetailFragment.freeItem = (DownloadItem) list.get(stickerDetailFragment.selectPosition);
                    }
                    DownloadItem downloadItem = stickerDetailFragment.freeItem;
                    if (downloadItem != null) {
                        // The test is inverted from kind 0: here freeType 1 takes the prefixed
                        // fileName, and every other type loads localPath directly.
                        if (downloadItem.freeType == 1) {
                            StickerDetailFragment.loadImage(stickerDetailFragment, com.bumptech.glide.d_2.g() + stickerDetailFragment.freeItem.fileName);
                        } else {
                            StickerDetailFragment.loadImage(stickerDetailFragment, downloadItem.localPath);
                        }
                        BaseItem freeBaseItem = stickerDetailFragment.freeItem;
                        boolean freeDownloaded = freeBaseItem.downloaded;
                        if (freeDownloaded) {
                            stickerDetailFragment.extraText = freeBaseItem.localPath;
                        }
                        StickerDetailFragment.updateDownloadState(stickerDetailFragment, freeDownloaded);
                        return;
                    }
                    return;
                }
                return;
            default:
                WorkInfo workInfo = (WorkInfo) obj;
                Data data = workInfo.getProgress();
                if (data != null) {
                    // Success marks the download finished before confirmSelection runs, so that
                    // call sees downloading as false and progress as 100.
                    if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                        stickerDetailFragment.progress = 100;
                        stickerDetailFragment.downloading = false;
                        stickerDetailFragment.downloadProgress.setProgress(100);
                        stickerDetailFragment.downloadProgress.setText(stickerDetailFragment.progress + "%");
                        StickerDetailFragment.updateDownloadState(stickerDetailFragment, true);
                        stickerDetailFragment.confirmSelection();
                        return;
                    }
                    WorkInfo.State state = workInfo.getState();
                    if (state == WorkInfo.State.RUNNING) {
                        int progress = data.getInt("key-download-progress", 0);
                        // The field is set before the label is built because the text reads the
                        // field; for example, 42 shows "42%".
                        stickerDetailFragment.progress = progress;
                        stickerDetailFragment.downloadProgress.setProgress(progress);
                        stickerDetailFragment.downloadProgress.setText(stickerDetailFragment.progress + "%");
                        return;
                    } else if (state == WorkInfo.State.FAILED) {
                        // Failure resets the display to 0% and reports the item as not downloaded.
                        // A Toast duration of 0 is Toast.LENGTH_SHORT.
                        stickerDetailFragment.progress = 0;
                        stickerDetailFragment.downloading = false;
                        stickerDetailFragment.downloadProgress.setProgress(0);
                        stickerDetailFragment.downloadProgress.setText(stickerDetailFragment.progress + "%");
                        StickerDetailFragment.updateDownloadState(stickerDetailFragment, false);
                        Toast.makeText(stickerDetailFragment.getActivity(), "Download failed ", 0).show();
                        return;
                    } else {
                        // The remaining states, ENQUEUED, BLOCKED and CANCELLED, leave the view
                        // unchanged.
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
