// Stand-in for the maker's promotion library (net.fenvaro.android.xmlparser / com.fenvaro.promotion,
// absent from the repo and not to be had), with the members the app's gift code reads.
package exitrate;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Adapter of the exit screen's gift rows: the gifts and the click listener the rows use. */
public abstract class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List gifts = new ArrayList();
    public Object listener;

    @Override
    public int getItemCount() {
        return gifts.size();
    }
}
