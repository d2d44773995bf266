// Stand-in for WorkManager's runtime extras (work-runtime internals), reached only from kind 10 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package render

class EglCore
