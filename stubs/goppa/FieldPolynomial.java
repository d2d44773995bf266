// Stand-in for a polynomial over GF(2^m) of a McEliece implementation, reached only from n_2 kind 26.
package goppa;

import fieldmath.FieldMath;

/**
 * Holds coefficients with high zero terms trimmed, so zero is one zero coefficient of degree -1;
 * add XORs coefficient lists and multiplyByElement scales each through FieldMath.multiply.
 */
public class FieldPolynomial {
    public FiniteField field;
    public int deg;
    public int[] coefficients;

    public FieldPolynomial() {
    }

    public FieldPolynomial(FiniteField field, int[] coefficients) {
        this.field = field;
        this.coefficients = trim(coefficients);
        updateDegree();
    }

    public static int degreeOf(int[] coefficients) {
        int d = coefficients.length - 1;
        while (d >= 0 && coefficients[d] == 0) {
            d--;
        }
        return d;
    }

    private static int[] trim(int[] a) {
        int d = degreeOf(a);
        if (d == -1) {
            return new int[1];
        }
        if (a.length == d + 1) {
            return a.clone();
        }
        int[] r = new int[d + 1];
        System.arraycopy(a, 0, r, 0, d + 1);
        return r;
    }

    public int degree() {
        int d = coefficients.length - 1;
        return coefficients[d] == 0 ? -1 : d;
    }

    public int coefficient(int index) {
        return index < 0 || index >= coefficients.length ? 0 : coefficients[index];
    }

    public void updateDegree() {
        deg = degreeOf(coefficients);
    }

    public int[] multiplyByElement(int element, int[] a) {
        int[] r = new int[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = FieldMath.multiply(a[i], element, field.polynomial);
        }
        return trim(r);
    }

    public int[] add(int[] a, int[] b) {
        int[] r = new int[Math.max(a.length, b.length)];
        for (int i = 0; i < r.length; i++) {
            r[i] = (i < a.length ? a[i] : 0) ^ (i < b.length ? b[i] : 0);
        }
        return trim(r);
    }
}
