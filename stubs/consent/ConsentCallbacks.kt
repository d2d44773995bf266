// Stand-in for the UMP consent SDK's consent-information callback and its source (not served); only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package consent

class ConsentCallback(@JvmField val listener: Any?)

interface ConsentSource {
    fun o(callback: ConsentCallback)
}
