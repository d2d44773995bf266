// Stand-in for Firebase's per-app storage built from a context and an app id (Firebase is not
// served).
package app.state;

import android.content.Context;

public class ContextStorage {
    public final Context context;
    public final String id;

    public ContextStorage(Context context, String id) {
        this.context = context;
        this.id = id;
    }
}
