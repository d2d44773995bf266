/*
 * Supplies view model creation extras, preferring an explicitly given producer over the lazily
 * resolved owner's defaults.
 */
package com.fenvaro.camera.makeup.sticker

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class StickerFragmentExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A non-null result from the caller's producer wins outright, and owner.value is read only
        // on the fallback path, so the lazy owner is not resolved when extras are supplied.
        val extrasValue = extrasProducer?.invoke()
        return if (extrasValue != null) {
            extrasValue
        } else {
            val viewModelStoreOwner = owner.value
            val viewModelStore = viewModelStoreOwner as? HasDefaultViewModelProviderFactory
            // Owners without a default factory get CreationExtras.Empty.
            viewModelStore?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }
}
