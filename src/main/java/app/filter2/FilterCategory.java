/*
 * Immutable value type pairing a category id and a name resource id with an IntRange; equality and
 * hashing cover all three fields, and toString prints them in declaration order.
 */
package app.filter2;

import util.ranges.IntRange;

public final class FilterCategory {

    public final int id;
    public final int nameResId;
    public final IntRange range;

    public FilterCategory(int id, int nameResId, IntRange range) {
        this.id = id;
        this.nameResId = nameResId;
        this.range = range;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FilterCategory)) {
            return false;
        }
        FilterCategory filterCategory = (FilterCategory) other;
        if (this.id != filterCategory.id) {
            return false;
        }
        if (this.nameResId != filterCategory.nameResId) {
            return false;
        }
        // range must be non-null, here and in hashCode; the IntRange's own equals decides whether
        // the two ranges match.
        return this.range.equals(filterCategory.range);
    }

    @Override
    public final int hashCode() {
        // Seeds with id's hash times 31, folds nameResId with multiplier 31 through the helper,
        // then adds the range's hash.
        return this.range.hashCode() + app.util.BeanAttrs.a(this.nameResId, Integer.hashCode(this.id) * 31, 31);
    }

    @Override
    public final String toString() {
        int id = this.id;
        int nameResId = this.nameResId;
        IntRange intRange = this.range;
        StringBuilder sb = new StringBuilder("FilterCategory(id=");
        sb.append(id);
        sb.append(", nameResId=");
        sb.append(nameResId);
        sb.append(", range=");
        sb.append(intRange);
        sb.append(")");
        return sb.toString();
    }
}
