// Stand-in for a task failure listener of an outside SDK; only unreached kinds of
// app.media3.SwitchingCallback implement it.
package listeners;

public interface Listener {
    void onFailure(Exception e);
}
