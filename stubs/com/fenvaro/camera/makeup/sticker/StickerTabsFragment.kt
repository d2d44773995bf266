// Stand-in for a sticker tabs screen (the camera's own panel is cam.sticker.StickerFragment); only kinds of com.fenvaro.camera.makeup.cam.editor.DispatchAdapter that nothing in the app constructs use it.
package com.fenvaro.camera.makeup.sticker

import androidx.fragment.app.Fragment
import app.sticker.adapter.StickerPagerAdapter

open class StickerTabsFragment : Fragment() {
    lateinit var adapter: StickerPagerAdapter
}
