package app.melrivan

/** Injects MelriVanLoadFragment. */
interface MelriVanLoadFragmentInjector
