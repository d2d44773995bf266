// Stand-in for a screen of the makeup editor; only androidx.work.impl.constraints.m_2 kinds 1-9,
// which nothing in this app constructs, use it: just the members they call.
package com.fenvaro.camera.makeup.cam.editor.viewmodel

import androidx.lifecycle.MutableLiveData

class MakeupEditViewModel {
    class Range(@JvmField val max: Double)
    class Makeup(@JvmField val value: Double) {
        fun intensity(): Double = value
    }
    class Adjustment(@JvmField val level: Double, @JvmField val range: Range)
    class Blend(@JvmField val amount: Double, @JvmField val amountRange: Range)

    @JvmField val selectedMakeup = MutableLiveData<Makeup?>()
    @JvmField val primaryAdjustment = MutableLiveData<Adjustment?>()
    @JvmField val secondaryAdjustment = MutableLiveData<Adjustment?>()
    @JvmField val blendAdjustment = MutableLiveData<Blend?>()
}
