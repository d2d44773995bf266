package com.fenvaro.camera.makeup.sticker

import androidx.fragment.app.Fragment
import com.fenvaro.camera.makeup.domain.data.StickerCategory

/** Makes the pages of the sticker panel: the "my stickers" page and one page per category. */
interface StickerFragmentFactory {
    fun createMyFragment(): Fragment

    fun createCategoryFragment(category: StickerCategory): StickerFragment
}
