// Stand-in for libpag's PAGFile (native PAG animation library, not available here).
package org.libpag;

import android.content.res.AssetManager;

public class PAGFile extends PAGComposition {
    public interface LoadListener {
        void onLoad(PAGFile file);
    }

    /** No native PAG library here: nothing loads. */
    public static PAGFile Load(AssetManager manager, String path) {
        return null;
    }

    /** Loads asynchronously; without the native library the listener receives null. */
    public static void b(String path, LoadListener listener) {
        if (listener != null) {
            listener.onLoad(null);
        }
    }
}
