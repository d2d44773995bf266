// Stand-in for a promotion SDK view holder; only unreached kinds of app.media3.SwitchingCallback
// read it.
package aspect;

public class AspectRatioItemViewHolder {
}
