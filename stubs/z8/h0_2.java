// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package z8;

/** The measurement log; {@code o} is its error level. */
public class h0_2 {
    public final g0_2 o = new g0_2();
}
