/*
 * Immutable value holding three colour channels, stored in B, G, R order, plus a line gap and a
 * line size. Two instances are equal exactly when all five ints match. toString lists the fields
 * in that same order, starting "HumanParams(colorB=0, colorG=0, ...".
 */
package app.beauty2;


import app.util.BeanAttrs;

public final class HumanParams {

    public final int colorB;

    public final int colorG;

    public final int colorR;

    public final int lineGap;

    public final int lineSize;

    public HumanParams(int colorB, int colorG, int colorR, int lineGap, int lineSize) {
        this.colorB = colorB;
        this.colorG = colorG;
        this.colorR = colorR;
        this.lineGap = lineGap;
        this.lineSize = lineSize;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof HumanParams)) return false;
        HumanParams humanParams = (HumanParams) obj;
        if (this.colorB != humanParams.colorB) return false;
        if (this.colorG != humanParams.colorG) return false;
        if (this.colorR != humanParams.colorR) return false;
        if (this.lineGap != humanParams.lineGap) return false;
        return this.lineSize == humanParams.lineSize;
    }

    public final int hashCode() {
        // Folds in the same five fields that equals compares, with colorB innermost, lineSize
        // added last and 31 passed at every step. If a field is added, add it here and in equals
        // so the two stay in step.
        return Integer.hashCode(this.lineSize) + BeanAttrs.a(this.lineGap, BeanAttrs.a(this.colorR, BeanAttrs.a(this.colorG, Integer.hashCode(this.colorB) * 31, 31), 31), 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("HumanParams(colorB=");
        sb.append(this.colorB);
        sb.append(", colorG=");
        sb.append(this.colorG);
        sb.append(", colorR=");
        sb.append(this.colorR);
        sb.append(", lineGap=");
        sb.append(this.lineGap);
        sb.append(", lineSize=");
        return BeanAttrs.e(sb, this.lineSize, ")");
    }
}
