// Stand-in for Google Play services' ClientSettings (GMS is not served), passed to an API client
// builder.
package app.binding;

public class MelriVanPreviewBinding {
}
