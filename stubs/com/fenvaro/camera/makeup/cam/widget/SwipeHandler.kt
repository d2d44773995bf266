// Stand-in: the view told of an upward swipe by MultiGestureListener kind 1, which nothing in the
// app constructs.
package com.fenvaro.camera.makeup.cam.widget

interface SwipeHandler {
    fun onSwipeUp()
}
