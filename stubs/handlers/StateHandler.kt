// Stand-in for the state object a library's holder starts with; only kinds of
// app.bridge.TypedHolder that nothing in the app constructs use it.
package handlers

class StateHandler(@JvmField val kind: Int)
