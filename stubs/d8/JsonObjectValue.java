// Stand-in for Play services' argument checks; no Play services here.
package d8;

public final class JsonObjectValue {
    public static <T> T require(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
