// Stand-in for media3's time conversions (msToUs/usToMs keeping the unset time), reached only from
// app.media.PlayerBase, which nothing in the app constructs.
package util

object TimeUnits {
    private const val UNSET = -9223372036854775807L

    @JvmStatic
    fun toMicros(ms: Long): Long = if (ms == UNSET || ms == Long.MIN_VALUE) ms else ms * 1000

    @JvmStatic
    fun toMillis(us: Long): Long = if (us == UNSET || us == Long.MIN_VALUE) us else us / 1000
}
