// Stand-in for Firebase Crashlytics' crash report model (Firebase is not served); only unreached
// kinds of app.media3.SwitchingCallback use it.
package common;

public class Report {
}
