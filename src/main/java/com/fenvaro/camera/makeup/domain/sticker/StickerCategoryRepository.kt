package com.fenvaro.camera.makeup.domain.sticker

import com.fenvaro.camera.makeup.data.StickerDao

/** Access to the stickerCategory rows for the category writers (see [StickerCategoryUpsert]). */
class StickerCategoryRepository(val dao: StickerDao)
