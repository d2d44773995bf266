// Stand-in for a library's pair holder; only a kind of app.bridge.TypedHolder that nothing in the
// app constructs reaches it.
package holders

class ValuePair(@JvmField val first: Any?, @JvmField val second: Any?)
