package com.fenvaro.camera.makeup.app.callbacks

import android.app.Activity
import android.os.Bundle

/**
 * The task the picker (CGallerySelectActivity.checkMelriVan) starts once when it is opened for an
 * AI effect ("key_is_ai_effect" in its select bundle). The recovered code holds only its call
 * site, not its body: it keeps the picker activity and the select bundle and does no work.
 */
class MelriVanTask(val activity: Activity, val bundle: Bundle) {
    suspend fun run() {
    }
}
