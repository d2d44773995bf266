/*
 * Mutable bundle of eight skin-retouch intensity doubles, with value equality, hashing and a
 * readable dump. DEFAULT and the no-argument constructor both set every field to 0.0, so new
 * SkinParameters().equals(DEFAULT) is true even though the two are distinct objects. equals,
 * hashCode and toString walk the fields in constructor argument order, blur first and
 * removeLawPattern last, which differs from the field declaration order.
 */
package app.beauty2;

import app.util.BeanAttrs;

public final class SkinParameters {

    /**
     * Shared all-zero instance with public, writable fields, so a write through it is seen by
     * every holder. Build a fresh instance for per-use edits.
     */
    public static final SkinParameters DEFAULT;

    public double blurIntensity;

    public double colorIntensity;

    public double eyeBrightIntensity;

    public double redIntensity;

    public double removeLawPatternIntensity;

    public double removePouchIntensity;

    public double sharpenIntensity;

    public double toothIntensity;

    static {
        DEFAULT = new SkinParameters(0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d);
    }

    public SkinParameters() {
        this(0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d);
    }

    public SkinParameters(double blurIntensity, double colorIntensity, double redIntensity, double sharpenIntensity, double eyeBrightIntensity, double toothIntensity, double removePouchIntensity, double removeLawPatternIntensity) {
        this.blurIntensity = blurIntensity;
        this.colorIntensity = colorIntensity;
        this.redIntensity = redIntensity;
        this.sharpenIntensity = sharpenIntensity;
        this.eyeBrightIntensity = eyeBrightIntensity;
        this.toothIntensity = toothIntensity;
        this.removePouchIntensity = removePouchIntensity;
        this.removeLawPatternIntensity = removeLawPatternIntensity;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SkinParameters)) return false;
        SkinParameters skinParameters = (SkinParameters) obj;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, so an
        // instance holding -0.0 anywhere is not equal to DEFAULT.
        if (Double.compare(this.blurIntensity, skinParameters.blurIntensity) != 0) return false;
        if (Double.compare(this.colorIntensity, skinParameters.colorIntensity) != 0) return false;
        if (Double.compare(this.redIntensity, skinParameters.redIntensity) != 0) return false;
        if (Double.compare(this.sharpenIntensity, skinParameters.sharpenIntensity) != 0) return false;
        if (Double.compare(this.eyeBrightIntensity, skinParameters.eyeBrightIntensity) != 0) return false;
        if (Double.compare(this.toothIntensity, skinParameters.toothIntensity) != 0) return false;
        if (Double.compare(this.removePouchIntensity, skinParameters.removePouchIntensity) != 0) return false;
        return Double.compare(this.removeLawPatternIntensity, skinParameters.removeLawPatternIntensity) == 0;
    }

    public final int hashCode() {
        // Reads the same eight fields as equals, with blurIntensity innermost times 31 and
        // removeLawPatternIntensity added last. Keep this list and the one in equals in step.
        return Double.hashCode(this.removeLawPatternIntensity) + BeanAttrs.b(this.removePouchIntensity, BeanAttrs.b(this.toothIntensity, BeanAttrs.b(this.eyeBrightIntensity, BeanAttrs.b(this.sharpenIntensity, BeanAttrs.b(this.redIntensity, BeanAttrs.b(this.colorIntensity, Double.hashCode(this.blurIntensity) * 31, 31), 31), 31), 31), 31), 31);
    }

    public final String toString() {
        return "SkinParameters(blurIntensity=" + this.blurIntensity + ", colorIntensity=" + this.colorIntensity + ", redIntensity=" + this.redIntensity + ", sharpenIntensity=" + this.sharpenIntensity + ", eyeBrightIntensity=" + this.eyeBrightIntensity + ", toothIntensity=" + this.toothIntensity + ", removePouchIntensity=" + this.removePouchIntensity + ", removeLawPatternIntensity=" + this.removeLawPatternIntensity + ")";
    }
}
