// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

import java.util.EnumMap;

public class ConsentSettings {
    public final EnumMap<ConsentType, ConsentStatus> values;
    public final int source;

    public ConsentSettings(EnumMap<ConsentType, ConsentStatus> values, int source) {
        this.values = new EnumMap<>(ConsentType.class);
        this.values.putAll(values);
        this.source = source;
    }

    public ConsentSettings(int source) {
        this(new EnumMap<>(ConsentType.class), source);
    }

    /** Whether a setting from source proposed may replace one from source stored. */
    public static boolean hasPrecedence(int proposed, int stored) {
        return proposed <= stored;
    }

    public boolean isGranted(ConsentType type) {
        return values.get(type) != ConsentStatus.DENIED;
    }
}
