// Stand-in for the other camera app's makeup slide control view. Only kind 15 of
// androidx.datastore.core.z_2 and kind 20 of app.adapters.SwitchAction, which nothing in this app
// constructs, use it: the list and indicator views, the categories and the shared category adapter.
package com.fenvaro.camera.makeup.cam.subfragments.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.fenvaro.camera.makeup.cam.subfragments.MakeupSlideFragment

open class MakeupSlideControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    lateinit var binding: MakeupSlideFragment.ViewBinding

    @JvmField
    var viewModel: MakeupSlideFragment.SlideViewModel? = null

    @JvmField
    val categoryAdapter = MakeupSlideFragment.CategoryAdapter()

    @JvmField
    var onOptionClick: Any? = null

    open fun selectOption(index: Int) {}
}
