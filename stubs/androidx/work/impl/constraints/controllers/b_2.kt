// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package androidx.work.impl.constraints.controllers

/** A constraint controller; a() takes the tracker's new value. */
open class b_2 {
    @JvmField var currentValue: Any? = null

    open fun a(value: Any?) {
        currentValue = value
    }
}
