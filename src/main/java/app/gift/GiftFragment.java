/*
 * Shows the gift list in a three-column grid. If a shared list is already loaded, the grid is
 * filled from it. Otherwise a spinning loading drawable shows while a GiftLoadTask loads the list
 * and reports back through setGifts. onViewCreated also makes a DialogListener holding this
 * fragment and the default preferences the adapter's manager, which ThumbnailViewHolder reads on
 * taps. The list is only loaded when the application passes the NativeServiceLoader check.
 * onDestroy stops the drawable and cancels an unfinished task.
 */
package app.gift;

import promo.ads.banner.DialogListener;

import app.collage.EditorMultiAdapter;
import app.loader.NativeServiceLoader;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.R;
import net.fenvaro.android.xmlparser.loading.DoubleCircleBuilder;
import net.fenvaro.android.xmlparser.loading.ZLoadingBuilder;
import net.fenvaro.android.xmlparser.loading.ZLoadingDrawable;

import giftdata.GiftLoadListener;
import giftdata.GiftLoadTask;

/**
 * 礼包界面。
 */
public class GiftFragment extends Fragment implements GiftLoadListener {
    /**
     * 礼包界面 加载loadingView.
     */
    public AppCompatImageView loadingIcon;
    /**
     * Set in onViewCreated; onDestroy and setGifts use it without a null check, so they expect the
     * view to have been created first.
     */
    public ZLoadingDrawable loadingDrawable;

    public EditorMultiAdapter adapter;
    /**
     * Stays null when the shared list was already filled or the application check fails; onDestroy
     * checks for that.
     */
    public GiftLoadTask loadTask;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(requireContext()).inflate(R.layout.fragment_gift, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        loadingIcon = view.findViewById(R.id.iconLoading);

        ZLoadingBuilder builder = new DoubleCircleBuilder(requireContext())
                .setColor(Color.parseColor("#EBEBEB"));
        loadingDrawable = new ZLoadingDrawable(builder);
        loadingIcon.setImageDrawable(loadingDrawable);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        adapter = new EditorMultiAdapter(requireContext());
        recyclerView.setAdapter(adapter);

        // When this check fails, the grid stays empty and no load task starts.
        if (NativeServiceLoader.isAbstractApplication(requireActivity().getApplication())) {
            ArrayList gifts = com.bumptech.glide.e_2.m;
            // A non-empty shared list is copied straight into the adapter's own list, so no task
            // or spinner is needed.
            if (gifts != null && !gifts.isEmpty()) {// 礼包列表设置
                ArrayList items = adapter.getMGiftList();
                items.clear();
                items.addAll(gifts);
                adapter.notifyDataSetChanged();
            } else {
                loadingIcon.setVisibility(View.VISIBLE);
                loadingDrawable.start();

                // The task gets the application, its files directory path and an e_2 value, and
                // calls back into this fragment as its GiftLoadListener.
                loadTask = new GiftLoadTask(requireActivity().getApplication(), requireActivity().getApplication().getFilesDir().getPath(), com.bumptech.glide.e_2.e, this);
                loadTask.execute(com.bumptech.glide.e_2.b + com.bumptech.glide.e_2.d);
            }
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // ThumbnailViewHolder reads this listener's first value as this fragment and its second as
        // these preferences.
        adapter.manager = new DialogListener(13, this, sp);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (loadingDrawable.isRunning()) {
            loadingDrawable.stop();
        }

        // Only a task that exists and is not already cancelled gets cancelled.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    public final void setGifts(ArrayList gifts) {
        // 礼包列表设置
        loadingIcon.setVisibility(View.GONE);
        loadingDrawable.stop();
        // The spinner is hidden even when the load delivers null; only a non-null list replaces
        // the adapter contents.
        if (gifts != null) {
            ArrayList items = adapter.getMGiftList();
            items.clear();
            items.addAll(gifts);
            adapter.notifyDataSetChanged();
        }
    }
}
