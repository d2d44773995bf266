/*
 * Handles pinch gestures for two kinds of target chosen by type. Type 0 passes scaling to the
 * selected layer of a BaseLayer and keeps isScaling true between begin and end. Every other code
 * drives the zoom of a CameraZoomAndFocusView2: onScaleBegin resets lastScaleFactor to 1, and each
 * onScale adds four times the growth of the accumulated scale to zoomRatio.
 */
package app.camera.gesture

import android.view.ScaleGestureDetector
import com.fenvaro.camera.makeup.cam.widget.CameraZoomAndFocusView2

class MultiScaleListener (val target: Any,val type: Int) : ScaleGestureDetector.OnScaleGestureListener {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        when (type) {
            0 -> {
                val filterLayer = target as BaseLayer
                val gestureListener = filterLayer.layerGroup.selectedLayer
                if (gestureListener != null) {
                    gestureListener.onScale(detector)
                    filterLayer.refresh()
                }
                // Always false for type 0, so ScaleGestureDetector keeps treating the scale events
                // as unhandled.
                return false
            }

            else -> {
                val cameraZoomAndFocusView = target as CameraZoomAndFocusView2
                if (cameraZoomAndFocusView.enableZoomAndFocus) {
                    val baseZoomLevel = cameraZoomAndFocusView.lastScaleFactor
                    // Multiplying by lastScaleFactor accumulates scale across events. For example,
                    // last 1.0 with detector factor 1.05 gives 1.05, and zoom 1.0 then becomes
                    // (1.05 - 1.0) * 4 + 1.0 = 1.2.
                    val scaleFactor = detector.scaleFactor * baseZoomLevel
                    val zoomLevel = cameraZoomAndFocusView.zoomRatio
                    val newZoomLevel = ((scaleFactor - cameraZoomAndFocusView.lastScaleFactor) * 4.0f) + zoomLevel
                    val minZoomLevel = cameraZoomAndFocusView.minZoom
                    // A step that would leave [minZoom, maxZoom] is dropped, and lastScaleFactor
                    // stays unchanged, so the next event measures from the last accepted scale.
                    if (newZoomLevel <= cameraZoomAndFocusView.maxZoom && minZoomLevel <= newZoomLevel) {
                        cameraZoomAndFocusView.lastScaleFactor = scaleFactor
                        // Values within 0.04 of minZoom snap exactly to minZoom.
                        cameraZoomAndFocusView.zoomRatio = if (Math.abs(minZoomLevel - newZoomLevel) < 0.04f) cameraZoomAndFocusView.minZoom else newZoomLevel
                        // Events less than 30 ms apart are throttled: any pending zoomRunnable is
                        // replaced by one delayed until 30 ms have passed, and slower events call
                        // s0 at once.
                        if (detector.timeDelta < 30L) {
                            val handler = cameraZoomAndFocusView.uiHandler
                            val runnable = cameraZoomAndFocusView.zoomRunnable
                            handler.removeCallbacks(runnable)
                            handler.postDelayed(runnable, 30L - detector.timeDelta)
                        } else {
                            val cam = cameraZoomAndFocusView.zoomFocusListener
                            if (cam != null) {
                                (cam as androidx.appcompat.app.s_2).s0(cameraZoomAndFocusView.zoomRatio)
                            }
                        }
                    }
                }
                return cameraZoomAndFocusView.enableZoomAndFocus

            }
        }

    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        when (type) {
            0 -> {

                val filterLayer = target as BaseLayer
                // Stays true until onScaleEnd clears it.
                filterLayer.isScaling = true
                val gestureListener = filterLayer.layerGroup.selectedLayer
                return true
            }

            else -> {

                val cameraZoomAndFocusView = target as CameraZoomAndFocusView2
                // Each new pinch starts accumulating from 1, so the zoom steps are relative to
                // zoomRatio at that moment.
                cameraZoomAndFocusView.lastScaleFactor = 1.0f
                return cameraZoomAndFocusView.enableZoomAndFocus

            }
        }

    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {

        when (type) {
            0 -> {

                val filterLayer = target as BaseLayer
                filterLayer.isScaling = false
                val gestureListener = filterLayer.layerGroup.selectedLayer
            }
            else -> {
            }
        }
    }

}
