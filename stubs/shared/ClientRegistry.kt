// Stand-in for the ads SDK's registry of client flags, reached only from kind 1 of
// app.signals.SignalServiceFactory, which nothing in the app constructs.
package shared

object ClientRegistry {
    @JvmField val flags = FlagSet()

    class FlagSet {
        fun collect(): ArrayList<Any?> = ArrayList()
    }
}
