// Stand-in for a Firebase Remote Config completion listener (not served here), reached only from kind 24 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package D0

class F_2(@JvmField val kind: Int, @JvmField val client: Any?, @JvmField val task: Any?)
