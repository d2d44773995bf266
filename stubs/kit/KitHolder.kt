// Stand-in for the FaceUnity SDK controller holder (no FaceUnity SDK here), reached only from kind
// 16 of core.dispatch.DispatchRunnable.
package kit

class KitHolder(@JvmField val renderKit: Lazy<Any>)
