package app.coroutine

import kotlinx.coroutines.CoroutineScope

/** A screen that owns a coroutine scope for its background work (cancelled with the screen). */
interface ScopeOwner : CoroutineScope
