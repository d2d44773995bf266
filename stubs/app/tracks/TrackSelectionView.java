// Stand-in for media3's minified TrackSelectionView state (its private fields are not exposed by the served artifact); reached only from kind 17 of the merged app.collage.ClickActionListener, which nothing in the app constructs.
package app.tracks;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrackSelectionView {
    /** The "disable" and "default" rows. */
    public View c;
    public View d;
    /** Track groups shown. */
    public final List<Object> f = new ArrayList<>();
    /** Overrides by track group. */
    public final HashMap<Object, Object> g = new HashMap<>();
    /** Adaptive selections allowed; multiple overrides allowed; disabled. */
    public boolean h;
    public boolean i;
    public boolean l;

    /** Refreshes the checked rows. */
    public void a() {
    }
}
