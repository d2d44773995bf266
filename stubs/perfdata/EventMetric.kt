// Stand-in for Firebase Performance's trace metric (not served here), reached only from kind 19 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package perfdata

class EventMetric
