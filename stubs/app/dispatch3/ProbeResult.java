// Stand-in for Play services' dynamite module selection result (no Play services here). Only the
// module-selection policies of the merged classes use it (a_2.select, s_2.probeCodec,
// l_2), and nothing in the app calls those.
package app.dispatch3;

/** The versions found for a module and which one was chosen: -1 local, 1 remote, 0 none. */
public class ProbeResult {
    public final int kind;
    public int localVersion;
    public int remoteVersion;
    public int selection;

    public ProbeResult(int kind) {
        this.kind = kind;
    }
}
