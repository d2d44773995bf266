package com.fenvaro.camera.makeup.sdk

/** A camera session whose observerHolder lazily holds its bridge.CameraLifecycleObserver. */
class CameraSession(@JvmField val observerHolder: Lazy<Any?>)
