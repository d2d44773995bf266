/*
 * Static guards that return the checked value, so a call can wrap an expression. On failure they
 * throw NullPointerException for null, IllegalArgumentException for a bad argument or empty
 * string, and IllegalStateException for a bad state.
 */
package checks;

import android.text.TextUtils;

/** Argument and state checks that throw at once when a caller breaks its contract. */
public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    /**
     * String.valueOf turns a null message into the text "null" rather than failing.
     */
    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both throw.
     */
    public static String checkNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
