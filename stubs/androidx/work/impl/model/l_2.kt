// Stand-in for a WorkManager callback holder (work-runtime internals), reached only from kind 10 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package androidx.work.impl.model

class l_2(@JvmField val b: Any?)
