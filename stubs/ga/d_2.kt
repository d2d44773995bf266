// Stand-in for Firebase Remote Config's fetch sources (not served here), reached only from kind 24 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package ga

import d9.Task

class d_2 {
    fun e(): Task = Task()
    fun c(): Task = Task()
}
