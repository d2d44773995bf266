// Stand-in for a value producer of a futures helper (library internals), reached only from kind 7 and 8 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package functions

fun interface Producer {
    fun invoke(): Any?
}
