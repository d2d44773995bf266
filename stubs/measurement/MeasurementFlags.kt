// Stand-in for Google Analytics (measurement) service internals, not served here; reached only from
// the deep-link kinds of com.google.android.material.internal.b_2.
package measurement

object MeasurementFlags {
    class Flag(@JvmField val defaultValue: Long)

    /** How long a stored deep-link uri stays fresh, in milliseconds. */
    @JvmField
    val uriTimeout = Flag(3_600_000L)
}
