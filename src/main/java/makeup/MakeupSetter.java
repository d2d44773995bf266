package makeup;

/**
 * Marker type of the kind-switched callbacks (app.media3.SwitchingCallback); NullChecks keeps one
 * shared instance of kind 4.
 */
public interface MakeupSetter {
}
