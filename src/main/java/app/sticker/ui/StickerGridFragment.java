/*
 * Shows a four-column grid of sticker options and starts the work that fills it. onCreate reads
 * the style and dark-colour arguments, onCreateView inflates the layout, and onViewCreated takes
 * the activity as EditorHost when it is one, builds one Glide request for the OptionListAdapter,
 * attaches a touch handler and runs an EditorAsyncTask. A successful picker result for request
 * code 3 opens a CutoutDialogFragment on the first returned path, saving it as a custom sticker.
 */
package app.sticker.ui;

import com.bumptech.glide.Glide;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.fenvaro.lib.photos.stickershop.R;
import com.fenvaro.lib.photos.stickershop.view.StickerRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import filter.FilterItem;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.collage.OptionListAdapter;
import cutout.CutoutDialogFragment;
import app.delegate.TaggedDelegate;
import host.EditorHost;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DecodeFormat;

public class StickerGridFragment extends Fragment {
    public com.bumptech.glide.RequestManager requestManager;
    public OptionListAdapter adapter;
    public StickerRecyclerView stickerList;
    public EditorHost editorHost;
    /**
     * Raw list; setItemsEnabled casts each element to FilterItem, so any other element type throws
     * ClassCastException there.
     */
    public final ArrayList itemList = new ArrayList<>();
    public boolean loading = false;
    public boolean loaded = false;
    public boolean isSelectable;
    public boolean isEditable;
    public String styleType = "default";
    /**
     * Replaced in onCreate by the key_dark_color argument whenever arguments exist, which yields 0
     * if that key is absent.
     */
    public int darkColor = -16777216;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.stickerList = (StickerRecyclerView) view.findViewById(R.id.sticker_fragment_list);
        FragmentActivity activity = getActivity();
        // editorHost stays null unless the object from getActivity() implements EditorHost.
        if (activity != null && (activity instanceof EditorHost)) {
            this.editorHost = (EditorHost) activity;
        }
        // Glide.with(this) binds requests to this fragment's lifecycle, so loads pause and are
        // cleared along with it.
        this.requestManager = Glide.with(this);
        this.stickerList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        FragmentActivity host = getActivity();
        com.bumptech.glide.RequestManager manager = this.requestManager;
        OptionListAdapter optionAdapter = new OptionListAdapter();
        optionAdapter.contextOrItems = new ArrayList<>();
        optionAdapter.list = "default";
        optionAdapter.selectedPosition = -16777216;
        optionAdapter.inflater = LayoutInflater.from(host);
        RequestOptions baseOptions = RequestOptions.centerInsideTransform();
        // Builds the single request the adapter holds: center-inside transform, a placeholder
        // drawable, memory cache kept, every disk cache strategy, and ARGB_8888 decoding
        // preferred.
        optionAdapter.requests = ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) manager.as(Drawable.class).apply(baseOptions)
                .placeholder(2131755554)).skipMemoryCache(false)).diskCacheStrategy(DiskCacheStrategy.ALL)).apply(RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888));
        this.adapter = optionAdapter;
        this.stickerList.setAdapter(optionAdapter);
        // The list and selectedPosition defaults set above are overwritten with the fragment's
        // style and colour, which onCreate has already read from the arguments.
        OptionListAdapter current = this.adapter;
        current.fragment = this;
        String style = this.styleType;
        int color = this.darkColor;
        current.list = style;
        current.selectedPosition = color;
        this.stickerList.setOnTouchListener(new TouchHandler(this, 0));
        // The task receives this fragment and tag 1; the empty String array passes no parameters.
        new EditorAsyncTask(this, 1).execute(new String[0]);
        // A missing key_type_style argument leaves styleType null, which also fails this equals
        // check, so the dialog background is applied.
        if (!"default".equals(this.styleType)) {
            this.stickerList.setBackgroundColor(getResources().getColor(R.color.sticker_dialog));
        }
    }

    /**
     * Sets checked on every item to the same value; an empty list leaves nothing to change.
     */
    public final void setItemsEnabled(boolean enabled) {
        ArrayList arrayList = this.itemList;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((FilterItem) it.next()).checked = enabled;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled results, a null Intent or any other request code are
        // ignored after the super call.
        if (resultCode == -1 && data != null && requestCode == 3) {
            List<String> stringArrayListExtra = data.getStringArrayListExtra("key-select-paths");
            // Only the first selected path is used; an empty list would make get(0) throw
            // IndexOutOfBoundsException.
            if (stringArrayListExtra != null) {
                CutoutDialogFragment cutoutDialogFragment = new CutoutDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("SaveType", 3);
                bundle.putString("SaveName", "stickerCustom");
                cutoutDialogFragment.setArguments(bundle);
                cutoutDialogFragment.show(getChildFragmentManager(), "CutoutDialogFragment");
                // show() only commits a transaction, so these fields are set before the dialog's
                // own lifecycle callbacks run.
                cutoutDialogFragment.imagePath = stringArrayListExtra.get(0);
                cutoutDialogFragment.saveCallback = new TaggedDelegate(this, 3);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("groupName");
            this.styleType = bundle.getString("key_type_style");
            this.darkColor = bundle.getInt("key_dark_color");
            bundle.getInt("key_bright_color");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.sticker_fragment_grid, container, false);
    }
}
