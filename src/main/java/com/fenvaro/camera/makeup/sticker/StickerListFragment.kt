package com.fenvaro.camera.makeup.sticker

import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import com.fenvaro.camera.makeup.app.ComponentFragment

/**
 * Base of the sticker list pages of the camera sticker panel (ComponentFragment kind 4, nothing
 * injected). The pages share the panel's [StickerViewModel]: the one of the parent fragment, or
 * of the grandparent when the parent is a [StickerHost].
 */
open class StickerListFragment : ComponentFragment(4) {
    private val viewModelOwner = lazy<ViewModelStoreOwner> {
        val parent = requireParentFragment()
        if (parent is StickerHost) parent.requireParentFragment() else parent
    }

    val viewModel: StickerViewModel by createViewModelLazy(
        StickerViewModel::class,
        { viewModelOwner.value.viewModelStore },
        StickerFragmentExtrasProducer(null, viewModelOwner),
        StickerFragmentStoreProducer(this, viewModelOwner),
    )
}
