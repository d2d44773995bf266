// Stand-in for Google Mobile Ads internals; no ads SDK here.
package runtime;

/** The ads runtime; its error tracker drops reports. */
public final class AdsRuntime {
    public static final AdsRuntime instance = new AdsRuntime();

    public final ErrorTracker errorTracker = new ErrorTracker();

    public static final class ErrorTracker {
        public void report(String where, Throwable t) {
        }
    }
}
