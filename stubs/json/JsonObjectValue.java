// Stand-in for Google Play services' Preconditions helper class (GMS is not served), under the
// name the code calls: static argument checks.
package json;

public abstract class JsonObjectValue {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
