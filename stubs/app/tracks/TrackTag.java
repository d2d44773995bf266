// Stand-in for media3's minified TrackSelectionView state (its private fields are not exposed by the served artifact); reached only from kind 17 of the merged app.collage.ClickActionListener, which nothing in the app constructs.
package app.tracks;

import androidx.media3.common.Tracks;

public class TrackTag {
    public final Tracks.Group group;
    public final int trackIndex;

    public TrackTag(Tracks.Group group, int trackIndex) {
        this.group = group;
        this.trackIndex = trackIndex;
    }
}
