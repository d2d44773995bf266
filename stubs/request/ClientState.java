// Stand-in for Google Mobile Ads internals; no ads SDK here.
package request;

/** The ads client's current options. */
public final class ClientState {
    public static final ClientState current = new ClientState();

    public final Options options = new Options();

    public static final class Options {
        public boolean skipStoredAppSettings;
    }
}
