/*
 * A sticker page limited to the one category it is given through its arguments.
 */
package com.fenvaro.camera.makeup.cam.sticker

import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.fenvaro.camera.makeup.sticker.StickerFragment

/**
 * The camera's sticker page of one category.
 */
class CamCategoryStickerFragment() : StickerFragment() {
    constructor(category: StickerCategory) : this() {
        // Kept in arguments, so a page rebuilt through the empty constructor still has its
        // category.
        arguments = StickerFragment.arguments(category)
    }
}
