package com.fenvaro.media.cv.ai.set

/** The end of an AI effect run: the result is ready, or the run was closed with a message. */
interface AiSetCallback {
    fun onComplete()
    fun onClose(message: String?)
}
