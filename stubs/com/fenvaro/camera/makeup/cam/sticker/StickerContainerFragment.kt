// Stand-in for a page of the camera screen's sticker panel: only kind 10 of app.adapters.SwitchAction
// uses it, and nothing in the app constructs that kind.
package com.fenvaro.camera.makeup.cam.sticker

import androidx.fragment.app.Fragment

open class StickerContainerFragment : Fragment()
