/*
 * Holds the title and icon views of one exit-rate row and turns a tap on the row or its close
 * button into a store request for that row's gift. The owning ColorAdapter supplies both the gift
 * list and the click handler. The handler's host activity is passed on with the gift's package
 * name and a referrer string.
 */
package app.gift;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.camera.makeup.cam.editor.ItemClickHandler;
import com.fenvaro.promotion.ads.widget.view.MarqueeTextView;

import exitrate.ColorAdapter;

import giftdata.GiftItem;

import net.fenvaro.android.xmlparser.R;
import net.fenvaro.android.xmlparser.activity.ExitRateActivity;

public final class ExitRateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ColorAdapter owner;

    public final MarqueeTextView titleView;

    public final AppCompatImageView iconView;

    public ExitRateViewHolder(ColorAdapter owner, View view) {
        super(view);
        this.owner = owner;
        ConstraintLayout clRoot = view.findViewById(R.id.clRoot);
        iconView = view.findViewById(R.id.iconView);
        titleView = view.findViewById(R.id.title);
        AppCompatImageButton btnClose = view.findViewById(R.id.btnClose);

        // Root and close button share one listener, so both lead to the same store request.
        clRoot.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clRoot || v.getId() == R.id.btnClose) {
            // With no listener set, taps do nothing.
            ItemClickHandler listener = (ItemClickHandler) owner.listener;
            if (listener != null) {
                // The adapter position indexes owner.gifts, so row order must match that list.
                GiftItem gift = (GiftItem) owner.gifts.get(getAdapterPosition());
                ExitRateActivity activity = (ExitRateActivity) listener.host;
                // In the percent-encoded referrer, %3D is '=' and %26 is '&', so utm_source and
                // utm_medium travel inside one parameter value.
                com.bumptech.glide.e_2.q(activity, gift.packageName,
                        "&referrer=utm_source%3Dsampleco_exit_activity_ad_" + com.bumptech.glide.e_2.m()
                        + "%26utm_medium%3Dclick_download");
            }
        }
    }
}
