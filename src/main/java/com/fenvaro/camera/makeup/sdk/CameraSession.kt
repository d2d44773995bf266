// Stand-in: only camera.task.MediaRunnable, which nothing in the app constructs, reaches it.
// A camera session whose observerHolder lazily holds its bridge.CameraLifecycleObserver.
package com.fenvaro.camera.makeup.sdk

class CameraSession(@JvmField val observerHolder: Lazy<Any?>)
