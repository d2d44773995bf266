package fenvaro.iab.lib.core.utils

import kotlinx.coroutines.sync.Mutex

/**
 * A gate that starts locked and can be opened permanently via [close].
 */
class MutexGate {

    private val mutex = Mutex(locked = true)

    private var active = true

    /**
     * Waits until the gate is unlocked, then immediately unlocks it for the next caller.
     * If the gate has already been permanently unlocked via [close],
     * this method returns immediately without suspending.
     */
    suspend fun acquireOnce() {
        if (!active) return
        // Suspends until close() unlocks the mutex, then releases it at once so every other waiter
        // can pass in turn.
        mutex.lock()
        mutex.unlock()
    }

    /**
     * Permanently unlocks the gate.
     * Once closed, all current and future callers of [acquireOnce] will return immediately.
     * Calling it multiple times has no effect.
     */
    fun close() {
        if (!active) return
        synchronized(this) {
            // Checked again under the lock so only one caller unlocks; a second unlock of the
            // Mutex would throw.
            if (!active) return
            active = false
            mutex.unlock()
        }
    }
}
