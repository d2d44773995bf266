// Stand-in for a library value source; only unreached kinds of app.media3.SwitchingCallback use it.
package measure;

public interface HeightSource {
}
