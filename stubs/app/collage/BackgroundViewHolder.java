// Stand-in: reached only from kinds 0 to 2 of the merged app.collage.ClickActionListener, which nothing in the app constructs (the shop lists use app.collage.ShopAdapter).
package app.collage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BackgroundViewHolder extends RecyclerView.ViewHolder {
    public final DownloadListAdapter adapter;

    public BackgroundViewHolder(DownloadListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
