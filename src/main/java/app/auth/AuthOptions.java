/*
 * Option value with no state of its own. Any two AuthOptions compare equal and all share one
 * constant hash, so DEFAULT can stand for every instance.
 */
package app.auth;

import java.util.Arrays;
import java.util.Objects;

public final class AuthOptions implements com.google.android.gms.common.api.b_2 {
    public static final AuthOptions DEFAULT = new AuthOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AuthOptions)) {
            return false;
        }
        // Each Objects.equals(null, null) is true, so any AuthOptions argument yields true here.
        return Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null) && Objects.equals(null, null);
    }

    @Override
    public final int hashCode() {
        // The array holds only constants, so every instance gets the same hash, which matches
        // equals.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
