// Stand-in for a measurement upload task (not served here), reached only from kind 21 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package N2

class j_2
