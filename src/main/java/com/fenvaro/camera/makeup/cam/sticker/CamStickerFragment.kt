package com.fenvaro.camera.makeup.cam.sticker

import com.fenvaro.camera.makeup.sticker.StickerFragment2

/**
 * The camera's "my stickers" page.
 */
class CamStickerFragment : StickerFragment2()
