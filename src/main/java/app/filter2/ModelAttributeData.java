/*
 * Immutable triple of default, stand and maximum values for an adjustable attribute, compared by
 * value. The minimum of the range is not stored: hashCode folds a constant 0.0 in its place and
 * toString always prints minRange=0.0, so two instances differ only through the three stored
 * doubles.
 */
package app.filter2;

public final class ModelAttributeData {

    public final double defaultValue;
    public final double standValue;

    public final double maxRange;

    public ModelAttributeData(double defaultValue, double standValue, double maxRange) {
        this.defaultValue = defaultValue;
        this.standValue = standValue;
        this.maxRange = maxRange;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ModelAttributeData)) {
            return false;
        }
        ModelAttributeData modelAttributeData = (ModelAttributeData) other;
        // Double.compare makes NaN match NaN and tells 0.0 from -0.0, so a default of 0.0 and one
        // of -0.0 make two instances unequal.
        if (Double.compare(this.defaultValue, modelAttributeData.defaultValue) != 0) {
            return false;
        }
        if (Double.compare(this.standValue, modelAttributeData.standValue) != 0) {
            return false;
        }
        if (Double.compare(0.0d, 0.0d) != 0) {
            return false;
        }
        return Double.compare(this.maxRange, modelAttributeData.maxRange) == 0;
    }

    @Override
    public final int hashCode() {
        // Chains default, stand and the constant 0.0 through the helper with multiplier 31, then
        // adds maxRange's hash.
        return Double.hashCode(this.maxRange) + app.util.BeanAttrs.combineDoubleHash(0.0d, app.util.BeanAttrs.combineDoubleHash(this.standValue, Double.hashCode(this.defaultValue) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        double defaultValue = this.defaultValue;
        double standValue = this.standValue;
        double maxRange = this.maxRange;
        StringBuilder sb = new StringBuilder("ModelAttributeData(default=");
        sb.append(defaultValue);
        sb.append(", stand=");
        sb.append(standValue);
        sb.append(", minRange=");
        sb.append(0.0d);
        sb.append(", maxRange=");
        sb.append(maxRange);
        sb.append(")");
        return sb.toString();
    }
}
