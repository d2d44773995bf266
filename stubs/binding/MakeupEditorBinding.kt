// Stand-in for a screen of the makeup editor; only androidx.work.impl.constraints.m_2 kinds 1-9,
// which nothing in this app constructs, use it: just the members they call.
package binding

import com.google.android.material.slider.Slider

class MakeupEditorBinding(@JvmField val intensitySlider: Slider)
