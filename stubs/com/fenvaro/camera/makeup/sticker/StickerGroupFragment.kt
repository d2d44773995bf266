// Stand-in for the camera sticker panel's group page: only SwitchAction kind 26 uses it, and
// nothing in the app constructs a SwitchAction of that kind.
package com.fenvaro.camera.makeup.sticker

import androidx.fragment.app.Fragment

open class StickerGroupFragment : Fragment()
