// Stand-in for WorkManager's StartStopToken (work-runtime internals), reached only from kind 10 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package androidx.work.impl

class k_2
