/*
 * Resolves the view model factory for a fragment whose view model store owner is resolved lazily.
 */
package com.fenvaro.camera.makeup.sticker

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class StickerFragmentStoreProducer(
    private val `$this$viewModels`: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val viewModelStoreOwner = owner.value
        // Takes the owner's default factory when it has one, otherwise the fragment's own; reading
        // owner.value here forces the lazy owner to resolve.
        return (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: `$this$viewModels`.defaultViewModelProviderFactory
    }
}
