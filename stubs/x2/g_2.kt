// Stand-in for a pair holder (a: the item, b: the editor); reached only from app.dispatch4.TaskDispatcher kinds 5 and 6, which nothing in the app constructs.
package x2

class g_2(@JvmField val a: Any?, @JvmField val b: Any?)
