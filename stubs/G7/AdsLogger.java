// Stand-in for Google Mobile Ads internals; no ads SDK here.
package G7;

/** Error reporter of the ads SDK; with no SDK the report only goes to the log. */
public final class AdsLogger {
    public static final AdsLogger instance = new AdsLogger();
    public final Reporter reporter = new Reporter();

    public static final class Reporter {
        public void report(String context, Throwable error) {
            android.util.Log.w("Ads", context, error);
        }
    }
}
