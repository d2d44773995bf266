// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package channel

class ListRequest(@JvmField val receiver: Any?, @JvmField val key: Any?)
