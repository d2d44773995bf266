// Stand-in for a library event callback (five int arguments, true when handled); only unreached
// kinds of app.media3.SwitchingCallback implement it.
package measure;

public interface MeasureHeightsTask {
    boolean onEvent(int first, int second, int third, int fourth, int fifth);
}
