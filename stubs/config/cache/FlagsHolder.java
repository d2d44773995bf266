// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

/** The measurement flags read by the app's merged classes. */
public final class FlagsHolder {
    private FlagsHolder() {
    }

    /** One flag: get returns its default value. */
    public static final class Flag {
        private final Object value;

        public Flag(Object value) {
            this.value = value;
        }

        public Object get(Object ignored) {
            return value;
        }
    }

    public static final Object flags = new Object();
    public static final Object items = new Object();
    public static final Flag healthMonitorLimit = new Flag(1000L);
    public static final Flag uploadDelay = new Flag(3600000L);
    public static final Flag triggerBootDelay = new Flag(0);
    public static final Flag reconnectDelay = new Flag(60000L);
    public static final Flag triggersFlag = new Flag(Boolean.FALSE);
    public static final Flag tcfListenerExtendedKeys = new Flag(Boolean.FALSE);
}
