// Stand-in for Google Play services' BackgroundDetector listener (GMS is not served).
package app.dispatch4;

public interface BackgroundStateListener {
    void onStateChanged(boolean background);
}
