// Stand-in for Firebase Crashlytics' report JSON encoder (Firebase is not served); only unreached
// kinds of app.media3.SwitchingCallback use it.
package app.media3;

import common.Report;

public final class ReportJsonEncoder {
    public static final ReportJsonEncoder INSTANCE = new ReportJsonEncoder();

    /** The report as JSON; the stand-in report has no fields. */
    public String encode(Report report) {
        return "{}";
    }
}
