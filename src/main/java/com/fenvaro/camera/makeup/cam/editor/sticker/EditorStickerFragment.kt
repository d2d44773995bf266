package com.fenvaro.camera.makeup.cam.editor.sticker

import com.fenvaro.camera.makeup.sticker.StickerFragment2

/**
 * The photo editor's "my stickers" page.
 */
class EditorStickerFragment : StickerFragment2()
