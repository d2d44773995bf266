// Stand-in for a Play services task (not served here), reached only from kind 12 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package n9

fun interface b_2 {
    fun a()
}
