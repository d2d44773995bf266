// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package health;

/** Counts a health metric in the measurement preferences. */
public class HealthMonitor {
    public Object prefs;
    public String startKey;
    public String countKey;
    public String valueKey;
    public long limit;
}
