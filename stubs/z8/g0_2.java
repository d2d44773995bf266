// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package z8;

/** One level of the measurement log. */
public class g0_2 {
    public void f(String message) {
    }

    public void g(Throwable error, String message) {
    }
}
