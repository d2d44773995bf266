package app.sticker.ui;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.L_2;

import com.bumptech.glide.d_2;
import com.bumptech.glide.s_2;
import com.fenvaro.lib.photos.stickershop.R;

import application.EditorApp;
import core.dispatch.TransitionOptions;
import entity.EditorGroupItem;
import target.ImageLoadCallback;
import app.util.Preconditions;

/**
 * Fills the group header from each EditorGroupItem: name, sticker count, icon and preview image.
 */
public final class StickerInfoObserver implements L_2 {
    public final StickerInfoFragment fragment;
    public final EditorApp nameResolver;
    public final AppCompatTextView nameView;
    public final AppCompatTextView countView;
    public final s_2 requestManager;
    public final ImageView iconView;
    public final ImageView previewView;

    public StickerInfoObserver(
            StickerInfoFragment fragment, EditorApp nameResolver,
            AppCompatTextView nameView, AppCompatTextView countView,
            s_2 requestManager, ImageView iconView, ImageView previewView) {
        this.fragment = fragment;
        this.nameResolver = nameResolver;
        this.nameView = nameView;
        this.countView = countView;
        this.requestManager = requestManager;
        this.iconView = iconView;
        this.previewView = previewView;
    }

    @Override
    public final void onChanged(Object value) {
        EditorGroupItem groupItem = (EditorGroupItem) value;
        // A null value leaves all views as they were.
        if (groupItem == null) {
            return;
        }
        StickerInfoFragment fragment = this.fragment;
        String groupKey = fragment.groupName;
        String localizedName = null;
        // A localized name for groupName wins. With no groupName or no entry for it, the item's
        // own name is shown.
        if (groupKey != null) {
            localizedName = (String) EditorApp.localizedNames.get(groupKey);
        }
        AppCompatTextView nameView = this.nameView;
        if (localizedName != null) {
            nameView.setText(localizedName);
        } else {
            nameView.setText(groupItem.name);
        }
        String total = fragment.e0(R.string.sticker_total_num, groupItem.total);
        this.countView.setText(total);
        String iconPath = groupItem.iconPath;
        TransitionOptions options = Preconditions.sizeTwoPool;
        s_2 requestManager = this.requestManager;
        // Each image is requested only when its path is non-null; otherwise the view keeps what it
        // showed before. Both URLs are the prefix from d_2.g() followed by the path, loaded with
        // the same options.
        if (iconPath != null) {
            String url = d_2.g().concat(iconPath);
            s_2 loadRequest = requestManager.N(url);
            loadRequest.J(new ImageLoadCallback(this.iconView, 1), null, loadRequest, options);
        }
        String previewPath = groupItem.previewPath;
        if (previewPath != null) {
            s_2 previewRequest = requestManager.N(d_2.g().concat(previewPath));
            previewRequest.J(new ImageLoadCallback(this.previewView, 1), null, previewRequest, options);
        }
    }
}
