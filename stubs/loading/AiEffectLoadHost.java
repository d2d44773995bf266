// Stand-in for a library callback interface whose members nothing calls; only unreached kinds of
// app.media3.SwitchingCallback implement it.
package loading;

public interface AiEffectLoadHost {
}
