// Accessor for Xerces' package-private prime sequence generator (random hash seeds); only
// unreached kinds of app.motion.PooledCollection use it.
package org.apache.xerces.util;

public final class s_2 {
    private s_2() {
    }

    /** Fills the array with randomly chosen primes. */
    public static void f(int[] seed) {
        PrimeNumberSequenceGenerator.generateSequence(seed);
    }
}
