/*
 * Kotlin Random that forwards every call to the calling thread's ThreadLocalRandom. The file-level
 * Suppress lets it extend the stdlib's internal AbstractPlatformRandom.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.random

import kotlin.random.AbstractPlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource : AbstractPlatformRandom() {
    /**
     * ThreadLocalRandom throws IllegalArgumentException unless from < until.
     */
    public override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
    public override fun nextLong(until: Long): Long = ThreadLocalRandom.current().nextLong(until)
    public override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
    public override fun nextDouble(until: Double): Double = ThreadLocalRandom.current().nextDouble(until)

    /**
     * Fetched on every access, never cached, so each thread uses its own generator.
     */
    override val impl: Random get() = ThreadLocalRandom.current()
}
