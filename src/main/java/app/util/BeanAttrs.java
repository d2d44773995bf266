package app.util;

import android.content.res.TypedArray;

/**
 * Small helpers shared by the beans: hash folding, toString endings, attribute reads.
 */
public final class BeanAttrs {
    private BeanAttrs() {
    }

    /** One step of a 31-based hash: (acc + hash(value)) * multiplier. */
    public static int b(double value, int acc, int multiplier) {
        return (acc + Double.hashCode(value)) * multiplier;
    }

    /** One step of a 31-based hash over an int: (acc + value) * multiplier. */
    public static int a(int value, int acc, int multiplier) {
        return (acc + value) * multiplier;
    }

    public static int combineDoubleHash(double value, int acc, int multiplier) {
        return b(value, acc, multiplier);
    }

    /** Appends the last value and the closing text, and returns the built string. */
    public static String e(StringBuilder sb, Object value, String end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static String e(StringBuilder sb, double value, String end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static String e(StringBuilder sb, int value, String end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /** The error thrown for an entity kind that this adapter cannot bind. */
    public static RuntimeException errorFor(Object entity) {
        return new IllegalArgumentException("Unsupported entity: " + entity);
    }

    /** A float attribute as a Double, through its decimal text (0.8f reads as 0.8). */
    public static double readFloat(TypedArray array, int index, float defaultValue) {
        return Double.parseDouble(String.valueOf(array.getFloat(index, defaultValue)));
    }
}
