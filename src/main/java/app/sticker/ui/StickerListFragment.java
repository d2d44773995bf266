package app.sticker.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.a0_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.EditorMultiAdapter;
import app.download.dao.DownloadDao;
import app.download.dao.StickerQueryTask;
import app.download.dao.StickerViewModel;
import imagecache.CacheStrategy;
import imageload.ImageOptions;

import editor.EditorHost;

/**
 * Shows the stickers of one group, named by the groupName argument, in a 4-span grid.
 */
public class StickerListFragment extends Fragment {

    public String groupName;
    public com.bumptech.glide.RequestManager imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ps_fragment_sticker_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        RecyclerView recyclerView = view.findViewById(R.id.ps_sticker_list);
        Context context = this.Y();
        if (context != null) {
            // No layout manager is set when context is null.
            GridLayoutManager manager = new GridLayoutManager(4);
            recyclerView.setLayoutManager(manager);
        }

        // imageLoader is assigned in s0, which must have run before this point or the chain below
        // fails on null.
        com.bumptech.glide.RequestManager glide = this.imageLoader;
        EditorMultiAdapter adapter = new EditorMultiAdapter();
        adapter.inflater = LayoutInflater.from(context);
        ImageOptions options = ImageOptions.transformOptions();
        adapter.requestBuilder = ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) glide.b(Drawable.class).a(options)
                .y(false)).h(2131755499)).f(CacheStrategy.STICKER_LIST)).a(ImageOptions.displayOptions());
        recyclerView.setAdapter(adapter);

        Activity activity = W();
        if (activity != null) {
            if (activity instanceof EditorHost) {
                // callback is set only for an activity that implements EditorHost. Otherwise it is
                // not set here.
                adapter.callback = (EditorHost) activity;
            }
            StickerViewModel stickerViewModel = (StickerViewModel) a0_2.h(activity.getApplication()).a(StickerViewModel.class);
            String name = this.groupName;
            DownloadDao downloadDao = stickerViewModel.getDownloadDao();
            androidx.room.y_2 query = androidx.room.y_2.c(1, "SELECT * FROM Sticker WHERE groupName = ?");
            // Both branches bind placeholder 1, the only ? in the query. A null groupName is
            // handled separately from a name.
            if (name == null) {
                query.L(1);
            } else {
                query.m(1, name);
            }
            androidx.room.x_2 database = downloadDao.database;
            String[] tables = {"Sticker"};
            StickerQueryTask queryTask = new StickerQueryTask(downloadDao, query, 2);
            // The result list replaces the adapter's items through StickerObserver mode 0.
            database.e.b(tables, false, queryTask).d(this.g0(), new StickerObserver(recyclerView, adapter));
        }
    }

    @Override
    public void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        Bundle bundle = this.g;
        if (bundle != null) {
            // Without arguments, groupName stays null.
            this.groupName = bundle.getString("groupName");
        }
        imageLoader = com.bumptech.glide.Glide.c(this.Y()).g(this);
    }

}
