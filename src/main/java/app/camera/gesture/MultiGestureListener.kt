/*
 * Routes GestureDetector callbacks to one of four kinds of target, chosen by the type code given
 * at construction. Type 0 casts target to BaseLayer and passes taps, scrolls and long presses to
 * its layers. Type 1 casts it to SwipeHandler, type 2 to CameraZoomAndFocusView2 for focus taps
 * and the exposure slider, and any other code to ShutterButton. Each callback casts target again,
 * so a mismatched type and target fail with a ClassCastException only when that callback first
 * runs for that type. No state is kept here: everything is read from and written back to the
 * target and the objects it exposes.
 */
package app.camera.gesture

import android.content.Context
import android.os.Build
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import com.fenvaro.camera.makeup.cam.CameraFragment
import com.fenvaro.camera.makeup.cam.utils.PermissionHelper
import com.fenvaro.camera.makeup.cam.widget.CameraZoomAndFocusView2
import com.fenvaro.camera.makeup.cam.widget.ShutterButton
import com.fenvaro.camera.makeup.cam.widget.ShutterType
import com.fenvaro.camera.makeup.cam.widget.SwipeHandler

/**
 * target must have the class that matches type; callbacks for types 1 and 2 that have no branch do
 * nothing.
 */
class MultiGestureListener(val target: Any,val type: Int): GestureDetector.OnGestureListener{
    override fun onDown(e: MotionEvent): Boolean {
        // For type 0, the down event reaches the active layer's onTouchEvent only when that
        // layer's own onDown accepts it, and true is returned whether or not a layer is active.
        when (type) {
            0 -> {
                val baseLayer = target as BaseLayer
                val activeLayer = baseLayer.activeLayer

                if (activeLayer != null && activeLayer.onDown(e)) {
                    baseLayer.activeLayer!!.onTouchEvent(e)
                }
                return true
            }
            1 -> {
                return true
            }
            // Type 2 is the only case that reports the down event as not handled.
            2 -> {
                return false
            }
            else -> {
                return true
            }

        }
    }

    /**
     * Flings are ignored for every type.
     */
    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        when (type) {
            0 -> {
                val baseLayer = target as BaseLayer
                // Long presses go to the group's selected layer, not to activeLayer, which onDown
                // and onSingleTapUp use.
                val gestureListener = baseLayer.layerGroup.selectedLayer
                if (gestureListener != null) {
                    gestureListener.onLongPress(e)
                }
            }
            1 -> {

            }
            2 -> {

            }
            else -> {
                // longPressed is set on every long press. Recording starts only in PHOTO mode,
                // when not already recording and when the listener's I() returns true. The haptic
                // feedback fires before I() is checked, so it also plays when recording then does
                // not start.
                val shutterButton = target as ShutterButton
                shutterButton.longPressed = true
                if (shutterButton.shutterType == ShutterType.PHOTO) {
                    if (!shutterButton.isRecording) {
                        shutterButton.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                        val listener = shutterButton.listener
                        if (listener != null && (listener as androidx.appcompat.widget.p_2).I()) {
                            shutterButton.isRecording = true
                            shutterButton.startRecording()
                        }
                    }
                }
            }

        }
    }

    override fun onScroll(mEvent: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        when (type) {
            0 -> {
                val baseLayer = target as BaseLayer
                // With no selected layer the scroll is reported as unhandled and nothing is
                // refreshed.
                val gestureListener = baseLayer.layerGroup.selectedLayer
                if (gestureListener != null) {
                    gestureListener.onScroll(mEvent, e2, distanceX, distanceY)
                    baseLayer.refresh()
                    return true
                }
                return false
            }
            1 -> {
                // distanceY is the previous Y minus the current Y, so 20 or more means the finger
                // moved up at least 20 px since the last scroll event. onSwipeUp can therefore
                // fire several times during one swipe, and true is returned even when it does not
                // fire.
                if(distanceY>=20.0f){
                    val record = target as SwipeHandler
                    record.onSwipeUp()
                }

                return true
            }
            2 -> {
                val cameraZoomAndFocusView = target as CameraZoomAndFocusView2
                val focusHelper = cameraZoomAndFocusView.exposureSlider
                // The slider reacts only while shown, and every drag step cancels the pending
                // hideRunnable.
                if (focusHelper.isShowing) {
                    cameraZoomAndFocusView.uiHandler.removeCallbacks(cameraZoomAndFocusView.hideRunnable)
                    val slideAxisViewHelper = focusHelper.ownerView
                    // The drag is scaled from view height to slider range. For example, height
                    // 300, slideRange 200, offset 0 and distanceY -30 give 30 / 300 * 200 + 0 =
                    // 20.
                    val exposureSeek = ((-distanceY) / slideAxisViewHelper.viewRect.height()) * focusHelper.slideRange + focusHelper.offset
                    val maxSlideDistance = focusHelper.slideRange / 2
                    val maximumValue = -maxSlideDistance
                    // Fires only when slideRange is negative, which makes the clamp range empty.
                    if (maximumValue > maxSlideDistance) {
                        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maxSlideDistance + " is less than minimum " + maximumValue + ".")
                    }
                    // Clamps the new offset to [-slideRange / 2, slideRange / 2]; with slideRange
                    // 200 a value of 130 becomes 100.
                    val i2 = if (exposureSeek < maximumValue) {
                        maximumValue
                    } else if (exposureSeek > maxSlideDistance) {
                        maxSlideDistance
                    } else {
                        exposureSeek
                    }
                    // dY is measured after clamping, so the thumb moves by exactly as much as the
                    // stored offset changed.
                    val dY = i2 - focusHelper.offset
                    focusHelper.offset = i2
                    val focusRect = focusHelper.thumbRect
                    // The thumb rect is pinned inside centerY ± half the range: an overshoot moves
                    // its edge to the limit instead of past it.
                    if ((focusRect.top.toFloat() + dY) < (focusHelper.centerY - maxSlideDistance.toFloat())) {
                        focusRect.offset(0, (focusHelper.centerY - maxSlideDistance.toFloat()).toInt() - focusRect.top)
                    } else {
                        if ((focusRect.bottom.toFloat() + dY) > (focusHelper.centerY + maxSlideDistance.toFloat())) {
                            focusRect.offset(0, (focusHelper.centerY + maxSlideDistance.toFloat()).toInt() - focusRect.bottom)
                        } else {
                            focusRect.offset(0, dY.toInt())
                        }
                    }
                    val exposureDrawable = focusHelper.thumbDrawable
                    exposureDrawable?.bounds = focusRect
                    slideAxisViewHelper.invalidate()
                    // Maps the offset linearly onto 0..maxValue, with offset -half giving maxValue
                    // and +half giving 0. Continuing the example with maxValue 4: (100 - 20) * 4 /
                    // 200 = 1.6.
                    val exposureValue = (maxSlideDistance - focusHelper.offset) * (focusHelper.maxValue - 0.0f) / focusHelper.slideRange + 0.0f
                    val cameraUI = slideAxisViewHelper.zoomFocusListener
                    if (cameraUI != null) {
                        ((cameraUI as androidx.appcompat.app.s_2).b as CameraFragment).cameraSession.setExposureCompensation(exposureValue)
                    }
                }
                // The scroll counts as consumed only while the slider is showing.
                return focusHelper.isShowing

            }
            else -> {
                return false
            }
        }
    }

    override fun onShowPress(e: MotionEvent) {
        when (type) {
            0 -> {

            }
            1 -> {

            }
            2 -> {
                val cameraZoomAndFocusView = target as CameraZoomAndFocusView2
                if (cameraZoomAndFocusView.enableZoomAndFocus) {
                    val x = e.x
                    val y = e.y
                    val pointHelper = cameraZoomAndFocusView.focusIndicator
                    // Goes on only when the focus indicator is hidden or the press lies outside
                    // the square of half-side radius around its centre; a per-axis test, not a
                    // circle.
                    if (!pointHelper.isShowing || !(Math.abs(x - pointHelper.centerX) < pointHelper.radius) || !(Math.abs(y - pointHelper.centerY) < pointHelper.radius)) {
                        val x2 = e.x
                        val y2 = e.y
                        val exposureSlider = cameraZoomAndFocusView.exposureSlider
                        // A press on the shown slider thumb is ignored: horizontally within one
                        // thumb width of its centre and vertically within half the slide range.
                        if (exposureSlider.isShowing) {
                            val thumbRect = exposureSlider.thumbRect
                            if (Math.abs(x2 - thumbRect.centerX()) < thumbRect.width() && Math.abs(y2 - thumbRect.centerY()) < exposureSlider.slideRange / 2) {
                                return
                            }
                        }
                        // Focus is requested at the press point with the view's current focusMode.
                        val cameraAdj = cameraZoomAndFocusView.zoomFocusListener
                        if (cameraAdj != null) {
                            (cameraAdj as androidx.appcompat.app.s_2).j0(cameraZoomAndFocusView.focusMode, e.x, e.y)
                        }
                    }
                }
            }

            else -> {

            }

        }
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        when (type) {
            0 -> {
                val baseLayer = target as BaseLayer
                var zz = false
                val activeLayer = baseLayer.activeLayer
                // Layers are hit-tested only when no layer is active or the active layer reports
                // isTouchHandled().
                if (activeLayer == null || activeLayer.isTouchHandled()) {
                    val layerGroup = baseLayer.layerGroup
                    // Walks from the highest index down to 0, so a higher-index layer gets the tap
                    // before any below it.
                    var i = layerGroup.layers.size - 1
                    while (i >= 0) {
                        val drawLayer = layerGroup.getLayer(i)
                        if (drawLayer.isVisible()) {
                            // Before a hit, layers in state 4 are skipped untouched. After a hit,
                            // every remaining visible layer, state 4 included, is set to 0, so at
                            // most one layer ends in state 8.
                            if (zz || drawLayer.state == 4) {
                                if (zz) {
                                    drawLayer.setState(0)
                                }
                            } else {
                                val onSingleTapUp = drawLayer.onSingleTapUp(event)
                                drawLayer.setState(if (onSingleTapUp) 8 else 0)
                                if (onSingleTapUp) {
                                    layerGroup.select(i)
                                }
                                // activeLayer is reassigned after each tested layer. If no layer
                                // accepts the tap, it becomes whatever the group had already
                                // selected.
                                baseLayer.activeLayer = layerGroup.selectedLayer
                                zz = onSingleTapUp
                            }
                        }
                        i--
                    }
                    // The view is refreshed only when some layer took the tap.
                    if (zz) {
                        baseLayer.refresh()
                    }
                }
                return zz
            }
            // Type 1 has no tap handling and falls through to the false at the end.
            1 -> {
            }
            2 -> {
                val cameraZoomAndFocusView = target as CameraZoomAndFocusView2
                if (cameraZoomAndFocusView.enableZoomAndFocus) {
                    val cameraAdj = cameraZoomAndFocusView.zoomFocusListener
                    if (cameraAdj != null) {
                        (cameraAdj as androidx.appcompat.app.s_2).j0(cameraZoomAndFocusView.focusMode, event.x, event.y)
                        // Requests focus at the tap point first, then notifies onPreviewTap.
                        cameraAdj.onPreviewTap()
                    }
                }

            }
            else -> {
                val button = target as ShutterButton
                // The press animation plays on every tap, before any mode check.
                button.startAnimation(ShutterButton.pressAnimation(button))
                if (button.shutterType == ShutterType.PHOTO) {
                    // Without a listener the tap is consumed and nothing else happens.
                    val listener = button.listener ?: return true

                    val cameraFragment = (listener as androidx.appcompat.widget.p_2).b as CameraFragment
                    // Below API 30, missing storage permissions are requested and the tap ends
                    // without capture, so the user has to tap again after granting.
                    if (Build.VERSION.SDK_INT < 30) {
                        val context: Context = cameraFragment.requireContext()
                        val permissions = PermissionHelper.storagePermissions
                        if (!PermissionHelper.hasAll(context, permissions)) {
                            val requestPermissionHelper = cameraFragment.permissionRequester

                            requestPermissionHelper.request(context, PermissionHelper.uriFlow.value, permissions)

                            return true
                        }
                    }
                    cameraFragment.updateCaptureUi()

                } else {
                    // Outside PHOTO mode the tap toggles recording. A tap while idle starts it
                    // only if I() returns true and otherwise does nothing; a tap while recording
                    // clears the flag, calls U() and stops.
                    if (!button.isRecording) {
                        val listener = button.listener
                        if (listener != null && (listener as androidx.appcompat.widget.p_2).I()) {
                            button.isRecording = true
                            button.startRecording()
                            return true
                        }
                    }
                    if (button.isRecording) {
                        button.isRecording = false
                        val listener2 = button.listener
                        if (listener2 != null) {
                            (listener2 as androidx.appcompat.widget.p_2).U()
                        }
                        button.stopRecording()
                    }
                }
                return true
            }

        }
        // Reached only by types 1 and 2.
        return false
    }
}
