// Stand-in for the maker's promotion library (net.fenvaro.android.xmlparser / com.fenvaro.promotion,
// absent from the repo and not to be had), with the members the app's gift code reads.
package net.fenvaro.android.xmlparser.feedback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Gift list adapter: the items and the click handler its rows use. */
public abstract class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List items = new ArrayList();
    public Object clickHandler;

    @Override
    public int getItemCount() {
        return items.size();
    }
}
