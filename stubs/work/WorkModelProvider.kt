// Stand-in for the User Messaging Platform (consent SDK) internals; no consent SDK here. Only an
// unreached kind of app.imagefilter.FilterStack uses it.
package work

/** Provides one consent component. */
interface WorkModelProvider {
    fun provide(): Any?
}
