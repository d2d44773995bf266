/*
 * Holds one filter's display attributes and a mutable intensity, with value equality over every
 * field. Both constructors end in the eight-argument one, which always attaches a new
 * ModelAttributeData(0.4, 0, 1) and may override the category id from a bitmask. equals, hashCode
 * and toString then read the same eight fields in the same order.
 */
package app.filter2;

public final class FilterBean {
    public final String name;

    public final int icon;

    public final int text;

    public final int textBackground;

    public final int coverBackground;

    public final ModelAttributeData modelAttributeData;

    public final int categoryId;

    /**
     * The only mutable field, yet it takes part in equals and hashCode, so it must not change
     * while the bean sits in a hashed collection.
     */
    public double intensity;

    public FilterBean(String name, double intensity, int icon, int text, int textBackground, int coverBackground, int categoryId) {
        // Passes a mask of 0, so the caller's categoryId is kept as given.
        this(name, intensity, icon, text, textBackground, coverBackground, categoryId, 0);
    }

    public FilterBean(String name, double intensity, int icon, int text, int textBackground, int coverBackground, int categoryId, int defaultsMask) {
        // Every bean gets its own attribute data with default 0.4, stand 0 and max range 1; no
        // constructor argument changes it.
        ModelAttributeData modelAttributeData = new ModelAttributeData(0.4d, 0, 1);
        // bit 64 of the mask selects the default category id
        if ((defaultsMask & 64) != 0) {
            // Example: a mask of 64 or 65 forces -1 whatever categoryId was passed, while 0 or 63
            // leaves it untouched, since only that one bit is tested.
            categoryId = -1;
        }
        this.name = name;
        this.intensity = intensity;
        this.icon = icon;
        this.text = text;
        this.textBackground = textBackground;
        this.coverBackground = coverBackground;
        this.categoryId = categoryId;
        this.modelAttributeData = modelAttributeData;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FilterBean)) {
            return false;
        }
        FilterBean filterBean = (FilterBean) other;
        // name must be non-null here and in hashCode, or a NullPointerException is thrown.
        if (!this.name.equals(filterBean.name)) {
            return false;
        }
        // Double.compare rather than == treats two NaN intensities as equal and 0.0 and -0.0 as
        // different.
        if (Double.compare(this.intensity, filterBean.intensity) != 0) {
            return false;
        }
        if (this.icon != filterBean.icon) {
            return false;
        }
        if (this.text != filterBean.text) {
            return false;
        }
        if (this.textBackground != filterBean.textBackground) {
            return false;
        }
        if (this.coverBackground != filterBean.coverBackground) {
            return false;
        }
        if (this.categoryId != filterBean.categoryId) {
            return false;
        }
        return this.modelAttributeData.equals(filterBean.modelAttributeData);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order equals checks them, seeding with name's hash times 31 and
        // passing 31 at each step, then adds the attribute data's hash, so beans equal by equals
        // feed identical inputs.
        return this.modelAttributeData.hashCode() + app.util.BeanAttrs.a(this.categoryId, app.util.BeanAttrs.a(this.coverBackground, app.util.BeanAttrs.a(this.textBackground, app.util.BeanAttrs.a(this.text, app.util.BeanAttrs.a(this.icon, app.util.BeanAttrs.combineDoubleHash(this.intensity, this.name.hashCode() * 31, 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        String filterName = this.name;
        double intensity = this.intensity;
        int icon = this.icon;
        int text = this.text;
        int textBackground = this.textBackground;
        int coverBackground = this.coverBackground;
        int categoryId = this.categoryId;
        ModelAttributeData modelAttributeData = this.modelAttributeData;
        StringBuilder sb = new StringBuilder("FilterBean(filterName=");
        sb.append(filterName);
        sb.append(", intensity=");
        sb.append(intensity);
        sb.append(", icon=");
        sb.append(icon);
        sb.append(", text=");
        sb.append(text);
        sb.append(", textBackground=");
        sb.append(textBackground);
        sb.append(", coverBackground=");
        sb.append(coverBackground);
        sb.append(", categoryId=");
        sb.append(categoryId);
        sb.append(", modelAttributeData=");
        sb.append(modelAttributeData);
        sb.append(")");
        return sb.toString();
    }
}
