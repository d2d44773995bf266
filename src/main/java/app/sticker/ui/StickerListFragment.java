/*
 * Lists the stickers of one group in a four-column grid. onCreate reads groupName from the
 * arguments and makes the Glide RequestManager. onViewCreated then builds the adapter's request
 * from it and queries the Sticker table for that group through Room LiveData, which a
 * StickerObserver in list mode feeds into the EditorMultiAdapter. onViewCreated relies on onCreate
 * having run, since it uses imageLoader.
 */
package app.sticker.ui;

import com.fenvaro.lib.photos.stickershop.R;
import com.bumptech.glide.Glide;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.EditorMultiAdapter;
import app.download.dao.DownloadDao;
import app.download.dao.StickerQueryTask;
import app.download.dao.StickerViewModel;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DecodeFormat;

import host.EditorHost;

public class StickerListFragment extends Fragment {

    /**
     * Group whose stickers are listed; null is bound as SQL NULL, and groupName = NULL matches no
     * row, so the list comes back empty.
     */
    public String groupName;
    public com.bumptech.glide.RequestManager imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ps_fragment_sticker_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        RecyclerView recyclerView = view.findViewById(R.id.ps_sticker_list);
        Context context = getContext();
        // The grid layout manager is only set when a context is available.
        if (context != null) {
            GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
            recyclerView.setLayoutManager(manager);
        }

        com.bumptech.glide.RequestManager glide = this.imageLoader;
        EditorMultiAdapter adapter = new EditorMultiAdapter();
        adapter.mInflater = LayoutInflater.from(context);
        RequestOptions options = RequestOptions.centerInsideTransform();
        // Same request settings as the group list but with another placeholder: center-inside,
        // memory cache on, all disk caching and ARGB_8888 decoding.
        adapter.mRequestManager = ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) glide.as(Drawable.class).apply(options)
                .skipMemoryCache(false)).placeholder(2131755499)).diskCacheStrategy(DiskCacheStrategy.ALL)).apply(RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888));
        recyclerView.setAdapter(adapter);

        Activity activity = getActivity();
        if (activity != null) {
            // The activity becomes the adapter's manager only if it implements EditorHost.
            if (activity instanceof EditorHost) {
                adapter.manager = (EditorHost) activity;
            }
            StickerViewModel stickerViewModel = (StickerViewModel) ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()).create(StickerViewModel.class);
            String name = this.groupName;
            DownloadDao downloadDao = stickerViewModel.getDownloadDao();
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Sticker WHERE groupName = ?", 1);
            if (name == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, name);
            }
            RoomDatabase database = downloadDao.database;
            String[] tables = {"Sticker"};
            StickerQueryTask queryTask = new StickerQueryTask(downloadDao, query, 2);
            // Re-queries on every Sticker table invalidation and stops delivering with the view
            // lifecycle.
            database.getInvalidationTracker().createLiveData(tables, false, queryTask).observe(getViewLifecycleOwner(), new StickerObserver(recyclerView, adapter));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.groupName = bundle.getString("groupName");
        }
        // Bound to this fragment, so Glide pauses and clears its requests with the fragment's
        // lifecycle.
        imageLoader = Glide.with(this);
    }

}
