/*
 * Serves as one LiveData observer for several screens: the mode set at construction decides both
 * what the target is cast to and what type each delivered value must be. WorkInfo progress updates
 * a sticker group's download state and progress views. Group lists rebuild the shop's pager and
 * option list. Editor settings go to a poster layout. Item lists refresh the splicing and
 * background lists, resetting entries whose local file has gone. Integer results end a feedback
 * screen. Every branch writes straight into the target's public fields, so mode and target must
 * match, or the cast throws ClassCastException.
 */
package app.sticker.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.WorkInfo;

import adapter.BackgroundAdapter;
import app.collage.GroupPagerAdapter;
import app.collage.OptionListAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fenvaro.lib.photos.editor.view.BackgroundFragment;
import com.fenvaro.lib.photos.editor.view.PosterLayoutFragment;
import com.fenvaro.lib.photos.editor.view.SplicingFragment;
import model.DownloadItem;
import model.EditorGroupItem;
import model.SplicingItem;
import render.face.ImageDownloadTask;
import settings.EditorSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;

public final class ChangeObserver2 implements Observer {
    /**
     * Fixed at construction; selects the branch in onChanged and with it the expected types of
     * both target and value.
     */
    public final int mode;
    /**
     * The fragment or activity whose fields onChanged reads and writes; it is cast anew in each
     * branch.
     */
    public final Object target;

    public ChangeObserver2(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        // Mode 0 is StickerGroupFragment with a WorkInfo list, 1 is StickerShopFragment, 2 is
        // PosterLayoutFragment, 3 is SplicingFragment and 4 is BackgroundFragment. Any other mode
        // expects FeedbackActivity with an Integer.
        switch (this.mode) {
            case 0:
                List list = (List) obj;
                // A null or empty list ends the call, and only the first WorkInfo is read, so any
                // further entries are ignored.
                if (list == null || list.size() <= 0) {
                    return;
                }
                WorkInfo workInfo = (WorkInfo) list.get(0);
                if (workInfo != null) {
                    Data data = workInfo.getProgress();
                    // Data.getString returns null when the key is absent, so groupName can be null
                    // here, which each branch below checks before comparing.
                    String groupName = data.getString("key-download-group-name");
                    StickerGroupFragment holder2 = (StickerGroupFragment) this.target;
                    switch (workInfo.getState()) {
                        case RUNNING:
                            // Running progress is applied only when the reported group is this
                            // holder's group and the reported download state is 2.
                            if (groupName != null && groupName.equals(holder2.getGroupName()) && data.getInt("key-download-state", 0) == 2) {
                                int state = holder2.downloadState;
                                // States 3 and 4 are final here, so late progress reports never
                                // overwrite a finished or downloaded holder.
                                if (state != 3 && state != 4 && holder2.isAdded()) {
                                    holder2.downloadState = 2;
                                    // The float progress is cut to an int, so 42.7 becomes 42.
                                    int progress = (int) data.getFloat("key-download-progress", 0.0F);
                                    holder2.progressView.setVisibility(View.VISIBLE);
                                    holder2.actionButton.setVisibility(View.GONE);
                                    // Only a rise posts an update, so a repeat or lower value,
                                    // such as 40 after 42, never moves the bar back; View.post
                                    // runs the update on the UI thread.
                                    if (progress > holder2.downloadProgress) {
                                        holder2.progressView.post(new ProgressRunnable(progress, 0, this));
                                    }
                                }
                            }
                            break;
                        case SUCCEEDED:
                            if (!TextUtils.isEmpty(groupName)){
                                if (groupName.equals(holder2.getGroupName())){
                                    // Success finishes only a holder that is in state 2: it moves
                                    // to 3, its progress drops to 0, the bar is hidden and the
                                    // action button shows again.
                                    if(holder2.downloadState == 2 ) {
                                        holder2.downloadProgress = 0;
                                        holder2.downloadState = 3;
                                        if (holder2.progressView != null) {
                                            holder2.progressView.setVisibility(View.GONE);
                                            holder2.progressView.setProgress(0);
                                        }
                                        if (holder2.actionButton != null) {
                                            holder2.actionButton.setVisibility(View.VISIBLE);
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        case FAILED:
                            // A group that the row observer shows as downloaded (state 4) stays so;
                            // else state 0 lets the shown download button start the download again.
                            if (holder2.downloadState == 4) break;
                            // Unlike the other two states, this branch does not compare group
                            // names, so any failure delivered to this observer resets this holder.
                            holder2.downloadState = 0;
                            holder2.progressView.setVisibility(View.GONE);
                            holder2.progressView.setProgress(0);
                            // The label is set from a string resource id.
                            holder2.progressView.setText(2132018562);
                            holder2.downloadButton.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }

                }
                return;
            case 1:
                List list2 = (List) obj;
                if (list2 != null) {
                    // A custom group with id -1 goes in at index 0 of a copy of the observed list.
                    // Server groups therefore start at position 1 in both the pager and the option
                    // list.
                    EditorGroupItem customGroup = new EditorGroupItem(-1L, null, "custom");
                    // Copying into a new ArrayList keeps the insert at index 0 from changing the
                    // observed list.
                    List shownGroups = new ArrayList(list2);
                    shownGroups.add(0, customGroup);
                    ((StickerShopFragment) this.target).groups = shownGroups;

                    GroupPagerAdapter pagerAdapter = ((StickerShopFragment) this.target).pagerAdapter;
                    // The pager adapter gets the same list reference that the fragment holds, so
                    // pager and option list index the same groups.
                    pagerAdapter.groups = ((StickerShopFragment) this.target).groups;
                    pagerAdapter.notifyDataSetChanged();

                    Context context = ((StickerShopFragment) this.target).getContext();
                    // The option adapter is built once, on the first delivery, with a Glide
                    // RequestManager tied to the fragment; later deliveries only swap its list and
                    // notify.
                    if (((StickerShopFragment) this.target).adapter == null) {
                        RequestManager object = Glide.with(((StickerShopFragment) this.target));

                        ((StickerShopFragment) this.target).adapter = new OptionListAdapter(
                                ((StickerShopFragment) this.target), context, object, ((StickerShopFragment) this.target).groups
                        );

                        ((StickerShopFragment) this.target).recyclerView.setAdapter(((StickerShopFragment) this.target).adapter);
                    } else {
                        ((StickerShopFragment) this.target).adapter.list = ((StickerShopFragment) this.target).groups;
                        ((StickerShopFragment) this.target).adapter.notifyDataSetChanged();
                    }

                    // On the first load with no requested group, an empty string included, page 1
                    // is selected so the custom group at 0 is skipped. Otherwise a pending group
                    // name is selected once and cleared, so later deliveries leave the selection
                    // alone.
                    if (((StickerShopFragment) this.target).firstLoad && TextUtils.isEmpty(((StickerShopFragment) this.target).groupName)) {
                        ((StickerShopFragment) this.target).firstLoad = false;
                        ((StickerShopFragment) this.target).viewPager.setCurrentItem(1, false);
                        ((StickerShopFragment) this.target).adapter.setSelectedPosition(1);
                    } else if (((StickerShopFragment) this.target).groupName != null) {
                        ((StickerShopFragment) this.target).firstLoad = false;
                        ((StickerShopFragment) this.target).selectGroup(((StickerShopFragment) this.target).groupName);
                        ((StickerShopFragment) this.target).groupName = null;
                    }
                }
                return;

            case 2:
                // A null value is ignored; otherwise the settings are applied, and task mode 8
                // starts only when getPosterFlag returns false.
                EditorSettings model = (EditorSettings) obj;

                if (model != null) {
                    ((PosterLayoutFragment) this.target).setPosterModel(model);
                    if (!((PosterLayoutFragment) this.target).getPosterFlag()) {
                        new EditorAsyncTask(((PosterLayoutFragment) this.target), 8).execute(new String[0]);
                    }
                }
                return;
            case 3:
                List list3 = (List) obj;
                // Both the list and the fragment's imageItems must be non-null; the fragment's
                // list is then refilled in place with the new items.
                if (list3 != null && ((SplicingFragment) this.target).imageItems != null) {
                    ((SplicingFragment) this.target).imageItems.clear();
                    ((SplicingFragment) this.target).imageItems.addAll(list3);
                    // Items marked as downloaded whose file is gone are reset to be fetched again
                    for (int i = 0; i < ((SplicingFragment) this.target).imageItems.size(); i++) {
                        SplicingItem edit = (SplicingItem) ((SplicingFragment) this.target).imageItems.get(i);
                        // An item is reset only when its type is 2, its path is non-empty and no
                        // file exists there; it goes back to type 1 with progress and total at 0,
                        // and pendingReload marks that a reset happened.
                        if (edit.splicingType == 2 && !TextUtils.isEmpty(edit.localPath)) {
                            if (!new File(edit.localPath).exists()) {
                                ((SplicingFragment) this.target).pendingReload = true;
                                edit.splicingType = 1;
                                edit.progress = 0;
                                edit.total = 0;
                                ((SplicingFragment) this.target).imageItems.set(i, edit);
                            }
                        }

                    }
                    // Task mode 9 starts once the list is rebuilt, whether or not any item was
                    // reset.
                    new EditorAsyncTask(((SplicingFragment) this.target), 9).execute(new String[0]);
                }
                return;
            case 4:
                List<DownloadItem> list4;
                ArrayList<DownloadItem> list5;
                list4 = (List<DownloadItem>) obj;
                if (list4 != null) {
                    // Items marked as downloaded whose file is gone are reset and downloaded again
                    for (int i = 0; i < list4.size(); i++) {
                        DownloadItem option2 = list4.get(i);
                        // A type-2 item whose file is missing goes back to type 1 with zeroed
                        // counters, and each such item starts its own thread running
                        // ImageDownloadTask.
                        if (option2.freeType == 2 && !TextUtils.isEmpty(option2.localPath)) {
                            if (!new File(option2.localPath).exists()) {
                                option2.freeType = 1;
                                option2.total = 0;
                                option2.progress = 0;
                                list4.set(i, option2);
                                new Thread(new ImageDownloadTask(this, 15, option2, false)).start();
                            }
                        }
                    }
                    ((BackgroundFragment) this.target).downloadItems.clear();
                    list5 = ((BackgroundFragment) this.target).downloadItems;
                    // A placeholder with id -1 always sits at index 0; after it, only items of
                    // type 0 or 2 are added, so an item just reset to 1 is left out of the shown
                    // list.
                    list5.add(0, new DownloadItem(-1L, "free_background", ""));
                    for (DownloadItem option : list4) {
                        if (option.freeType == 0 || option.freeType == 2) {
                            list5.add(option);
                        }
                    }
                    BackgroundAdapter backgroundAdapter = ((BackgroundFragment) this.target).adapter;
                    // The adapter's items are replaced in place with the rebuilt list before it is
                    // notified.
                    backgroundAdapter.items.clear();
                    backgroundAdapter.items.addAll(list5);
                    backgroundAdapter.notifyDataSetChanged();
                    // A pending name is applied only in single mode while the selection is still
                    // 0, and it is cleared after use. Otherwise, when flag is false, multiple mode
                    // selects 0 and single mode looks up pendingOption; the label is then updated
                    // for the mode.
                    if (((BackgroundFragment) this.target).selectedPosition == 0 && !((BackgroundFragment) this.target).multipleMode && !TextUtils.isEmpty(((BackgroundFragment) this.target).pendingName)) {
                        ((BackgroundFragment) this.target).selectedPosition = ((BackgroundFragment) this.target).findPosition(((BackgroundFragment) this.target).pendingName);
                        ((BackgroundFragment) this.target).adapter.setSelectedPosition(((BackgroundFragment) this.target).selectedPosition);
                        ((BackgroundFragment) this.target).pendingName = null;
                    } else if (!((BackgroundFragment) this.target).flag) {
                        if (((BackgroundFragment) this.target).multipleMode) {
                            ((BackgroundFragment) this.target).selectedPosition = 0;
                        } else {
                            ((BackgroundFragment) this.target).selectedPosition = ((BackgroundFragment) this.target).findPosition(((BackgroundFragment) this.target).pendingOption);
                        }
                        ((BackgroundFragment) this.target).adapter.setSelectedPosition(((BackgroundFragment) this.target).selectedPosition);
                        ((BackgroundFragment) this.target).updateLabel(((BackgroundFragment) this.target).multipleMode);
                    }
                    // The bounds check keeps any position outside 0 to size minus 1, for example
                    // -1, from being passed to smoothScrollToPosition.
                    if (((BackgroundFragment) this.target).selectedPosition >= 0 && ((BackgroundFragment) this.target).selectedPosition < list5.size()) {
                        ((BackgroundFragment) this.target).recyclerView.smoothScrollToPosition(((BackgroundFragment) this.target).selectedPosition);
                    }
                }
                return;
            default:
                // The progress dialog is dismissed whatever the result. A value of 0 shows a toast
                // and finishes the activity; -1 or null shows a different toast; any other value
                // shows nothing and leaves the activity open.
                Integer value = (Integer) obj;
                if (((FeedbackActivity) this.target).progressDialog != null) {
                    ((FeedbackActivity) this.target).progressDialog.dismiss();
                }
                if (value != null) {
                    if (value.intValue() == 0) {
                        Toast.makeText(((FeedbackActivity) this.target), 2132017612, Toast.LENGTH_SHORT).show();
                        ((FeedbackActivity) this.target).finish();
                    } else if (value.intValue() == -1) {
                        Toast.makeText(((FeedbackActivity) this.target), 2132017875, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(((FeedbackActivity) this.target), 2132017875, Toast.LENGTH_SHORT).show();
                }
        }
    }
}
