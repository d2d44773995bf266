// Stand-in (library or SDK internals), reached only from kinds of the merged class app.dispatch2.TaskRunner, which nothing in the app constructs.
package model

class FrameSize(@JvmField val width: Int, @JvmField val height: Int)
