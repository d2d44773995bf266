// Stand-in for a library adapter around a HeightSource; only unreached kinds of
// app.media3.SwitchingCallback use it.
package wrappers;

import measure.HeightSource;

public final class HeightSourceAdapter {
    public final HeightSource source;

    public HeightSourceAdapter(HeightSource source) {
        this.source = source;
    }
}
