package com.fenvaro.camera.makeup.sticker

import androidx.fragment.app.Fragment

/**
 * Base of the "my stickers" pages ([StickerFragment2]) and of the editor's sticker pages built on
 * it; the injecting subclasses add their component handling on top.
 */
abstract class Hilt_StickerFragment2 : Fragment()
