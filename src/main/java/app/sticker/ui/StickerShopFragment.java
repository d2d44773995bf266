/*
 * Runs the sticker panel: a horizontal strip of downloaded sticker groups above a ViewPager of
 * group pages, with back, done, cancel and expand controls. onViewCreated binds views and the
 * pager, then doREcyclerView observes StickerGroup rows with downloaded = 1 through Room LiveData
 * and ChangeObserver2. The public fields are shared state: StickerGroupViewHolder reads the style,
 * colors, recyclerView, viewPager and panelExpanded, and calls updateToggleIcon and collapsePanel.
 * The back button opens StickerShopActivity with request code 2, and the group name it returns is
 * selected through selectGroup.
 */
package app.sticker.ui;

import com.fenvaro.lib.photos.stickershop.R;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.collage.GroupPagerAdapter;
import app.collage.OptionListAdapter;
import app.download.dao.DownloadDao;
import app.download.dao.StickerQueryTask;
import app.download.dao.StickerViewModel;

import model.EditorGroupItem;
import model.EditorItem;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.stickershop.activity.StickerShopActivity;
import com.fenvaro.lib.photos.stickershop.view.StickerRecyclerView;

import java.util.List;

import host.EditorHost;

public class StickerShopFragment extends Fragment implements View.OnClickListener {

    public AppCompatImageButton backButton;
    public AppCompatImageButton doneButton;
    public AppCompatImageButton cancelButton;
    public AppCompatTextView titleText;
    public ConstraintLayout toolbarLayout;
    public RelativeLayout bottomLayout;
    public ViewPager viewPager;
    public GroupPagerAdapter pagerAdapter;
    /**
     * selectGroup casts each entry to EditorGroupItem and does nothing while the list is null.
     */
    public List groups;
    public String groupName;
    public OptionListAdapter adapter;
    public RecyclerView recyclerView;
    public EditorHost editorCallback;
    public AppCompatImageView expandButton;
    /**
     * Set from the arguments in onCreate; false hides the expand button in onViewCreated.
     */
    public boolean stretchImageVisible = true;
    /**
     * True after collapsePanel and false after expandPanel; updateToggleIcon shows ps_dialog_close
     * for true and ps_ic_expand for false.
     */
    public boolean panelExpanded = true;
    /** True until the first group list arrives; then the first server group is opened. */
    public boolean firstLoad = true;

    /**
     * Any value except "default" recolors the views with tintColor, backgroundColor and the light
     * background resources.
     */
    public String styleType = "default";
    /**
     * -16777216 is opaque black (0xFF000000) and -1 is opaque white as ARGB ints.
     */
    public int tintColor = -16777216;
    public int backgroundColor = -1;
    public boolean isFollowSystem = true;
    public boolean isImmersiveStatusBar = false;
    public boolean fromEditor = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ps_fragment_sticker_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        backButton = view.findViewById(R.id.ps_sticker_shop_return);
        backButton.setOnClickListener(this);
        doneButton = view.findViewById(R.id.ps_editor_done);
        doneButton.setOnClickListener(this);
        cancelButton = view.findViewById(R.id.ps_editor_cancel);
        cancelButton.setOnClickListener(this);
        bottomLayout = view.findViewById(R.id.ps_sticker_shop_recycler_layout);
        titleText = view.findViewById(R.id.ps_sticker_shop_title);
        toolbarLayout = view.findViewById(R.id.ps_sticker_shop_toolbar_layout);
        recyclerView = view.findViewById(R.id.ps_sticker_shop_recycler);
        expandButton = view.findViewById(R.id.ps_motion_select_indicator);
        expandButton.setOnClickListener(this);
        StickerRecyclerView stickerRecyclerView = view.findViewById(R.id.ps_sticker_group_recycler);
        if (!stretchImageVisible) {
            expandButton.setVisibility(View.GONE);
        }

        viewPager = view.findViewById(R.id.ps_sticker_view_pager);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        pagerAdapter = new GroupPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);


        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Orientation 0 makes the group strip horizontal.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        recyclerView.setLayoutManager(layoutManager);

        // Called here, after the view exists, because it observes with getViewLifecycleOwner.
        doREcyclerView();

        String style = styleType;
        if (!"default".equals(style)) {

            cancelButton.setColorFilter(tintColor);
            doneButton.setColorFilter(tintColor);
            backButton.setColorFilter(tintColor);
            backButton.setBackgroundColor(backgroundColor);
            titleText.setTextColor(tintColor);

            expandButton.setBackgroundColor(backgroundColor);
            expandButton.setColorFilter(tintColor);

            int viewColor = getResources().getColor(R.color.ps_designer_view_bg_light);
            bottomLayout.setBackgroundColor(viewColor);
            viewPager.setBackgroundColor(viewColor);
            int color2 = getResources().getColor(R.color.ps_designer_main_bg_light);
            toolbarLayout.setBackgroundColor(color2);
            recyclerView.setBackgroundColor(color2);
        }

        // The pager adapter gets the style and both colors whichever style is used.
        pagerAdapter.typeStyle = styleType;
        pagerAdapter.darkColor = tintColor;
        pagerAdapter.brightColor = backgroundColor;
    }

    private void doREcyclerView() {

        Activity activity = getActivity();
        if (activity != null) {
            // editorCallback stays null unless the activity implements EditorHost, and then the
            // done, cancel and sticker-result branches do nothing.
            if (activity instanceof EditorHost) {
                editorCallback = (EditorHost) activity;
            }
            StickerViewModel stickerViewModel = (StickerViewModel) ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()).create(StickerViewModel.class);
            DownloadDao downloadDao = stickerViewModel.getDownloadDao();
            // Only downloaded groups, ordered by type, then position, then newest download first;
            // each StickerGroup table change re-runs the query.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE downloaded = 1 ORDER BY type , position, downloadTime DESC", 0);
            RoomDatabase database = downloadDao.database;
            String[] tables = {"StickerGroup"};
            StickerQueryTask queryTask = new StickerQueryTask(downloadDao, query, 4);

            database.getInvalidationTracker().createLiveData(tables, false, queryTask).observe(getViewLifecycleOwner(), new ChangeObserver2(this, 1));
        }
    }

    public final void updateToggleIcon() {
        if (expandButton != null) {
            // The null check lets it run before the view is bound.
            expandButton.setImageResource(panelExpanded ? R.drawable.ps_dialog_close : R.drawable.ps_ic_expand);
        }
    }

    /**
     * Animates from 0 to the pager's current height over 500 ms and clears panelExpanded at once,
     * before the animation ends; with no pager nothing changes.
     */
    public final void expandPanel() {
        if (viewPager != null) {
            int height = viewPager.getHeight();
            ValueAnimator animator = ValueAnimator.ofFloat(0f, height * 1f);
            animator.setDuration(500);
            animator.addUpdateListener(new TranslationUpdateListener(this, 0));
            animator.start();
            panelExpanded = false;
        }
    }

    /**
     * Reverse of expandPanel, from the pager height down to 0, and sets panelExpanded.
     */
    public final void collapsePanel() {
        if (viewPager != null) {
            int height = viewPager.getHeight();
            ValueAnimator animator = ValueAnimator.ofFloat(height * 1f, 0f);
            animator.setDuration(500);
            animator.addUpdateListener(new TranslationUpdateListener(this, 1));
            animator.start();
            panelExpanded = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ps_sticker_shop_return) {
            Context context = getContext();
            if (context != null) {
                Intent intent = new Intent(context, StickerShopActivity.class);
                intent.putExtra("isImmersiveStatusBar", isImmersiveStatusBar);
                // Background type sent is 0 when opened from the editor, else 1 for style
                // "default" and 0 for any other; worked case: fromEditor false with "white" sends
                // 0.
                if (fromEditor) {
                    intent.putExtra("key-background-type", 0);
                } else {
                    if ("default".equals(styleType)) {
                        intent.putExtra("key-background-type", 1);
                    } else {
                        intent.putExtra("key-background-type", 0);
                    }
                }
                intent.putExtra("key_shop_style_type", styleType);
                intent.putExtra("key_is_from_editor", fromEditor);
                // Request code 2 is what onActivityResult matches to read back the chosen group
                // name.
                this.startActivityForResult(intent, 2, null);

            }
        } else if (id == R.id.ps_motion_select_indicator) {
            // Worked case: panelExpanded true calls expandPanel, which sets it false, so the icon
            // then shows ps_ic_expand and the next tap collapses.
            if (panelExpanded) {
                expandPanel();
            } else {
                collapsePanel();
            }
            updateToggleIcon();
        } else if (id == R.id.ps_editor_done) {
            // Done and cancel run the same steps, animating the editor's sticker panel and then
            // hiding this fragment; editorCallback must be a PhotoEditorActivity or the cast
            // fails.
            if (editorCallback != null) {
                PhotoEditorActivity editorActivity = (PhotoEditorActivity) editorCallback;
                editorActivity.animateStickerPanel(editorActivity.stickerPanel);
                ((PhotoEditorActivity) editorCallback).hideFragment(StickerShopFragment.this);
            }
        } else if (id == R.id.ps_editor_cancel) {
            if (editorCallback != null) {
                PhotoEditorActivity editorActivity = (PhotoEditorActivity) editorCallback;
                editorActivity.animateStickerPanel(editorActivity.stickerPanel);
                ((PhotoEditorActivity) editorCallback).hideFragment(StickerShopFragment.this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and null intents are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                List paths = data.getStringArrayListExtra("key-select-paths");
                // Only the first selected path is used; it becomes an EditorItem of type 2 with
                // that path as localPath, added to the editor through addLayerItem.
                if (paths != null && !paths.isEmpty()) {
                    String path = (String) paths.get(0);
                    EditorItem item = new EditorItem(0L, "sticker", path);
                    item.type = 2;
                    item.localPath = path;
                    if (editorCallback != null) {
                        PhotoEditorActivity editorActivity = (PhotoEditorActivity) editorCallback;
                        editorActivity.addLayerItem(item, 0);
                    }
                }
            } else if (requestCode == 2) {
                groupName = data.getStringExtra("key-group-name");
                selectGroup(groupName);
            }
        }
    }

    /**
     * A null list or name does nothing, and viewPager and adapter must be bound. Worked case:
     * groups [A, B, C] with "C" selects 2, while "Z" falls back to 1; the pager jumps without
     * animation.
     */
    public final void selectGroup(String groupName) {
        if (groups != null) {
            if (groupName != null) {
                // falls back to page 1 when the group is not in the list
                int selectedPosition = 1;
                for (int i = 0; i < groups.size(); i++) {
                    if (groupName.equals(((EditorGroupItem) groups.get(i)).groupName)) {
                        selectedPosition = i;
                        break;
                    }
                }

                viewPager.setCurrentItem(selectedPosition, false);
                adapter.setSelectedPosition(selectedPosition);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Runs before onViewCreated, so these flags are in place when views are bound; each
            // missing key keeps its default.
            stretchImageVisible = bundle.getBoolean("key-stretch-image-visible", true);
            groupName = bundle.getString("key-group-name");
            isImmersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false);
            fromEditor = bundle.getBoolean("key_is_from_editor", false);
        }
    }
}
