// Stand-in for Firebase Performance's network metric (not served here), reached only from kind 20 of app.dispatch3.DispatchTask, which nothing in the app constructs.
package perfdata

class CategoryAdapter
