// Stand-in for a measurement scheduler callback (not served here), reached only from kind 22 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package E4

class d_2(@JvmField val b: Any?)
