package com.fenvaro.camera.makeup.cam.utils

import android.content.Context
import android.media.MediaActionSound

/**
 * The camera screen's sounds: 1 shutter, 2 video recording start, 3 video recording stop, 4 focus.
 */
class CameraHelper(val context: Context) {
    private val sound = MediaActionSound()

    /** Loads the sounds; called off the main thread. */
    fun load() {
        sound.load(MediaActionSound.SHUTTER_CLICK)
        sound.load(MediaActionSound.START_VIDEO_RECORDING)
        sound.load(MediaActionSound.STOP_VIDEO_RECORDING)
        sound.load(MediaActionSound.FOCUS_COMPLETE)
    }

    fun playSound(kind: Int) {
        when (kind) {
            1 -> sound.play(MediaActionSound.SHUTTER_CLICK)
            2 -> sound.play(MediaActionSound.START_VIDEO_RECORDING)
            3 -> sound.play(MediaActionSound.STOP_VIDEO_RECORDING)
            4 -> sound.play(MediaActionSound.FOCUS_COMPLETE)
        }
    }

    fun release() {
        sound.release()
    }
}
