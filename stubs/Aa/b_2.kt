// Stand-in for a Firebase Remote Config continuation (not served here), reached only from kind 24 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package Aa

class b_2(@JvmField val client: Any?, @JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?)
