// Stand-in for an ads image loading callback (not served here), reached only from kind 2 of
// app.dispatch4.TaskDispatcher, which nothing in the app constructs.
package v2

class j_2
