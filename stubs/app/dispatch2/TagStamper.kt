// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package app.dispatch2

/** Tags views with a timestamp (timestampTagKey) and clears another tag (clearTagKey); -1 disables a step. */
class TagStamper(@JvmField val timestampTagKey: Int, @JvmField val clearTagKey: Int)
