// Stand-in for a tool page of the camera editor: only kind 8 of app.adapters.SwitchAction uses it,
// and nothing in the app constructs a SwitchAction of that kind.
package com.fenvaro.camera.makeup.cam.editor

import androidx.fragment.app.Fragment

open class EditorToolFragment : Fragment()
