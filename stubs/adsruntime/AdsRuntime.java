// Stand-in for Google Mobile Ads internals; no ads SDK here.
package adsruntime;

/** The ads runtime: clock, network monitor and state. */
public final class AdsRuntime {
    public static final AdsRuntime instance = new AdsRuntime();

    public final Object clock = new Object();
    public final Object networkMonitor = new Object();
    public final State state = new State();

    public static final class State {
        public String pluginName = "";

        public void reportException(String where, Throwable t) {
        }
    }
}
