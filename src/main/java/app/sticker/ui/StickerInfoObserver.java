/*
 * Updates a sticker group's header whenever the observed EditorGroupItem changes. The title
 * prefers a localized name found by the fragment's group name in EditorApp.localizedNames, else
 * the item's English name; the count line formats stickerSize into a string resource; and the
 * thumbnail and preview images are loaded through the shared Glide request builder.
 */
package app.sticker.ui;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.bumptech.glide.d_2;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.stickershop.R;

import app.EditorApp;
import model.EditorGroupItem;

public final class StickerInfoObserver implements Observer {
    public final StickerGroupFragment fragment;
    public final EditorApp nameResolver;
    public final AppCompatTextView nameView;
    public final AppCompatTextView countView;
    public final RequestBuilder<Drawable> requestManager;
    public final ImageView iconView;
    public final ImageView previewView;

    public StickerInfoObserver(
            StickerGroupFragment fragment, EditorApp nameResolver,
            AppCompatTextView nameView, AppCompatTextView countView,
            RequestBuilder<Drawable> requestManager, ImageView iconView, ImageView previewView) {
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
        // A null emission leaves every view as it was.
        if (groupItem == null) {
            return;
        }
        StickerGroupFragment fragment = this.fragment;
        String groupKey = fragment.getGroupName();
        String localizedName = null;
        // A null group name skips the lookup, and a name absent from the map also gives null, so
        // both fall back to enName.
        if (groupKey != null) {
            localizedName = (String) EditorApp.localizedNames.get(groupKey);
        }
        AppCompatTextView nameView = this.nameView;
        if (localizedName != null) {
            nameView.setText(localizedName);
        } else {
            nameView.setText(groupItem.enName);
        }
        // stickerSize is the format argument of sticker_total_num, so a group of 24 shows that
        // string with 24 filled in.
        String total = fragment.getString(R.string.sticker_total_num, groupItem.stickerSize);
        this.countView.setText(total);
        String iconPath = groupItem.thumbPath;
        RequestBuilder<Drawable> requestManager = this.requestManager;
        if (iconPath != null) {
            // Stored paths are relative: the value of d_2.g() is prefixed, so a path "a.png" is
            // loaded from that prefix followed by "a.png". A null path leaves the view's current
            // image.
            String url = d_2.g().concat(iconPath);
            requestManager.load(url).into(this.iconView);
        }
        String previewPath = groupItem.displayImg;
        if (previewPath != null) {
            requestManager.load(d_2.g().concat(previewPath)).into(this.previewView);
        }
    }
}
