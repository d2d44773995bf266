// Stand-in for the GMS internal Clock interface; no Play services here.
package clock

interface TimeProvider {
    fun currentTimeMillis(): Long
}
