// Stand-in for the GF(2^m) field of a McEliece implementation, reached only from n_2 kind 26.
package goppa;

import fieldmath.FieldMath;

public class FiniteField {
    public final int degree;
    public final int polynomial;

    public FiniteField(int degree, int polynomial) {
        this.degree = degree;
        this.polynomial = polynomial;
    }

    public boolean contains(int element) {
        return element >= 0 && (element >>> degree) == 0;
    }

    /** The multiplicative inverse, a^(2^m - 2); 0 for 0. */
    public int inverse(int a) {
        int result = 1;
        int base = a;
        int exponent = (1 << degree) - 2;
        while (exponent > 0) {
            if ((exponent & 1) != 0) {
                result = FieldMath.multiply(result, base, polynomial);
            }
            base = FieldMath.multiply(base, base, polynomial);
            exponent >>>= 1;
        }
        return a == 0 ? 0 : result;
    }
}
