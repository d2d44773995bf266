package app.melrivan

/** Injects ResultFragment. */
interface ResultFragmentInjector
