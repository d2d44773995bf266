// Stand-in for the GF(2^m) arithmetic of a McEliece implementation, reached only from n_2 kind 26.
package fieldmath;

public final class FieldMath {
    private FieldMath() {
    }

    /** Multiplies a and b in GF(2^m) reduced by the field polynomial. */
    public static int multiply(int a, int b, int polynomial) {
        int degree = 31 - Integer.numberOfLeadingZeros(polynomial);
        int result = 0;
        while (b != 0) {
            if ((b & 1) != 0) {
                result ^= a;
            }
            b >>>= 1;
            a <<= 1;
            if (degree > 0 && (a >>> degree) != 0) {
                a ^= polynomial;
            }
        }
        return result;
    }
}
