package com.fenvaro.camera.makeup.cam.editor.sticker

import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.fenvaro.camera.makeup.sticker.StickerFragment

/**
 * The photo editor's sticker page of one category.
 */
class CategoryStickerFragment() : StickerFragment() {
    constructor(category: StickerCategory) : this() {
        arguments = StickerFragment.arguments(category)
    }
}
