// Stand-in for Firebase Performance's gauge metric (not served here), reached only from kind 21 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package perfdata

class SampleMetric
