/*
 * Shows the free backgrounds in a two-column grid and returns a picked one to the host activity.
 * Launch options travel as fragment arguments and, after a recreation, through the saved state;
 * onCreate prefers the saved state. onViewCreated builds the adapter and subscribes to the
 * free-sticker LiveData. Each emission goes through showItems into both the items list and the
 * adapter's list. finishWithResult ends the flow and sets the activity result at most once per
 * fragment instance.
 */
package app.sticker.ui;

import com.fenvaro.lib.photos.stickershop.R;
import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.ShopAdapter;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDatabaseHolder;
import app.download.dao.StickerViewModel;

import java.util.ArrayList;
import java.util.List;

import model.DownloadItem;

/**
 * The background page of the sticker shop: the free backgrounds (FreeSticker table) in a grid. A
 * row is downloaded through DownLoadSingleFileWork (ClickActionListener kind 0, progress through
 * DownloadObserver2 kind 0), and a chosen background's path is handed back to the host activity.
 */
public class BackgroundPickerFragment extends Fragment {
    /**
     * Bundle keys; only onSaveInstanceState writes the last two, newInstance never does.
     */
    private static final String KEY_BACKGROUND_TYPE = "key-background-type";
    private static final String KEY_SELECT_POSITION = "selectPosition";
    private static final String KEY_IS_FROM_EDITOR = "key_is_from_editor";
    private static final String KEY_IMAGE_SIZE = "shop_image_size";
    private static final String KEY_STYLE_TYPE = "shop_style_type";
    private static final String KEY_REQUEST_CODE = "shop_request_code";
    private static final String KEY_IMMERSIVE_STATUS_BAR = "isImmersiveStatusBar";
    private static final String KEY_IS_FOLLOW_SYSTEM = "key_is_follow_system";
    private static final String KEY_BACKGROUND_COLOR = "key_background_color";
    private static final String KEY_POSITION = "key_position";

    /**
     * Launch options, overwritten by restoreState whenever onCreate finds a bundle; with no bundle
     * at all they keep these initial values.
     */
    public int backgroundType;
    public int selectPosition = -1;
    public boolean fromEditor;
    public int imageSize = 2;
    public String styleType;
    public int requestCode;
    public boolean immersiveStatusBar;
    public boolean followSystem;
    public int backgroundColor = Color.WHITE;

    /** The rows shown; the adapter holds the same objects. */
    public final ArrayList<DownloadItem> items = new ArrayList<>();
    /** A copy of items taken when a download starts. */
    public final ArrayList<DownloadItem> queue = new ArrayList<>();
    /** Progress being written back to a row by DownloadObserver2. */
    public int scrollState;
    /** Last completely visible grid position (MultiScrollListener kind 0). */
    public int position;
    public ShopAdapter adapter;
    public DownloadDao configStore;
    public RecyclerView recyclerView;
    public LiveData<List<DownloadItem>> backgroundLiveData;
    /**
     * Set by the first clicked finishWithResult, so a later call cannot replace the result.
     */
    public boolean resultSet;

    /**
     * Packs eight launch options as arguments; backgroundColor and position are left out, so a
     * fresh fragment reads them as white and as its current position of 0.
     */
    public static BackgroundPickerFragment newInstance(int backgroundType, int selectPosition, boolean isFromEditor, int imageSize, String styleType, int requestCode, boolean isImmersiveStatusBar, boolean isFollowSystem) {
        BackgroundPickerFragment fragment = new BackgroundPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BACKGROUND_TYPE, backgroundType);
        bundle.putInt(KEY_SELECT_POSITION, selectPosition);
        bundle.putBoolean(KEY_IS_FROM_EDITOR, isFromEditor);
        bundle.putInt(KEY_IMAGE_SIZE, imageSize);
        bundle.putString(KEY_STYLE_TYPE, styleType);
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        bundle.putBoolean(KEY_IMMERSIVE_STATUS_BAR, isImmersiveStatusBar);
        bundle.putBoolean(KEY_IS_FOLLOW_SYSTEM, isFollowSystem);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Missing keys fall back to fixed defaults, except followSystem and position, which keep their
     * current values. fromEditor defaults to true here although the field starts false. A null
     * bundle leaves every field unchanged.
     */
    public void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        backgroundType = bundle.getInt(KEY_BACKGROUND_TYPE, 0);
        selectPosition = bundle.getInt(KEY_SELECT_POSITION, -1);
        fromEditor = bundle.getBoolean(KEY_IS_FROM_EDITOR, true);
        imageSize = bundle.getInt(KEY_IMAGE_SIZE, 2);
        styleType = bundle.getString(KEY_STYLE_TYPE, "default");
        requestCode = bundle.getInt(KEY_REQUEST_CODE, -1);
        immersiveStatusBar = bundle.getBoolean(KEY_IMMERSIVE_STATUS_BAR, false);
        followSystem = bundle.getBoolean(KEY_IS_FOLLOW_SYSTEM, followSystem);
        backgroundColor = bundle.getInt(KEY_BACKGROUND_COLOR, Color.WHITE);
        position = bundle.getInt(KEY_POSITION, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments because it also carries backgroundColor and
        // position, and any values changed since launch.
        restoreState(savedInstanceState != null ? savedInstanceState : getArguments());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes all ten keys that restoreState reads, so a recreated fragment comes back with the
        // same options.
        outState.putInt(KEY_BACKGROUND_TYPE, backgroundType);
        outState.putInt(KEY_SELECT_POSITION, selectPosition);
        outState.putBoolean(KEY_IS_FROM_EDITOR, fromEditor);
        outState.putInt(KEY_IMAGE_SIZE, imageSize);
        outState.putString(KEY_STYLE_TYPE, styleType);
        outState.putInt(KEY_REQUEST_CODE, requestCode);
        outState.putBoolean(KEY_IMMERSIVE_STATUS_BAR, immersiveStatusBar);
        outState.putBoolean(KEY_IS_FOLLOW_SYSTEM, followSystem);
        outState.putInt(KEY_BACKGROUND_COLOR, backgroundColor);
        outState.putInt(KEY_POSITION, position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // As on the other shop pages, 0 is the light and 1 the dark layout.
        if (backgroundType == 1) {
            return inflater.inflate(R.layout.fragment_sticker_shop_dark, container, false);
        }
        // Any backgroundType other than 1 gets the light layout.
        return inflater.inflate(R.layout.fragment_sticker_shop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addOnScrollListener(new MultiScrollListener(this, 0));
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        ShopAdapter shopAdapter = new ShopAdapter(0);
        // The adapter gets its own copy of items; until the LiveData emits, both lists hold
        // whatever items held, usually nothing.
        shopAdapter.items = new ArrayList<>(items);
        shopAdapter.inflater = LayoutInflater.from(requireContext());
        shopAdapter.requestBuilder = Glide.with(this).as(Drawable.class)
                .placeholder(R.drawable.ic_load_default_bg)
                .error(R.drawable.ic_load_default_bg);
        shopAdapter.listener = this;
        adapter = shopAdapter;
        recyclerView.setAdapter(shopAdapter);
        configStore = DownloadDatabaseHolder.getInstance(requireActivity()).getDao();
        // The factory's create builds a new StickerViewModel on each call rather than taking one
        // from a store.
        StickerViewModel viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()).create(StickerViewModel.class);
        backgroundLiveData = viewModel.getFreeStickers();
        // Observed with the view lifecycle, so emissions stop when the view is destroyed, and the
        // latest list is delivered again when a new view observes.
        backgroundLiveData.observe(getViewLifecycleOwner(), this::showItems);
    }

    /** Fills the grid; the adapter's list and items hold the same row objects. */
    public void showItems(List<DownloadItem> list) {
        // A null list, or an emission before the adapter exists, is dropped rather than clearing
        // the grid.
        if (list == null || adapter == null) {
            return;
        }
        // Both lists are rebuilt from the same emission; an empty list empties the grid, and
        // notifyDataSetChanged rebinds every cell because no per-row diff is computed.
        items.clear();
        items.addAll(list);
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /** Returns the chosen background's local path to the host activity and closes it. */
    public void finishWithResult(String localPath, boolean clicked) {
        // With no attached activity nothing happens and resultSet stays unchanged.
        Activity activity = getActivity();
        if (activity != null) {
            // Only the first clicked call sets RESULT_OK with selectPath and the background type;
            // an unclicked call, or any later one, just finishes the activity.
            if (!resultSet && clicked) {
                resultSet = true;
                Intent intent = new Intent();
                intent.putExtra("selectPath", localPath);
                intent.putExtra(KEY_BACKGROUND_TYPE, backgroundType);
                activity.setResult(Activity.RESULT_OK, intent);
            }
            // Runs whenever an activity is attached, whether or not a result was set.
            activity.finish();
        }
    }
}
