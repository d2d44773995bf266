// Stand-in for a library's value consumer; only kinds of app.adapter.MultiAdapter that nothing in the app constructs reach it.
package util

interface ValueConsumer {
    fun accept(value: Any?)
}
