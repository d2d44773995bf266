package androidx.work.impl.utils

/**
 * Holds the object [b] a callback of kind [a] works on; each user casts [b] back to the type its
 * kind was created with.
 */
open class g_2(@JvmField val b: Any?, @JvmField val a: Int) : listener.HolderListener
