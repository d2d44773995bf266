// Stand-in for Firebase Performance's application state (not served here), reached only from kind 19 to 21 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package perfdata

class AppState
