// Stand-in for Google Analytics (measurement) internals; no Firebase here. Only retrofit2.w_2
// kinds 3-16 use it, and nothing in the app constructs those kinds.
package config.cache;

import android.os.Bundle;

import java.util.EnumMap;

public class DmaConsent {
    public final EnumMap<ConsentType, ConsentStatus> values = new EnumMap<>(ConsentType.class);
    public final int source;
    public final String serialized;

    public DmaConsent(EnumMap<ConsentType, ConsentStatus> values, int source, Boolean personalization, String cps) {
        this.values.putAll(values);
        this.source = source;
        this.serialized = source + ":" + values;
    }

    public DmaConsent(Boolean adUserData, int source, Boolean personalization, String cps) {
        this(new EnumMap<>(ConsentType.class), source, personalization, cps);
    }

    public static DmaConsent parse(String stored) {
        return new DmaConsent(new EnumMap<>(ConsentType.class), 100, null, null);
    }

    public static DmaConsent fromBundle(int source, Bundle bundle) {
        return new DmaConsent(new EnumMap<>(ConsentType.class), source, null, null);
    }
}
