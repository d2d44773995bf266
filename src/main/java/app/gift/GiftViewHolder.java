/*
 * Binds one promoted gift row and sends a tap on its content area or close button to the store
 * page of that gift's package. The owner GiftAdapter's clickHandler is an EventDispatcher whose
 * source is the GiftListActivity and whose target is a SharedPreferences. The tapped package name
 * is written to those preferences as both key and value. The store app is then asked to view the
 * details link, and the row is redrawn.
 */
package app.gift;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import giftdata.GiftItem;

import net.fenvaro.android.xmlparser.R;
import net.fenvaro.android.xmlparser.feedback.GiftAdapter;
import net.fenvaro.android.xmlparser.gift.GiftListActivity;

public final class GiftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final TextView titleView;
    public final TextView subtitleView;

    public final AppCompatImageView iconView;

    public final AppCompatImageView closeIconView;

    public final GiftAdapter owner;

    public GiftViewHolder(GiftAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        RelativeLayout rlContent = itemView.findViewById(R.id.rlContent);
        iconView = itemView.findViewById(R.id.iconView);
        closeIconView = itemView.findViewById(R.id.freeView);
        AppCompatButton btnClose = itemView.findViewById(R.id.btnClose);
        titleView = itemView.findViewById(R.id.title);
        subtitleView = itemView.findViewById(R.id.subtitle);
        rlContent.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until the adapter has a click handler.
        EventDispatcher handler = (EventDispatcher) owner.clickHandler;
        if (handler != null) {
            // The layout position indexes the activity's giftAdapter.items, so that list must
            // match the displayed order.
            int pos = getLayoutPosition();
            GiftListActivity activity = (GiftListActivity) handler.source;
            GiftItem gift = (GiftItem) activity.giftAdapter.items.get(pos);
            // Rows with no package name do nothing, not even a redraw.
            if (gift != null && !TextUtils.isEmpty(gift.packageName)) {
                SharedPreferences.Editor editor = ((SharedPreferences) handler.target).edit();
                String packageName = gift.packageName;
                // The package is saved before the store is opened, so it is recorded even if the
                // launch fails.
                editor.putString(packageName, packageName).apply();
                String url = "market://details?id=" + gift.packageName;
                try {
                    Uri uri = Uri.parse(url + "&referrer=utm_source%3Dsampleco_Promotion_v2_" + com.bumptech.glide.e_2.m()
                            + "%26utm_medium%3Dclick_download");
                    // getLaunchIntentForPackage returns null when the store package is not
                    // installed; the exception that follows is caught below.
                    Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.android.vending")
                            .setAction("android.intent.action.VIEW");
                    intent.setData(uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the try block, so the row redraws whether or not the store
                // opened.
                activity.giftAdapter.notifyItemChanged(pos);
            }
        }
    }
}
