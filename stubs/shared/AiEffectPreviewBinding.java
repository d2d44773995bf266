// Stand-in for Firebase's component container (Firebase is not served); only unreached kinds of
// app.media3.SwitchingCallback use it.
package shared;

public interface AiEffectPreviewBinding {
}
