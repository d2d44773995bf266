/*
 * Mutable bundle of 26 face-shape intensity doubles, with value equality, hashing and a readable
 * dump. Instances come from one of two constructors. The full 26-argument constructor takes its
 * arguments in an order that differs from the field declarations. The flags constructor fills
 * fixed presets and lets six bits of an int choose between two values for six fields. equals,
 * hashCode and toString all walk the fields in the constructor's argument order, so adding a field
 * means changing all four of them in that order.
 */
package app.beauty2;

import app.util.BeanAttrs;

public final class ShapeParameters {

    /**
     * Shared preset built once from a fixed flags value. Every field is public and non-final, so
     * any write to this instance is seen by every other holder. Build a fresh instance for per-use
     * edits.
     */
    public static final ShapeParameters DEFAULT;

    public double browHeightIntensity;

    public double browSpaceIntensity;

    public double browThickIntensity;

    public double canthusIntensity;

    public double chinIntensity;

    public double cheekBonesIntensity;

    public double cheekNarrowIntensity;

    public double cheekShortIntensity;

    public double cheekSmallIntensity;

    public double cheekThinningIntensity;

    public double cheekVIntensity;

    public double eyeCircleIntensity;

    public double eyeEnlargingIntensity;

    public double eyeHeightIntensity;

    public double eyeLidIntensity;

    public double eyeRotateIntensity;

    public double eyeSpaceIntensity;

    public double faceThreeIntensity;

    public double forHeadIntensity;

    public double longNoseIntensity;

    public double lowerJawIntensity;

    public double lipThickIntensity;

    public double mouthIntensity;

    public double noseIntensity;

    public double philtrumIntensity;

    public double smileIntensity;

    static {
        // Runs when the class is initialized, so DEFAULT exists before any static access. The
        // flags constructor reads only bits 2, 128, 512, 1024, 2048 and 4096 of the value.
        DEFAULT = new ShapeParameters(35922301);
    }

    /**
     * Stores each argument as given, with no checking or clamping. All 26 parameters are doubles,
     * so two swapped arguments still compile. This order (cheek fields first, faceThree last) is
     * the one the rest of the class relies on.
     */
    public ShapeParameters(double cheekThinningIntensity, double cheekVIntensity, double cheekNarrowIntensity, double cheekShortIntensity, double cheekSmallIntensity, double cheekBonesIntensity, double lowerJawIntensity, double eyeEnlargingIntensity, double eyeCircleIntensity, double chinIntensity, double forHeadIntensity, double noseIntensity, double mouthIntensity, double canthusIntensity, double eyeSpaceIntensity, double eyeRotateIntensity, double longNoseIntensity, double philtrumIntensity, double smileIntensity, double browHeightIntensity, double browSpaceIntensity, double eyeLidIntensity, double eyeHeightIntensity, double browThickIntensity, double lipThickIntensity, double faceThreeIntensity) {
        this.cheekThinningIntensity = cheekThinningIntensity;
        this.cheekVIntensity = cheekVIntensity;
        this.cheekNarrowIntensity = cheekNarrowIntensity;
        this.cheekShortIntensity = cheekShortIntensity;
        this.cheekSmallIntensity = cheekSmallIntensity;
        this.cheekBonesIntensity = cheekBonesIntensity;
        this.lowerJawIntensity = lowerJawIntensity;
        this.eyeEnlargingIntensity = eyeEnlargingIntensity;
        this.eyeCircleIntensity = eyeCircleIntensity;
        this.chinIntensity = chinIntensity;
        this.forHeadIntensity = forHeadIntensity;
        this.noseIntensity = noseIntensity;
        this.mouthIntensity = mouthIntensity;
        this.canthusIntensity = canthusIntensity;
        this.eyeSpaceIntensity = eyeSpaceIntensity;
        this.eyeRotateIntensity = eyeRotateIntensity;
        this.longNoseIntensity = longNoseIntensity;
        this.philtrumIntensity = philtrumIntensity;
        this.smileIntensity = smileIntensity;
        this.browHeightIntensity = browHeightIntensity;
        this.browSpaceIntensity = browSpaceIntensity;
        this.eyeLidIntensity = eyeLidIntensity;
        this.eyeHeightIntensity = eyeHeightIntensity;
        this.browThickIntensity = browThickIntensity;
        this.lipThickIntensity = lipThickIntensity;
        this.faceThreeIntensity = faceThreeIntensity;
    }

    /**
     * Compares field by field with Double.compare and stops at the first difference. Under
     * Double.compare, NaN equals NaN and 0.0 differs from -0.0, which matches Double.hashCode.
     */
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ShapeParameters)) return false;
        ShapeParameters shapeParameters = (ShapeParameters) obj;
        if (Double.compare(this.cheekThinningIntensity, shapeParameters.cheekThinningIntensity) != 0) return false;
        if (Double.compare(this.cheekVIntensity, shapeParameters.cheekVIntensity) != 0) return false;
        if (Double.compare(this.cheekNarrowIntensity, shapeParameters.cheekNarrowIntensity) != 0) return false;
        if (Double.compare(this.cheekShortIntensity, shapeParameters.cheekShortIntensity) != 0) return false;
        if (Double.compare(this.cheekSmallIntensity, shapeParameters.cheekSmallIntensity) != 0) return false;
        if (Double.compare(this.cheekBonesIntensity, shapeParameters.cheekBonesIntensity) != 0) return false;
        if (Double.compare(this.lowerJawIntensity, shapeParameters.lowerJawIntensity) != 0) return false;
        if (Double.compare(this.eyeEnlargingIntensity, shapeParameters.eyeEnlargingIntensity) != 0) return false;
        if (Double.compare(this.eyeCircleIntensity, shapeParameters.eyeCircleIntensity) != 0) return false;
        if (Double.compare(this.chinIntensity, shapeParameters.chinIntensity) != 0) return false;
        if (Double.compare(this.forHeadIntensity, shapeParameters.forHeadIntensity) != 0) return false;
        if (Double.compare(this.noseIntensity, shapeParameters.noseIntensity) != 0) return false;
        if (Double.compare(this.mouthIntensity, shapeParameters.mouthIntensity) != 0) return false;
        if (Double.compare(this.canthusIntensity, shapeParameters.canthusIntensity) != 0) return false;
        if (Double.compare(this.eyeSpaceIntensity, shapeParameters.eyeSpaceIntensity) != 0) return false;
        if (Double.compare(this.eyeRotateIntensity, shapeParameters.eyeRotateIntensity) != 0) return false;
        if (Double.compare(this.longNoseIntensity, shapeParameters.longNoseIntensity) != 0) return false;
        if (Double.compare(this.philtrumIntensity, shapeParameters.philtrumIntensity) != 0) return false;
        if (Double.compare(this.smileIntensity, shapeParameters.smileIntensity) != 0) return false;
        if (Double.compare(this.browHeightIntensity, shapeParameters.browHeightIntensity) != 0) return false;
        if (Double.compare(this.browSpaceIntensity, shapeParameters.browSpaceIntensity) != 0) return false;
        if (Double.compare(this.eyeLidIntensity, shapeParameters.eyeLidIntensity) != 0) return false;
        if (Double.compare(this.eyeHeightIntensity, shapeParameters.eyeHeightIntensity) != 0) return false;
        if (Double.compare(this.browThickIntensity, shapeParameters.browThickIntensity) != 0) return false;
        if (Double.compare(this.lipThickIntensity, shapeParameters.lipThickIntensity) != 0) return false;
        return Double.compare(this.faceThreeIntensity, shapeParameters.faceThreeIntensity) == 0;
    }

    /**
     * Starts from cheekThinningIntensity's hash times 31 and folds in each later field in
     * constructor order, passing 31 at every step, then adds faceThreeIntensity's hash. It reads
     * the same 26 fields as equals, so a field added to one must be added to the other.
     */
    public final int hashCode() {
        return Double.hashCode(this.faceThreeIntensity) + BeanAttrs.b(this.lipThickIntensity, BeanAttrs.b(this.browThickIntensity, BeanAttrs.b(this.eyeHeightIntensity, BeanAttrs.b(this.eyeLidIntensity, BeanAttrs.b(this.browSpaceIntensity, BeanAttrs.b(this.browHeightIntensity, BeanAttrs.b(this.smileIntensity, BeanAttrs.b(this.philtrumIntensity, BeanAttrs.b(this.longNoseIntensity, BeanAttrs.b(this.eyeRotateIntensity, BeanAttrs.b(this.eyeSpaceIntensity, BeanAttrs.b(this.canthusIntensity, BeanAttrs.b(this.mouthIntensity, BeanAttrs.b(this.noseIntensity, BeanAttrs.b(this.forHeadIntensity, BeanAttrs.b(this.chinIntensity, BeanAttrs.b(this.eyeCircleIntensity, BeanAttrs.b(this.eyeEnlargingIntensity, BeanAttrs.b(this.lowerJawIntensity, BeanAttrs.b(this.cheekBonesIntensity, BeanAttrs.b(this.cheekSmallIntensity, BeanAttrs.b(this.cheekShortIntensity, BeanAttrs.b(this.cheekNarrowIntensity, BeanAttrs.b(this.cheekVIntensity, Double.hashCode(this.cheekThinningIntensity) * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    public final String toString() {
        // Lists all 26 fields in constructor order, with doubles in Java's default text form, e.g.
        // 0.5 prints as "0.5".
        return "ShapeParameters(cheekThinningIntensity=" + this.cheekThinningIntensity + ", cheekVIntensity=" + this.cheekVIntensity + ", cheekNarrowIntensity=" + this.cheekNarrowIntensity + ", cheekShortIntensity=" + this.cheekShortIntensity + ", cheekSmallIntensity=" + this.cheekSmallIntensity + ", cheekBonesIntensity=" + this.cheekBonesIntensity + ", lowerJawIntensity=" + this.lowerJawIntensity + ", eyeEnlargingIntensity=" + this.eyeEnlargingIntensity + ", eyeCircleIntensity=" + this.eyeCircleIntensity + ", chinIntensity=" + this.chinIntensity + ", forHeadIntensity=" + this.forHeadIntensity + ", noseIntensity=" + this.noseIntensity + ", mouthIntensity=" + this.mouthIntensity + ", canthusIntensity=" + this.canthusIntensity + ", eyeSpaceIntensity=" + this.eyeSpaceIntensity + ", eyeRotateIntensity=" + this.eyeRotateIntensity + ", longNoseIntensity=" + this.longNoseIntensity + ", philtrumIntensity=" + this.philtrumIntensity + ", smileIntensity=" + this.smileIntensity + ", browHeightIntensity=" + this.browHeightIntensity + ", browSpaceIntensity=" + this.browSpaceIntensity + ", eyeLidIntensity=" + this.eyeLidIntensity + ", eyeHeightIntensity=" + this.eyeHeightIntensity + ", browThickIntensity=" + this.browThickIntensity + ", lipThickIntensity=" + this.lipThickIntensity + ", faceThreeIntensity=" + this.faceThreeIntensity + ")";
    }

    /** Every field at its default, as with all bits of flags set. */
    public ShapeParameters() {
        // -1 has every bit set, so each flag-tested field takes its first alternative: cheekV 0.5,
        // eyeEnlarging 0.4, chin 0.3, forHead 0.3, nose 0.5 and mouth 0.4.
        this(-1);
    }

    /**
     * Only six fields depend on flags. Bit 2 gives cheekVIntensity 0.5, else 0.0; bit 128 gives
     * eyeEnlargingIntensity 0.4, else 0.0; bit 512 gives chinIntensity 0.3, else 0.5. Bit 1024
     * gives forHeadIntensity 0.3, else 0.5; bit 2048 gives noseIntensity 0.5, else 0.0; bit 4096
     * gives mouthIntensity 0.4, else 0.5. Every other bit is ignored.
     */
    public ShapeParameters(int flags) {
        // Example: flags = 130 (bits 2 and 128) yields cheekV 0.5 and eyeEnlarging 0.4, while
        // chin, forHead and mouth stay 0.5 and nose stays 0.0. A set bit lowers chin, forHead and
        // mouth but raises the other three. The fixed fields are eyeSpace, eyeRotate, longNose,
        // philtrum, browHeight, browSpace, eyeHeight, browThick and lipThick at 0.5, and the rest
        // at 0.0.
        this(0.0d, (flags & 2) != 0 ? 0.5d : 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, (flags & 128) != 0 ? 0.4d : 0.0d, 0.0d, (flags & 512) != 0 ? 0.3d : 0.5d, (flags & 1024) != 0 ? 0.3d : 0.5d, (flags & 2048) != 0 ? 0.5d : 0.0d, (flags & 4096) != 0 ? 0.4d : 0.5d, 0.0d, 0.5d, 0.5d, 0.5d, 0.5d, 0.0d, 0.5d, 0.5d, 0.0d, 0.5d, 0.5d, 0.5d, 0.0d);
    }
}
