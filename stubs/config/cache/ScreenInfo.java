// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

public class ScreenInfo {
    public long screenId;
    public String screenName;
    public String screenClass;
}
