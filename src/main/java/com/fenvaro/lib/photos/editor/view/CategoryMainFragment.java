/*
 * Shows a horizontal RecyclerView backed by a PickerAdapter, which receives this fragment, the
 * inflater's context and the items list. onAttach runs before the view is created and sets host,
 * editorHost and pageController. Each of those stays null when the context is not of the matching
 * type.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;

import app.editor2.EditorPageController;
import app.gallery.adapter.PickerAdapter;
import host.EditorHost;

/**
 * The editor's tool strip: a horizontal list of tool items (EditorToolViewHolder) whose clicks go
 * to the activity's page controller.
 */
public class CategoryMainFragment extends Fragment {
    /**
     * host and editorHost always hold the same reference, and both are set only in onAttach.
     */
    public EditorHost host;
    public EditorHost editorHost;
    public EditorPageController pageController;
    public RecyclerView.Adapter adapter;
    public ArrayList items = new ArrayList();
    public int selectedPosition = -1;
    public boolean selectedIcon;
    public boolean compact;
    public boolean compactMode;
    public int itemWidth;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EditorHost) {
            this.host = (EditorHost) context;
            this.editorHost = this.host;
        }
        if (context instanceof PhotoEditorActivity) {
            this.pageController = ((PhotoEditorActivity) context).pageController;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext(), RecyclerView.HORIZONTAL, false));
        // compactMode copies compact only here, so a later change to compact reaches compactMode
        // only when the view is created again.
        this.compactMode = this.compact;
        // Each view creation builds a new adapter and replaces the one stored in adapter.
        this.adapter = new PickerAdapter(this, inflater.getContext(), this.items);
        list.setAdapter(this.adapter);
        return list;
    }

    /**
     * Returns the fragment's resources, which throws IllegalStateException when the fragment is
     * not attached.
     */
    public Resources getColorResources() {
        return getResources();
    }
}
