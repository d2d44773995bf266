/*
 * Holds one grid cell of the gift fragment. On tap, it records the gift's package name in
 * preferences and opens the gift's store details page. The adapter's manager is the DialogListener
 * set by GiftFragment; its first value is the fragment and its second the default preferences.
 */
package app.gift;

import promo.ads.banner.DialogListener;

import app.collage.EditorMultiAdapter;

import giftdata.GiftItem;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.R;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final EditorMultiAdapter adapter;
    public final ImageView iconView;
    public final ImageView badgeView;
    public final TextView nameView;

    public ThumbnailViewHolder(EditorMultiAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        iconView = itemView.findViewById(R.id.thumbIcon);
        badgeView = itemView.findViewById(R.id.px1v);
        nameView = itemView.findViewById(R.id.nameView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps before the fragment sets the manager are ignored.
        if (adapter.manager != null) {
            // The adapter position indexes adapter.mGiftList, so the cell order has to match that
            // list.
            int pos = getAdapterPosition();
            DialogListener listener = (DialogListener) adapter.manager;
            GiftItem gift = (GiftItem) adapter.getMGiftList().get(pos);
            GiftFragment fragment = (GiftFragment) listener.first;
            // Only a null entry is skipped here.
            if (gift != null) {
                SharedPreferences.Editor editor = ((SharedPreferences) listener.second).edit();
                String packageName = gift.packageName;
                editor.putString(packageName, packageName).apply();
                String url = "market://details?id=" + packageName;
                try {
                    Uri uri = Uri.parse(url + "&referrer=utm_source%3Dsampleco_Promotion_" + com.bumptech.glide.e_2.m()
                            + "%26utm_medium%3Dclick_download");
                    // The intent names the store package directly; if no activity can handle it,
                    // startActivity throws and the catch skips the redraw on the next line.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(uri);
                    intent.setPackage("com.android.vending");
                    fragment.startActivity(intent);
                    // This sits inside the try, so the cell only redraws after the store activity
                    // was started.
                    fragment.adapter.notifyItemChanged(pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
