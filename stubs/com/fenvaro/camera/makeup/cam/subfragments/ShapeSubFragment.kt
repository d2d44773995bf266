// Stand-in for a makeup sub-panel page of the camera screen: only app.adapters.SwitchAction uses
// it, in a kind nothing in the app constructs.
package com.fenvaro.camera.makeup.cam.subfragments

import androidx.fragment.app.Fragment

open class ShapeSubFragment : Fragment()
