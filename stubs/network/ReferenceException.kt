// Stand-in for a network library's request failure; only a kind of app.bridge.TypedHolder that
// nothing in the app constructs throws it.
package network

class ReferenceException(message: String) : Exception(message)
