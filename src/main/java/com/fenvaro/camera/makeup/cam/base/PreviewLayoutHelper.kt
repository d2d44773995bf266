/*
 * Subclasses supply the paddings and the layout math. create builds a scaffold through
 * createScaffold and stores it in cache under its ratio, replacing any earlier entry for that
 * ratio.
 */
package com.fenvaro.camera.makeup.cam.base

import android.content.Context
import android.content.res.Resources
import android.util.SparseArray

/**
 * Computes and caches one PreviewScaffold per aspect ratio for the screen size.
 */
abstract class PreviewLayoutHelper(context: Context) {
    val resources: Resources = context.resources
    /**
     * The screen size is read once, at construction.
     */
    val screenWidth: Int = resources.displayMetrics.widthPixels
    val screenHeight: Int = resources.displayMetrics.heightPixels
    /**
     * Only create writes here, so a lookup for a ratio misses until create has run for it.
     */
    val cache = SparseArray<PreviewScaffold>()

    abstract fun topPadding(): Int

    abstract fun bottomPadding(): Int

    abstract fun createScaffold(
        ratio: Int, screenWidth: Int, screenHeight: Int, topOffset: Int, bottomOffset: Int
    ): PreviewScaffold

    fun create(ratio: Int, screenWidth: Int, screenHeight: Int, topOffset: Int, bottomOffset: Int): PreviewScaffold {
        val scaffold = createScaffold(ratio, screenWidth, screenHeight, topOffset, bottomOffset)
        cache.put(ratio, scaffold)
        return scaffold
    }
}
