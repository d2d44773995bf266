// Stand-in for Firebase Remote Config's personalization logger (not served here), reached only from kind 22 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package personalization

class AssignmentLogger(@JvmField val state: State) {
    class State(@JvmField val analyticsProvider: Any?) {
        @JvmField val choiceIds: MutableMap<String, String> = HashMap()
    }
}
