// Stand-in for Google Play services' Preconditions (not served here), reached only from kind 21
// of app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package d8

object t_2 {
    @JvmStatic
    fun h(value: Any?): Any = value ?: throw NullPointerException()
}
