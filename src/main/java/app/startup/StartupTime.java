/*
 * Immutable value of three long fields, with field-by-field equality, a hash built from the same
 * three fields and a readable toString.
 */
package app.startup;

import app.dispatch2.ValueHelper;

public final class StartupTime {
    public final long epochMillis;

    public final long elapsedRealtime;
    public final long uptimeMillis;
    public StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
        this.epochMillis = epochMillis;
        this.elapsedRealtime = elapsedRealtime;
        this.uptimeMillis = uptimeMillis;
    }
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof StartupTime) {
            StartupTime that = (StartupTime)object;
            return this.epochMillis == that.epochMillis
                    && this.elapsedRealtime == that.elapsedRealtime
                    && this.uptimeMillis == that.uptimeMillis;
        }
        return false;
    }
    @Override
    public int hashCode() {
        long h$ = this.epochMillis;
        int h = 1;
        // Each long is folded to an int by XORing its high and low halves, then mixed in with the
        // multiplier 1000003. For example, an epochMillis of 1 gives h = 1000003 ^ 1 = 1000002
        // after this step.
        h = h * 1000003 ^ (int) (h$ ^ (h$ >>> 32));
        h$ = this.elapsedRealtime;
        h = h * 1000003 ^ (int) (h$ ^ (h$ >>> 32));
        h$ = this.uptimeMillis;
        h = h * 1000003 ^ (int) (h$ ^ (h$ >>> 32));
        return h;
    }

    @Override
    public String toString() {
        return ValueHelper.appendToString(new StringBuilder("StartupTime{epochMillis=").append(epochMillis).append(", elapsedRealtime=").append(elapsedRealtime)
                .append(", uptimeMillis="), uptimeMillis, "}");
    }
}
