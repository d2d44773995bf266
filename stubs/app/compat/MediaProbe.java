// Stand-in for Play services' dynamite module version lookup (no Play services here). Only the
// module-selection policies of the merged classes use it (a_2.select, s_2.probeCodec,
// l_2), and nothing in the app calls those.
package app.compat;

import android.content.Context;

/** Reports the versions of a module: the one bundled locally and the one installed remotely. */
public interface MediaProbe {
    int getLocalVersion(Context context, String name);

    int getRemoteVersion(Context context, String name, boolean forceStaging);
}
