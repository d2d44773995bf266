package com.fenvaro.camera.makeup.domain.sticker

import com.fenvaro.camera.makeup.data.StickerDao

/** Access to the stickerBean rows for the sticker writers (see [StickerEntityUpdater]). */
class StickerRepository(val dao: StickerDao)
