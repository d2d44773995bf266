package app.collage;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.camera.makeup.R;

/** A cell of the custom-sticker grid: the "add" icon (row 0) or the sticker image, and the selection badge. */
public final class OptionItemHolder extends RecyclerView.ViewHolder {
    public final OptionListAdapter adapter;
    public final ImageView firstImage;
    public final ImageView image;
    public final View badge;

    public OptionItemHolder(OptionListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.firstImage = itemView.findViewById(R.id.option_item_first_image);
        this.image = itemView.findViewById(R.id.option_item_image);
        this.badge = itemView.findViewById(R.id.option_item_badge);
    }
}
