// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package prefs;

/** One string in the measurement preferences. */
public class StringPreference {
    private String value;

    public String get() {
        return value;
    }

    public void set(String newValue) {
        value = newValue;
    }
}
