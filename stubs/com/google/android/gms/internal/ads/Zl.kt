// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package com.google.android.gms.internal.ads

open class Zl {
    open fun g(action: Int, task: Runnable) = Unit
}
