// Stand-in for the AI effect server (the remote colorize / portrait-anime image APIs): no server
// here, so every request answers with no result and the effect work fails.
package com.fenvaro.media.cv.ai.set

object AiEffectClient {
    /** Sends a base64 image; returns the URL of the coloured image, or null. */
    suspend fun colorize(imageBase64: String): String? = null

    /** Sends a base64 image and a style; returns the URL of the styled image, or null. */
    suspend fun portraitAnime(imageBase64: String, algoType: String): String? = null
}
