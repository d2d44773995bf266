/*
 * Routes clicks from many unrelated views through one listener. The int type chosen at
 * construction selects a branch in onClick, and target is cast to the class that branch expects,
 * so a wrong pairing of type and target fails with ClassCastException only when the view is
 * clicked. Branches 0–2 start a download for an adapter row, 11 and 12 edit a PinLockView's
 * entered pin, and 17 edits a track-override map. The other branches close screens, dismiss
 * dialogs or pass the click on to menu, preference, toolbar or date-picker objects, and any type
 * above 17 reaches the default branch.
 */
package app.collage;

import com.fenvaro.camera.makeup.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import androidx.appcompat.app.s_2;
import androidx.appcompat.widget.Toolbar;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.transformer.W_2;
import app.tracks.TrackSelectionView;
import androidx.preference.Preference;

import app.beauty2.ActionModeBase;
import app.dispatch2.ValueHelper;
import model.DownloadGroupItem;
import model.DownloadItem;
import model.SplicingItem;
import androidx.appcompat.view.menu.MenuItemImpl;
import app.pinpad.ButtonHolder;
import app.pinpad.IconHolder;
import app.pinpad.PinListener;
import app.prompt.ExitDialogController;
import app.sticker.ui.BackgroundPickerFragment;
import app.sticker.ui.DownloadObserver2;
import app.sticker.ui.StickerGroupListFragment;
import app.sticker.ui.StickerShopFragment2;
import app.sticker.ui.StickerShopFragment3;
import app.tracks.TrackTag;

import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;
import com.fenvaro.pinview.pin.PinLockView;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.internal.t_2;
import com.google.android.material.navigation.NavigationBarItemView;
import app.menu.NavigationBarMenuView;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity;
import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView;

public final class ClickActionListener implements View.OnClickListener {
    /**
     * Branch selector read by onClick; values 0 to 17 each have a case and every other value falls
     * to the default branch.
     */
    public final int type;
    /**
     * Object the chosen branch casts and acts on; the class it must have differs per type.
     */
    public final Object target;

    public ClickActionListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Fixes type 5 for this target; the context argument is not stored.
     */
    public ClickActionListener(androidx.work.impl.a_2 target, Context context) {
        this.type = 5;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            // Background download needs a bound row, a listener, network, a non-null activity and a
            // loaded list. position indexes both the adapter list and fragment.items, so the two
            // lists must line up.
            case 0: {
                BackgroundViewHolder holder = (BackgroundViewHolder) target;
                // -1 is RecyclerView.NO_POSITION, meaning the holder is not bound to a row, so the
                // click is ignored.
                int position = holder.getAbsoluteAdapterPosition();
                if (position != -1) {
                    DownloadListAdapter host = holder.adapter;
                    if ((BackgroundPickerFragment) host.listener != null) {
                        DownloadItem item = (DownloadItem) host.items.get(position);
                        if (item != null) {
                            BackgroundPickerFragment fragment = (BackgroundPickerFragment) host.listener;
                            if (fragment != null) {
                                // When this check fails, only the network-error toast in the else
                                // branch is shown.
                                if (androidx.work.impl.model.f.l(fragment.getActivity())) {
                                    if (fragment.getActivity() != null) {
                                        ArrayList items = fragment.items;
                                        if (items != null) {
                                            // The adapter row is updated before the state test, so
                                            // it is refreshed on every click, including a repeat
                                            // click on an item that is already downloading.
                                            fragment.adapter.updateItem(item, position);
                                            // downloadState 1 marks an item already being fetched;
                                            // a second click on it only shows the toast, so this
                                            // path does not enqueue the same item twice.
                                            if (((DownloadItem) items.get(position)).downloadState != 1) {
                                                ArrayList queue = fragment.queue;
                                                // The queue is replaced with a snapshot of the whole
                                                // list, not just the clicked item.
                                                queue.clear();
                                                queue.addAll(items);
                                                // Setting the state before enqueuing makes a quick
                                                // second click take the toast branch.
                                                item.downloadState = 1;
                                                new Thread(new com.google.common.util.concurrent.r_2(fragment, 11, item, false)).start();
                                                // The observer receives the row position and code 0
                                                // and is registered against the fragment's view
                                                // lifecycle owner.
                                                DownLoadSingleFileWork.enqueueDownload(fragment.getActivity(), item).observe(fragment.getViewLifecycleOwner(), new DownloadObserver2(position, 0, fragment));
                                            } else {
                                                Toast.makeText(fragment.getActivity(), "Downloading!", 0).show();
                                            }
                                        }
                                    }
                                } else {
                                    Toast.makeText(fragment.getActivity(), R.string.network_error_tip, 0).show();
                                }
                            }
                        }
                    }
                }
                return;
            }
            // Same flow as case 0 for group items, using the fragment's data list and item list
            // and observer code 1; unlike case 0 no extra thread is started.
            case 1: {
                AspectRatioListFragment holder = (AspectRatioListFragment) target;
                int position = holder.getAbsoluteAdapterPosition();
                if (position != -1) {
                    DownloadListAdapter host = holder.adapter;
                    if ((StickerShopFragment2) host.listener != null) {
                        DownloadGroupItem item = (DownloadGroupItem) host.items.get(position);
                        if (item != null) {
                            StickerShopFragment2 fragment = (StickerShopFragment2) host.listener;
                            if (fragment != null) {
                                if (androidx.work.impl.model.f.l(fragment.getActivity())) {
                                    if (fragment.getActivity() != null) {
                                        List items = fragment.getDataList();
                                        if (items != null) {
                                            fragment.getAdapter().updateGroupItem(item, position);
                                            if (((DownloadGroupItem) items.get(position)).downloadState != 1) {
                                                List pendingItems = fragment.getItemList();
                                                pendingItems.clear();
                                                pendingItems.addAll(items);
                                                item.downloadState = 1;
                                                DownLoadSingleFileWork.enqueueDownload(fragment.getActivity(), item).observe(fragment.getViewLifecycleOwner(), new DownloadObserver2(position, 1, fragment));
                                            } else {
                                                Toast.makeText(fragment.getActivity(), "Downloading!", 0).show();
                                            }
                                        }
                                    }
                                } else {
                                    Toast.makeText(fragment.getActivity(), R.string.network_error_tip, 0).show();
                                }
                            }
                        }
                    }
                }
                return;
            }

            // Same flow for splicing items, except that the row is located in the fragment's own
            // list by id rather than by adapter position.
            case 2: {
                DetailFragment holder = (DetailFragment) target;
                int position = holder.getAbsoluteAdapterPosition();
                if (position != -1) {
                    DownloadListAdapter host = holder.adapter;
                    if ((StickerShopFragment3) host.listener != null) {
                        SplicingItem item = (SplicingItem) host.items.get(position);
                        if (item != null) {
                            StickerShopFragment3 fragment = (StickerShopFragment3) host.listener;
                            if (fragment != null) {
                                // Linear search by id; the first match wins and index stays -1
                                // when no id matches.
                                int index = -1;
                                ArrayList items = fragment.getItems();
                                for (int i = 0; i < items.size(); ++i) {
                                    long id = ((SplicingItem) items.get(i)).id;
                                    if (item.id == id) {
                                        index = i;
                                        break;
                                    }
                                }

                                if (androidx.work.impl.model.f.l(fragment.getActivity())) {
                                    if (fragment.getActivity() != null && items != null) {
                                        fragment.getAdapter().updateSplicingItem(item, index);
                                        if (((SplicingItem) items.get(index)).downloadState != 1) {
                                            // Unlike the other two download branches, this one
                                            // calls setForceResult(true) before queuing.
                                            fragment.setForceResult(true);
                                            ArrayList selectedItems = fragment.getSelectedItems();
                                            selectedItems.clear();
                                            selectedItems.addAll(items);
                                            item.downloadState = 1;
                                            // The observer gets the id-matched index and code 2,
                                            // not the adapter position.
                                            DownLoadSingleFileWork.enqueueDownload(fragment.getActivity(), item).observe(fragment.getViewLifecycleOwner(), new DownloadObserver2(index, 2, fragment));
                                        } else {
                                            Toast.makeText(fragment.getActivity(), "Downloading!", 0).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(fragment.getActivity(), R.string.network_error_tip, 0).show();
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 3: {
                // Skips when getActivity() returns null.
                Activity activity = ((StickerGroupListFragment) target).getActivity();
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
            case 4: {
                // Dismisses only a dialog that is still showing; a click after it has closed does
                // nothing.
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) target;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                return;
            }
            case 5:

                ((androidx.work.impl.a_2) target).getClass();
                return;

            case 6: {
                ExitDialogController host = (ExitDialogController) target;
                host.state = 2;
                host.activity.finish();
                return;
            }
            case 7: {
                // Finds which of the views i, l and o was clicked and sends a copy of the Message
                // stored for it in k, n or q; a click on any other view, or on one with no stored
                // Message, sends nothing here.
                androidx.appcompat.app.f dialog = (androidx.appcompat.app.f) target;
                Message message;
                Message source;
                pick:
                {
                    if (view == dialog.i) {
                        source = dialog.k;
                        if (source != null) {
                            // Message.obtain copies the stored message, so the stored one can be
                            // sent again on a later click.
                            message = Message.obtain(source);
                            break pick;
                        }
                    }

                    if (view == dialog.l) {
                        source = dialog.n;
                        if (source != null) {
                            message = Message.obtain(source);
                            break pick;
                        }
                    }

                    if (view == dialog.o && dialog.q != null) {
                        message = Message.obtain(dialog.q);
                    } else {
                        message = null;
                    }
                }

                if (message != null) {
                    message.sendToTarget();
                }

                // Whatever view was clicked, a message with what 1 and object b is then sent
                // through F.
                dialog.F.obtainMessage(1, dialog.b).sendToTarget();
                return;
            }
            case 8:

                ((ActionModeBase) target).finish();
                return;
            case 9: {
                ((Toolbar) target).collapseActionView();
                return;
            }
            case 10:
                ((Preference) target).performClick();
                return;
            case 11: {
                // deleteListener must be a W_2 whose b field holds the PinLockView; a null
                // listener ignores the click.
                W_2 dispatcher = (W_2) ((IconHolder) target).adapter.deleteListener;
                if (dispatcher != null) {
                    PinLockView pinView = (PinLockView) dispatcher.b;
                    // An empty pin is left alone and no callback fires.
                    if (pinView.pin.length() > 0) {
                        pinView.pin = ValueHelper.trimSuffix(1, 0, pinView.pin);
                        // Position 11 is refreshed only when the pin has just become empty, with
                        // enteredLength set to 0.
                        if (pinView.pin.length() == 0) {
                            pinView.adapter.enteredLength = pinView.pin.length();
                            pinView.adapter.notifyItemChanged(11);
                        }

                        PinListener listener = pinView.pinListener;
                        if (listener != null) {
                            // When the pin is now empty no callback is sent and the pin is reset
                            // to the empty string; otherwise onPinChanged receives the new length.
                            if (pinView.pin.length() == 0) {
                                listener.getClass();
                                pinView.pin = "";
                            } else {
                                pinView.pinListener.onPinChanged(pinView.pin.length());
                            }
                        }
                    }
                }
                return;
            }
            case 12: {
                // numberListener must be an s_2 whose b field holds the PinLockView; the pressed
                // view's tag must be an Integer, since a null tag fails when unboxed.
                s_2 dialog = (s_2) ((ButtonHolder) target).adapter.numberListener;
                if (dialog != null) {
                    int digit = (Integer) view.getTag();
                    PinLockView pinView = (PinLockView) dialog.b;
                    // With room left the digit is appended. With a length of 4, "123" plus tag 5
                    // becomes "1235", which reaches pinLength and calls onComplete("1235"); "12"
                    // plus 5 becomes "125" and calls onPinChanged(3).
                    if (pinView.pin.length() < pinView.getPinLength()) {
                        pinView.pin = pinView.pin.concat(String.valueOf(digit));
                        // Position 11 is refreshed only when the first digit arrives, with
                        // enteredLength 1.
                        if (pinView.pin.length() == 1) {
                            pinView.adapter.enteredLength = pinView.pin.length();
                            pinView.adapter.notifyItemChanged(11);
                        }

                        PinListener listener = pinView.pinListener;
                        if (listener != null) {
                            if (pinView.pin.length() == pinView.pinLength) {
                                listener.onComplete(pinView.pin);
                            } else {
                                pinView.pinListener.onPinChanged(pinView.pin.length());
                            }
                        }
                    } else if (!pinView.keepWhenFull) {
                        pinView.pin = "";
                        pinView.adapter.enteredLength = 0;
                        pinView.adapter.notifyItemChanged(11);
                        pinView.pin = pinView.pin.concat(String.valueOf(digit));
                        PinListener listener = pinView.pinListener;
                        if (listener != null) {
                            listener.onPinChanged(pinView.pin.length());
                        }
                    } else {
                        PinListener listener = pinView.pinListener;
                        if (listener != null) {
                            listener.onComplete(pinView.pin);
                        }
                    }
                }
                return;
            }
            case 13: {
                com.google.android.material.datepicker.r_2 picker = (com.google.android.material.datepicker.r_2) target;
                com.google.android.material.datepicker.q_2 mode = picker.l1;
                com.google.android.material.datepicker.q_2 year = com.google.android.material.datepicker.q_2.YEAR;
                // Toggles the mode between YEAR and DAY; any other mode is left unchanged.
                if (mode == year) {
                    picker.Z0(com.google.android.material.datepicker.q_2.DAY);
                } else if (mode == com.google.android.material.datepicker.q_2.DAY) {
                    picker.Z0(year);
                }

                return;
            }
            case 14: {
                NavigationMenuItemView itemView = (NavigationMenuItemView) view;
                t_2 presenter = (t_2) target;
                com.google.android.material.internal.l_2 menu = presenter.e;
                // checked starts true and is cleared unless the item is checkable and
                // performItemAction reported it handled; only then are i and d(false) called.
                boolean checked = true;
                if (menu != null) {
                    // menu.c is true only around performItemAction and the i call, and is reset
                    // afterwards from a fresh read of presenter.e.
                    menu.c = true;
                }

                MenuItemImpl itemData = itemView.getItemData();
                boolean handled = presenter.c.performItemAction(itemData, presenter, 0);
                if (itemData != null && itemData.isCheckable() && handled) {
                    presenter.e.i(itemData);
                } else {
                    checked = false;
                }

                menu = presenter.e;
                if (menu != null) {
                    menu.c = false;
                }

                if (checked) {
                    presenter.d(false);
                }
                return;
            }
            case 15: {
                MenuItemImpl itemData = ((NavigationBarItemView) view).getItemData();
                NavigationBarMenuView menuView = (NavigationBarMenuView) target;
                // The item is marked checked here only when performItemAction returns false.
                if (!menuView.E.performItemAction(itemData, menuView.D, 0)) {
                    itemData.setChecked(true);
                }
                return;
            }
            case 16:

                ((ZoomImageActivity) target).finishAfterTransition();
                return;
            case 17: {
                TrackSelectionView trackSelectionView = (TrackSelectionView) target;
                HashMap overrides = trackSelectionView.g;
                // View c sets l to true and view d sets l to false; both drop every override.
                if (view == trackSelectionView.c) {
                    trackSelectionView.l = true;
                    overrides.clear();
                } else if (view == trackSelectionView.d) {
                    trackSelectionView.l = false;
                    overrides.clear();
                } else {
                    trackSelectionView.l = false;
                    Object tag = view.getTag();
                    // getClass() throws NullPointerException for a view without a tag before the
                    // cast is reached.
                    tag.getClass();
                    TrackTag tracktag = (TrackTag) tag;
                    Tracks.Group track = tracktag.group;
                    TrackGroup trackgroup = track.getMediaTrackGroup();
                    TrackSelectionOverride override = (TrackSelectionOverride) overrides.get(trackgroup);
                    int track_g = tracktag.trackIndex;
                    // First pick in this group: unless i is set, overrides on other groups are
                    // cleared first, then this group gets a one-track override. Example: with i
                    // false and an override on group A, clicking track 2 of group B leaves only B
                    // with [2].
                    if (override == null) {
                        if (!trackSelectionView.i && overrides.size() > 0) {
                            overrides.clear();
                        }

                        overrides.put(trackgroup, new TrackSelectionOverride(trackgroup, ImmutableList.of(Integer.valueOf(track_g))));
                    } else {
                        // The override is edited through a copy of its track list, and a new TrackSelectionOverride
                        // is stored.
                        ArrayList trackstack = new ArrayList(override.trackIndices);
                        // A checked track is removed when h is set and the group supports adaptive
                        // selection, or when i is set and f has more than one entry; a list left
                        // empty removes the group's override. Example: [0,2] minus 2 gives [0];
                        // [2] minus 2 removes the override.
                        boolean flag = ((CheckedTextView) view).isChecked();
                        boolean isAdaptivetrack = trackSelectionView.h && track.isAdaptiveSupported();
                        boolean isAvailabletrack = isAdaptivetrack || trackSelectionView.i && trackSelectionView.f.size() > 1;
                        if (flag && isAvailabletrack) {
                            trackstack.remove(Integer.valueOf(track_g));
                            if (trackstack.isEmpty()) {
                                overrides.remove(trackgroup);
                            } else {
                                overrides.put(trackgroup, new TrackSelectionOverride(trackgroup, trackstack));
                            }
                        } else if (!flag) {
                            if (isAdaptivetrack) {
                                trackstack.add(Integer.valueOf(track_g));
                                overrides.put(trackgroup, new TrackSelectionOverride(trackgroup, trackstack));
                            } else {
                                overrides.put(trackgroup, new TrackSelectionOverride(trackgroup, ImmutableList.of(Integer.valueOf(track_g))));
                            }
                        }
                    }
                }

                // Runs after each of the three branches above.
                trackSelectionView.a();
                return;
            }
            default: {
                // Every type not handled above lands here, so target must be a
                // GiftBadgeActionView; the activity is started from the badge's own context.
                View badgeView = (GiftBadgeActionView) target;
                Context context = badgeView.getContext();
                Intent intent = new Intent(badgeView.getContext(), GiftWithGameActivity.class);
                context.startActivity(intent);
                return;
            }
        }
    }
}
