/*
 * Shows the StickerGroup rows, ordered by shopPosition, in a RecyclerView that is a two-column
 * grid on displays wider than 1920 px and a vertical list otherwise, and can open a non-cancelable
 * update dialog over it. Settings reach the fields in onCreate through restoreState, from a saved
 * bundle or else from the newInstance arguments. onAttach reads the needUpdate flag before that,
 * so both are set by the time onCreateView and onViewCreated use them. onViewCreated starts a Room
 * LiveData query whose StickerGroupObserver fills the adapter and scrolls to position, and the
 * dialog kept in updateDialog is dismissed in onDestroyView.
 */
package app.sticker.ui;

import com.fenvaro.lib.photos.stickershop.R;
import com.bumptech.glide.Glide;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.ClickActionListener;
import collage.GroupListHost;
import app.collage.MakeupOptionAdapter;
import app.download.dao.DownloadDao;
import app.download.dao.StickerQueryTask;
import app.download.dao.StickerViewModel;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DecodeFormat;
import startup.UpdateChecker;

import update.UpdateInfo;

public class StickerGroupListFragment extends Fragment {

    /**
     * Read from SharedPreferences in onAttach; when true, onViewCreated tries to show the update
     * dialog.
     */
    public boolean needUpdate;
    public boolean needToolbar = true;
    public boolean fromEditor = true;
    /**
     * 0 selects ps_fragment_sticker_group_list and 1 its _dark variant in onCreateView; onCreate
     * may derive it from styleType.
     */
    public int backgroundType;
    /**
     * Row the observer scrolls to once data arrives; saved as key_position and read back by
     * restoreState, so it is 0 for a fresh instance whose arguments lack that key.
     */
    public int position = 0;
    public String styleType = "default";
    private AlertDialog updateDialog;

    public static StickerGroupListFragment newInstance(int backgroundType, String styleType, boolean needToolbar, boolean fromEditor, boolean isImmersiveStatusBar) {
        StickerGroupListFragment fragment = new StickerGroupListFragment();
        Bundle args = new Bundle();
        args.putInt("key-background-type", backgroundType);
        args.putBoolean("key-need-toolbar", needToolbar);
        args.putBoolean("key_is_from_editor", fromEditor);
        args.putBoolean("isImmersiveStatusBar", isImmersiveStatusBar);
        args.putString("shop_style_type" , styleType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any value other than 0 or 1 returns null, so the fragment has no view and onViewCreated
        // is not called.
        if (backgroundType == 0) {
            return inflater.inflate(R.layout.ps_fragment_sticker_group_list, container, false);
        } else if (backgroundType == 1) {
            return inflater.inflate(R.layout.ps_fragment_sticker_group_list_dark, container, false);
        } else {
            return null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        RecyclerView recyclerView = view.findViewById(R.id.ps_sticker_group_list);
        ConstraintLayout groupEmptyView = view.findViewById(R.id.ps_sticker_group_empty_view);
        Toolbar toolbar = view.findViewById(R.id.ps_sticker_group_toolbar);
        toolbar.setTitle(R.string.ps_sticker);
        toolbar.setNavigationOnClickListener(new ClickActionListener(this, 3));

        recyclerView.addOnScrollListener(new MultiScrollListener(this, 3));
        // The toolbar is still titled and wired above; needToolbar false only hides it.
        if (!needToolbar) {
            toolbar.setVisibility(View.GONE);
        }

        AppCompatTextView emptyView = view.findViewById(R.id.ps_sticker_option_empty_text);

        Activity activity = getActivity();
        Context context = getContext();

        com.bumptech.glide.RequestManager glide = Glide.with(this);
        MakeupOptionAdapter groupAdapter = new MakeupOptionAdapter(0);
        groupAdapter.selectedIndex = 0;
        groupAdapter.inflater = LayoutInflater.from(context);
        RequestOptions options = RequestOptions.centerInsideTransform();
        // The adapter's listener field receives a prebuilt Glide request tied to this fragment:
        // center-inside, a placeholder, memory cache on, all disk caching and ARGB_8888 decoding.
        groupAdapter.listener = ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) glide.as(Drawable.class).apply(options)
                .placeholder(2131755554)).skipMemoryCache(false)).diskCacheStrategy(DiskCacheStrategy.ALL)).apply(RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888));
        // The host activity is handed to the adapter only when it implements GroupListHost.
        if (activity instanceof GroupListHost) {
            groupAdapter.colorPalette = (GroupListHost) activity;
        }
        groupAdapter.selectedIndex = backgroundType;

        recyclerView.setAdapter(groupAdapter);
        // The layout manager is only set when a context exists; worked case: a 2560 px wide
        // display gets a 2-column grid, a 1080 px one a vertical list (orientation 1).
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
            boolean canShow = mDisplayMetrics.widthPixels > 1920;
            if (canShow) {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            }
        }


        if (activity != null) {
            // create() builds a new StickerViewModel on each call, used here only to reach its
            // DownloadDao and the Room database behind it.
            StickerViewModel stickerViewModel = (StickerViewModel) ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()).create(StickerViewModel.class);
            DownloadDao downloadDao = stickerViewModel.getDownloadDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup ORDER BY shopPosition", 0);
            RoomDatabase database = downloadDao.database;
            String[] tables = {"StickerGroup"};
            StickerQueryTask queryTask = new StickerQueryTask(downloadDao, query, 3);
            // The LiveData re-runs the query whenever the StickerGroup table is invalidated, and
            // observing with the view lifecycle owner stops delivery once the view is destroyed.
            database.getInvalidationTracker().createLiveData(tables, false, queryTask).observe(getViewLifecycleOwner(), new StickerGroupObserver(this, emptyView, groupAdapter, recyclerView));
        }


        // The dialog appears only when needUpdate is set, UpdateChecker has update info and a
        // context exists.
        if (this.needUpdate) {
            UpdateInfo info = UpdateChecker.getUpdateInfo();
            if (info != null) {
                androidx.work.impl.a_2 handler = info.handler;
                if (context != null) {

                    View dialogView = LayoutInflater.from(context).inflate(R.layout.ps_dialog_update_need, null);

                    AppCompatImageView adView = dialogView.findViewById(R.id.ps_pay_no_ad);

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Not cancelable, so back presses and outside touches leave it open.
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    // Kept in a field so onDestroyView can dismiss it along with the view.
                    updateDialog = dialog;
                    dialog.show();
                    // The custom view is set after show(), once the dialog exists, and replaces
                    // its default content.
                    dialog.setContentView(dialogView);
                    DisplayMetrics mDisplayMetrics = new DisplayMetrics();
                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
                    int screenWidth = mDisplayMetrics.widthPixels;
                    int screenHeight = mDisplayMetrics.heightPixels;
                    Window dialogWindow = dialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    // Gravity 17 is Gravity.CENTER; worked case: a 1080 x 2340 screen gives a 972
                    // x 702 px window, 90% of the width and 30% of the height, with fractions cut
                    // off by the int cast.
                    dialogWindow.setGravity(17);
                    lp.width = (int) ((double) screenWidth * 0.9);
                    lp.height = (int) ((double) screenHeight * 0.3);
                    dialog.getWindow().setAttributes(lp);
                    // The ps_update listener gets the dialog, the ps_continue listener the
                    // UpdateInfo handler and the context.
                    View.OnClickListener listener1 = new ClickActionListener(dialog, 4);
                    dialogView.findViewById(R.id.ps_update).setOnClickListener(listener1);
                    View.OnClickListener listener = new ClickActionListener(handler, context);
                    dialogView.findViewById(R.id.ps_continue).setOnClickListener(listener);
                }
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Always writes key_is_follow_system as false. key-need-toolbar and key_is_from_editor are
        // written so restoreState reads them back from this bundle.
        outState.putInt("key_position", this.position);
        outState.putBoolean("key-need-toolbar", needToolbar);
        outState.putBoolean("key_is_from_editor", fromEditor);
        outState.putBoolean("key_is_follow_system", false);
        outState.putString("shop_style_type", this.styleType);
        outState.putInt("key-background-type", backgroundType);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Runs before onCreate and onViewCreated, so the flag is ready for them; the preferences
        // file is named after the package, and a missing key means false.
        needUpdate = sharedPreferences.getBoolean("needUpdate", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);

            // When not opened from the editor, restored styleType is replaced by
            // androidx.work.impl.model.f.b; "white" then gives backgroundType 0, "default" gives
            // 1, and any other value keeps the restored number.
            if (!fromEditor) {
                styleType = androidx.work.impl.model.f.b ;
                if ("white".equals(styleType)) {
                    backgroundType = 0;
                } else if ("default".equals(styleType)) {
                    backgroundType = 1;
                }
            }
        } else {
            // Without a saved bundle, the values come from the arguments.
            restoreState(getArguments());
        }
    }

    /**
     * A null bundle changes nothing, keeping field defaults. In a present bundle, missing keys
     * fall back: backgroundType and position to 0, both booleans to false, styleType to its
     * current value, so needToolbar stays true only if the key is present. isImmersiveStatusBar is
     * read but not stored.
     */
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            backgroundType = savedInstanceState.getInt("key-background-type", 0);
            needToolbar = savedInstanceState.getBoolean("key-need-toolbar");
            fromEditor = savedInstanceState.getBoolean("key_is_from_editor");
            savedInstanceState.getBoolean("isImmersiveStatusBar");

            position = savedInstanceState.getInt("key_position");

            styleType = savedInstanceState.getString("shop_style_type", styleType);

        }

    }

    @Override
    public void onDestroyView() {
        // Dismisses a dialog still showing and clears the field before the view goes, so a later
        // view starts with no dialog reference.
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
