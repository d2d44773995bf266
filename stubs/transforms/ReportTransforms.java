// Stand-in for Firebase Crashlytics' report JSON transform (Firebase is not served); only
// unreached kinds of app.media3.SwitchingCallback use it.
package transforms;

public final class ReportTransforms {
    public static final ReportTransforms DEFAULT = new ReportTransforms();
}
