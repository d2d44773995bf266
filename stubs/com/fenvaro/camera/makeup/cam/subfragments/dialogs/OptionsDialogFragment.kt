// Stand-in for the camera screen's options dialog: only kind 19 of app.adapters.SwitchAction uses
// it, and nothing in the app constructs that kind.
package com.fenvaro.camera.makeup.cam.subfragments.dialogs

import androidx.fragment.app.DialogFragment

open class OptionsDialogFragment : DialogFragment()
