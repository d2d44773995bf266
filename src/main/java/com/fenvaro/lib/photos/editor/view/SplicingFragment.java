/*
 * Hosts the collage-layout picker shown under the photo editor: a horizontal list of layout
 * thumbnails in a bottom panel that can slide out of view, plus a button that opens the layout
 * shop. onCreate reads the initial selection and image count from the arguments. onViewCreated
 * wires the views, builds the Glide-backed adapter from items and starts observing the stored
 * layouts for groupName. setSelectedPosition and onActivityResult resolve an index into items and
 * hand that entry's layout and path to PhotoEditorActivity.applySplicingLayout through the
 * editor's action handler, unless the render session is busy. onResume starts downloads again for
 * fetched layouts whose files are gone.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ThumbnailAdapter;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.layout2.Layout2;
import app.layout2.LayoutNode;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.stickershop.activity.SplicingShopActivity;
import com.google.android.gms.internal.measurement.y1_2;
import app.editor2.EditorActionHandler;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.download.dao.StickerViewModel;
import host.EditorHost;
import host.EditorTheme;
import app.camera.gesture.EditorHandler;
import app.sticker.ui.ChangeObserver2;
import model.BaseItem;
import model.SplicingItem;
import render.RenderSession;
import request.GlideRequest;
import settings.EditorSettings;
import render.face.ImageDownloadTask;
import com.bumptech.glide.load.MultiTransformation;
import android.graphics.Bitmap;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class SplicingFragment extends Fragment implements View.OnClickListener {
    public RecyclerView listView;

    public RelativeLayout rootLayout;
    public LinearLayout panelLayout;
    public AppCompatImageView toggleButton;
    public AppCompatImageView confirmButton;
    /**
     * Each entry's content.localPath identifies its template; selectedPosition and lastPosition are
     * indexes into this list.
     */
    public final ArrayList<LayoutNode> items = new ArrayList<>();
    public ThumbnailAdapter listAdapter;
    public DownloadDao templateStore;
    public EditorActionHandler editorController;
    public EditorHandler uiHandler;
    public ValueAnimator panelAnimator;
    /**
     * Index into items of the applied layout, or -1 when no entry matched the path; onResume does
     * nothing while it is 0 or below.
     */
    public int selectedPosition = -1;
    public String selectPath;
    public int imageSize;
    public String groupName;
    /**
     * Layouts delivered by the view model for groupName; replaced whole on each non-empty delivery
     * and scanned by onResume for missing files.
     */
    public final ArrayList<SplicingItem> imageItems = new ArrayList<>();
    /**
     * Set when a shop result changed the selection; while true, onResume skips its missing-file
     * check, and onActivityResult runs before onResume.
     */
    public boolean pendingReload = false;
    /**
     * True when the shop returned only a selectPath extra and no splicingPath.
     */
    public boolean pathFromSelection = false;
    public EditorTheme themeStyle = EditorTheme.DEFAULT;
    public int backgroundColor = Color.WHITE;
    public EditorHost editorHost;
    public EditorSettings editorSettings;

    /**
     * Shown state of the bottom panel; it flips as soon as an animation starts, not when it ends,
     * so a second toggle during a slide animates the opposite way.
     */
    public boolean panelVisible = true;
    public boolean isRtl = false;
    /**
     * Selection before the latest click, seeded from the arguments in onCreate.
     */
    public int lastPosition = 0;
    public boolean argsRestored = true;
    /**
     * Taken from the launch arguments or the shop result's splicingClick extra.
     */
    public boolean splicingClicked = false;
    public boolean immersiveStatusBar = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.splicing_layout, container, false);
    }


    /**
     * Handles the shop's result for request code 33, the code onClick starts it with. A non-empty
     * splicingPath wins, and selectPath fills in only when it is empty. Nothing happens when the
     * resolved index equals the current one, so returning the layout already chosen applies
     * nothing. For example, path P at index 4 while 2 is selected sets selectedPosition to 4,
     * applies P and scrolls to it; a path not found in items gives -1, so applySplicingPath
     * changes nothing and no scroll happens.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 33) {
            String newPath = data.getStringExtra("splicingPath");
            String stringExtra = data.getStringExtra("selectPath");
            splicingClicked = data.getBooleanExtra("splicingClick", false);
            if (!TextUtils.isEmpty(newPath)) {
                selectPath = newPath;
            }
            if (TextUtils.isEmpty(newPath) && !TextUtils.isEmpty(stringExtra)) {
                pathFromSelection = true;
                selectPath = stringExtra;
            }
            int selectedIndex = findPathIndex(selectPath);
            if (selectedIndex != selectedPosition) {
                selectedPosition = selectedIndex;
                pendingReload = true;
                applySplicingPath(newPath);
                if (selectedPosition != -1 && selectedPosition < items.size()) {
                    listView.smoothScrollToPosition(selectedPosition);
                }
            }
        }
    }

    /**
     * Highlights selectedPosition in the adapter, setting previousPosition as well. Only when
     * newPath is non-empty and the render session exists and is idle does it apply that entry's
     * layout with newPath and false as the last argument; with an empty newPath only the highlight
     * changes.
     */
    public final void applySplicingPath(String newPath) {
        if (editorController == null) return;
        if (selectedPosition != -1) {
            listAdapter.selectedPosition = selectedPosition;
            listAdapter.previousPosition = selectedPosition;
            listAdapter.notifyDataSetChanged();
            if (items != null && selectedPosition < items.size()) {
                Layout2 layout = items.get(selectedPosition).layout;
                if (!TextUtils.isEmpty(newPath)) {
                    PhotoEditorActivity activity = editorController.activity;
                    RenderSession session = activity.renderSession;
                    if (session != null && !session.busy) {
                        PhotoEditorActivity.applySplicingLayout(activity, layout, newPath, selectedPosition, false);
                    }
                }
            }

        }
    }

    /**
     * Linear search that returns the first index whose content.localPath equals newPath; a null or
     * empty newPath, or an empty items list, yields -1.
     */
    public final int findPathIndex(String newPath) {
        for (int i = 0; i < items.size(); i++) {
            BaseItem item = items.get(i).content;
            if (!TextUtils.isEmpty(newPath)) {
                if (newPath.equals(item.localPath)) {
                    return i;
                }

            }
        }
        return -1;
    }

    /**
     * Records a selection, with lastPosition keeping the old index only for clicks, then applies
     * the entry's layout with its own localPath and true as the last argument. selectPath is
     * updated even when the render session is busy and the layout is not applied. A position at or
     * past items.size() changes only selectedPosition.
     */
    public final void setSelectedPosition(int position, boolean isClick) {
        if (isClick) {
            lastPosition = selectedPosition;
        }
        selectedPosition = position;
        // A panel taken away (its first selection, delayed, may arrive after) applies nothing.
        if (editorController == null || !isAdded()) return;
        if (items != null && position < items.size()) {
            selectPath = items.get(position).content.localPath;
            Layout2 layout = items.get(position).layout;
            String path = selectPath;
            if (path != null) {
                PhotoEditorActivity activity = editorController.activity;
                RenderSession session = activity.renderSession;
                if (session != null && !session.busy) {
                    PhotoEditorActivity.applySplicingLayout(activity, layout, path, position, true);
                }
            }
            // In right-to-left mode the list scrolls to the item before the selection, for example
            // to 2 when 3 is chosen; position 0 is not scrolled.
            if (selectedPosition >= 1 && isRtl) {
                listView.smoothScrollToPosition(selectedPosition - 1);
            }
        }

    }


    /**
     * Slides the panel down by its own height over duration ms, for example from 0 to 180 px for a
     * 180 px panel, and blocks adapter clicks. When removeFragment is true, the editor removes
     * this fragment once the slide ends, or at once if the panel is already hidden or absent.
     */
    public final void animatePanelOut(int duration, boolean removeFragment) {
        if (panelLayout == null || !panelVisible) {
            if (editorController != null && removeFragment) {
                editorController.removeSplicingFragment();
            }
            return;
        }
        int h = panelLayout.getHeight();
        listAdapter.interactive = false;
        panelAnimator = ValueAnimator.ofFloat(0f, h * 1f);
        panelAnimator.setDuration(duration);
        panelAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) (animation -> {
            float translationY = (float) animation.getAnimatedValue();
            panelLayout.setVisibility(View.VISIBLE);
            panelLayout.setTranslationY(translationY);
            listAdapter.interactive = false;
        }));
        panelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (removeFragment && editorController != null) {
                    editorController.removeSplicingFragment();
                }
            }
        });
        panelAnimator.start();
        // Marked hidden at the start of the slide; the toggle button's selected state stands for a
        // hidden panel.
        panelVisible = false;
        toggleButton.setSelected(true);
    }

    /**
     * Hides with the given duration when the panel is shown. Otherwise it slides the panel from
     * its height back to 0 over 500 ms, re-enabling adapter clicks before the slide starts.
     */
    public final void togglePanel(int duration) {
        if (panelVisible) {
            animatePanelOut(duration, false);
        } else {
            if (panelLayout == null) return;
            int h = panelLayout.getHeight();
            listAdapter.interactive = true;
            panelAnimator = ValueAnimator.ofFloat(1f * h, 0f);
            panelAnimator.setDuration(500);
            panelAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) (animation -> {
                float translationY = (float) animation.getAnimatedValue();
                panelLayout.setTranslationY(translationY);
            }));
            panelAnimator.start();
            panelVisible = true;
            // Always false here, since panelVisible was just set to true.
            toggleButton.setSelected(!panelVisible);
        }
    }

    /**
     * Binds the views and the list, then takes the editor's action handler and settings from the
     * host; without a host, editorController stays null and selections apply nothing. adapterItems
     * holds a copy of items taken at this point, not the list itself.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        confirmButton = view.findViewById(R.id.confirm);
        listView = view.findViewById(R.id.list_splicing);
        confirmButton.setOnClickListener(this);
        rootLayout = view.findViewById(R.id.rl_root);
        panelLayout = view.findViewById(R.id.bottom_panel);
        toggleButton = view.findViewById(R.id.state_toggle);
        toggleButton.setOnClickListener(this);
        RelativeLayout parent = view.findViewById(R.id.splicing);
        uiHandler = new EditorHandler(this);
        requireContext();
        LinearLayoutManager ll = new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false);
        listView.setLayoutManager(ll);
        if (editorHost != null) {
            editorController = ((PhotoEditorActivity) editorHost).actionHandler;
            editorSettings = editorController.activity.editorSettings;
        }
        final Context context = getActivity();
        listAdapter = new ThumbnailAdapter();
        listAdapter.selectedPosition = 0;
        ArrayList adapterItems = new ArrayList<>();
        listAdapter.items = adapterItems;
        listAdapter.interactive = true;
        listAdapter.inflater = LayoutInflater.from(context);
        if (items != null) {
            adapterItems.clear();
            adapterItems.addAll(items);
            listAdapter.notifyDataSetChanged();
        }
        // Thumbnails are center-cropped, then rounded with a dp_16 radius, and loaded at dp_80 by
        // dp_60, with the splicing icon as placeholder and on error.
        int radius = context.getResources().getDimensionPixelOffset(R.dimen.dp_16);
        int targetHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_60);
        int targetWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_80);
        MultiTransformation<Bitmap> transformation = new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCorners(radius)
        );
        GlideRequest options = new GlideRequest().transform(transformation, true);
        listAdapter.requestBuilder = com.bumptech.glide.Glide.with(context)
                .as(Drawable.class)
                .placeholder(R.drawable.icon_splicing_icon)
                .error(R.drawable.icon_splicing_icon)
                .override(targetWidth, targetHeight)
                .apply(options);

        listView.setAdapter(listAdapter);
        listAdapter.listener = this;
        //   load local data
        Application application = getActivity().getApplication();
        templateStore = DownloadDatabaseHolder.getInstance(getActivity()).getDao();
        StickerViewModel viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(application).create(StickerViewModel.class);

        // Observed with the view's lifecycle, so deliveries stop when the view is destroyed; a
        // null or empty list leaves imageItems as it was.
        viewModel.getSplicingStickers(groupName).observe(getViewLifecycleOwner(), list -> {
            if (list != null && !list.isEmpty()) {
                this.imageItems.clear();
                this.imageItems.addAll(list);
                listAdapter.notifyDataSetChanged();
                // The splicing panel's observer lists each template with its picture (EditorAsyncTask kind 9).
                new ChangeObserver2(this, 3).onChanged(list);
            }
        });

        // Any theme other than DEFAULT gets the background chosen in onCreate and a tinted confirm
        // icon; the toggle starts unselected, meaning the panel is shown.
        if (themeStyle != EditorTheme.DEFAULT) {
            panelLayout.setBackgroundColor(backgroundColor);
            confirmButton.setColorFilter(getResources().getColor(R.color.editor_select_color));
            toggleButton.setImageResource(R.drawable.icon_down);

        } else {
            toggleButton.setImageResource(R.drawable.editor_icon_state_toggle);
        }
        toggleButton.setSelected(false);


    }


    /**
     * The confirm button opens the layout shop with the current selection and group, and its
     * answer returns through onActivityResult under the same code 33.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), SplicingShopActivity.class);
                intent.putExtra("selectPosition", selectedPosition);
                intent.putExtra("groupName", groupName);
                intent.putExtra("selectPath", selectPath);
                intent.putExtra("isImmersiveStatusBar", immersiveStatusBar);
                intent.putExtra("key_shop_style_type", y1_2.c);
                startActivityForResult(intent, 33, null);
                getActivity().overridePendingTransition(R.anim.editor_slide_in_up, R.anim.editor_slide_out_up);
            }
        } else if (id == R.id.state_toggle) {
            if (editorController != null) {
                PhotoEditorActivity activity = editorController.activity;
                // while the editor is busy, the toggle is retried later through the activity's handler
                if (activity.panelToggleLocked) {
                    if (activity.mainHandler != null) {
                        // Removing pending message 5 before sending it again keeps repeated taps
                        // to one retry, due 500 ms after the last tap.
                        activity.mainHandler.removeMessages(5);
                        activity.mainHandler.sendEmptyMessageDelayed(5, 500);
                    }
                    return;
                }
                // The toggle goes through the activity's registered splicing fragment rather than
                // this instance.
                SplicingFragment fragment = activity.splicingFragment;
                if (fragment != null) {
                    if (!activity.panelToggleLocked) {
                        fragment.togglePanel(500);
                    }
                }
            }
        }
    }

    /**
     * Reads the launch arguments: the selected index, which also seeds lastPosition; the initial
     * path; and the image count, which names the stored-layout group. For example, an image size
     * of 3 gives groupName splicingCollage3. Missing keys read as 0, false or null.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            editorHost = (EditorHost) activity;
        }
        Bundle args = getArguments();
        if (args != null) {
            argsRestored = true;
            selectedPosition = args.getInt("layoutSelectPosition");
            boolean splicingClick = args.getBoolean("layoutInitLoad");
            selectPath = args.getString("initSelectPath");
            args.getInt("deviceLevel");
            immersiveStatusBar = args.getBoolean("isImmersiveStatusBar", false);
            if (splicingClick) {
                splicingClicked = true;
            }
            lastPosition = selectedPosition;
            imageSize = args.getInt("splicingImageSize");
            groupName = "splicingCollage" + imageSize;
        }
        // The theme is read only from a PhotoEditorActivity host, and only WHITE changes
        // backgroundColor.
        if (editorHost != null) {
            themeStyle = ((PhotoEditorActivity) editorHost).editorTheme;
        }

        if (themeStyle == EditorTheme.WHITE) {
            int primaryColor = getResources().getColor(R.color.editor_primary_color);
            backgroundColor = getResources().getColor(R.color.editor_bg_color);
        } else {
            int primaryColor = getResources().getColor(R.color.editor_white_mode_primary);
        }
        // Only the Arabic language code turns on right-to-left scrolling in setSelectedPosition.
        if (Locale.getDefault().getLanguage() != null) {
            if (Locale.getDefault().getLanguage().trim().equals("ar")) {
                isRtl = true;
            }
        }
    }

    /**
     * Checks for layouts that were fetched but whose files are missing. The check is skipped while
     * a shop result is pending, when nothing past index 0 is selected, or when the selection lies
     * beyond imageItems. For example, with selectedPosition 2 and five images the scan runs, and
     * if any file is gone the selection falls back to index 0.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (imageItems == null ||
                selectedPosition >= imageItems.size() ||
                pendingReload ||
                selectedPosition <= 0) {
            return;
        }

        boolean needsUpdate = false;
        for (int i = 0; i < imageItems.size(); i++) {
            SplicingItem item = imageItems.get(i);
            String path = item.localPath;
            // Only fetched (state 2) items whose file no longer exists are fetched again, each on its own
            // thread.
            if (!TextUtils.isEmpty(path) && item.downloadState == 2) {
                File file = new File(path);
                if (!file.exists()) {
                    Thread thread1 = new Thread(
                            new ImageDownloadTask(this, 14, item, false)
                    );
                    thread1.start();
                    needsUpdate = true;
                }
            }
        }

        // When a download started, the highlight moves to item 0. Both item 0 and the previously
        // highlighted item are refreshed with the same payload before previousPosition catches up.
        if (needsUpdate) {
            selectedPosition = 0;

            if (listAdapter != null) {
                listAdapter.selectedPosition = 0;

                Integer payload = 2131362851;
                listAdapter.notifyItemChanged(0, payload);
                listAdapter.notifyItemChanged(listAdapter.previousPosition, payload);
                listAdapter.previousPosition = listAdapter.selectedPosition;
            }
        }
    }

    /**
     * Drops every pending message and callback on the fragment's handler, so none runs after the
     * view is gone.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

}
