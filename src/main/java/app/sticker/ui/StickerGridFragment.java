package app.sticker.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.H_2;
import androidx.fragment.app.K_2;
import androidx.recyclerview.widget.GridLayoutManager;

import com.fenvaro.lib.photos.stickershop.R;
import com.fenvaro.lib.photos.stickershop.view.StickerRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import artwork.FilterItem;
import caching.CacheStrategy;
import app.collage.OptionListAdapter;
import cutout.CutoutDialogFragment;
import app.delegate.TaggedDelegate;
import editor.EditorHost;
import imaging.ImageOptions;

/**
 * Shows a four-column grid of option items. An EditorAsyncTask is started each time the view is
 * created.
 */
public class StickerGridFragment extends H_2 {
    public com.bumptech.glide.u_2 requestManager;
    public OptionListAdapter adapter;
    public StickerRecyclerView stickerList;
    public EditorHost editorHost;
    public final ArrayList itemList = new ArrayList<>();
    public boolean loading = false;
    public boolean loaded = false;
    public String styleType = "default";
    public int darkColor = -16777216;

    @Override
    public final void F0(View view, Bundle savedInstanceState) {
        this.stickerList = (StickerRecyclerView) view.findViewById(R.id.sticker_fragment_list);
        K_2 activity = W();
        // editorHost stays null unless the object from W() implements EditorHost.
        if (activity != null && (activity instanceof EditorHost)) {
            this.editorHost = (EditorHost) activity;
        }
        this.requestManager = com.bumptech.glide.b_2.c(Y()).g(this);
        this.stickerList.setLayoutManager(new GridLayoutManager(4));
        K_2 host = W();
        com.bumptech.glide.u_2 manager = this.requestManager;
        OptionListAdapter optionAdapter = new OptionListAdapter();
        optionAdapter.items = new ArrayList<>();
        optionAdapter.styleType = "default";
        optionAdapter.darkColor = -16777216;
        optionAdapter.inflater = LayoutInflater.from(host);
        ImageOptions baseOptions = ImageOptions.baseOptions();
        optionAdapter.requestBuilder = ((com.bumptech.glide.s_2) ((com.bumptech.glide.s_2) ((com.bumptech.glide.s_2) manager.b(Drawable.class).a(baseOptions)
                .h(2131755554)).y(false)).f(CacheStrategy.PRESET)).a(ImageOptions.extraOptions());
        this.adapter = optionAdapter;
        this.stickerList.setAdapter(optionAdapter);
        // The adapter is built with placeholder style values, then given this fragment's styleType
        // and darkColor from the arguments.
        OptionListAdapter current = this.adapter;
        current.listener = this;
        String style = this.styleType;
        int color = this.darkColor;
        current.styleType = style;
        current.darkColor = color;
        this.stickerList.setOnTouchListener(new TouchHandler(this, 0));
        new EditorAsyncTask(this, 1).execute(new String[0]);
        // A null styleType, from a missing argument key, also takes this branch.
        if (!"default".equals(this.styleType)) {
            this.stickerList.setBackgroundColor(c0().getColor(R.color.sticker_dialog));
        }
    }

    /**
     * Sets the flag on every item in itemList; each element must be a FilterItem or the cast
     * throws.
     */
    public final void setItemsEnabled(boolean enabled) {
        ArrayList arrayList = this.itemList;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((FilterItem) it.next()).enabled = enabled;
            }
        }
    }

    @Override
    public final void p0(int requestCode, int resultCode, Intent data) {
        super.p0(requestCode, resultCode, data);
        // Only a successful result (-1 is Activity.RESULT_OK) for request 3 is handled. Only the
        // first selected path is used; an empty list throws at get(0).
        if (resultCode == -1 && data != null && requestCode == 3) {
            List<String> stringArrayListExtra = data.getStringArrayListExtra("key-select-paths");
            if (stringArrayListExtra != null) {
                CutoutDialogFragment cutoutDialogFragment = new CutoutDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("SaveType", 3);
                bundle.putString("SaveName", "stickerCustom");
                cutoutDialogFragment.Q0(bundle);
                cutoutDialogFragment.b1(X(), "CutoutDialogFragment");
                cutoutDialogFragment.imagePath = stringArrayListExtra.get(0);
                cutoutDialogFragment.saveCallback = new TaggedDelegate(this, 3);
            }
        }
    }

    @Override
    public final void s0(Bundle savedInstanceState) {
        super.s0(savedInstanceState);
        BaseBundle bundle = this.g;
        if (bundle != null) {
            bundle.getString("groupName");
            // getString returns null when the key is absent, and getInt returns 0.
            this.styleType = bundle.getString("key_type_style");
            this.darkColor = bundle.getInt("key_dark_color");
            bundle.getInt("key_bright_color");
        }
    }

    @Override
    public final View t0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sticker_fragment_grid, container, false);
    }
}
