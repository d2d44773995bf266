// Stand-in for a clock, reached only from app.media.PlayerBase, which nothing in the app constructs.
package time

interface Clock {
    fun currentTimeMillis(): Long
}
