/*
 * Collects one of two kinds of flow for a sticker page: item lists that are submitted to the
 * adapter, or the current selection, which is highlighted only when it fits the page. The two
 * public constructors differ only in parameter order, and that order picks the mode.
 */
package com.fenvaro.camera.makeup.sticker

import app.sticker.GenericSticker
import app.sticker.SelectedSticker
import app.sticker.adapter.StickerAdapter2
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import kotlinx.coroutines.flow.FlowCollector

internal class StickerStateCollector private constructor(
    private val kind: Int,
    private val adapter: StickerAdapter2,
    private val fragment: StickerFragment,
    private val category: StickerCategory?,
) : FlowCollector<Any?> {
    constructor(
        adapter: StickerAdapter2,
        fragment: StickerFragment,
        category: StickerCategory?,
    ) : this(0, adapter, fragment, category)

    constructor(
        category: StickerCategory?,
        fragment: StickerFragment,
        adapter: StickerAdapter2,
    ) : this(1, adapter, fragment, category)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<GenericSticker>
                // The visibility update runs in the commit callback, after the new list has been
                // applied.
                adapter.submitList(list) {
                    fragment.updateContentVisibility(category, adapter)
                }
            }

            else -> {
                // A null selection and a value that is not a GenericSticker both clear the
                // highlight.
                val sticker = value as SelectedSticker?
                if (sticker !is GenericSticker) {
                    adapter.setSelectedItem(null)
                    return
                }
                val name = category?.name
                // Hot and latest pages accept a sticker from any category; other pages accept it
                // only when its categoryName equals the page name.
                if (name != "hot" && name != "latest" && name != sticker.categoryName) {
                    adapter.setSelectedItem(null)
                    return
                }
                if (fragment.isViewReady) {
                    fragment.selectBundle(sticker.bundleName)
                    adapter.setSelectedItem(sticker)
                } else {
                    // Before the view is ready, only the flag is set and the adapter's selection
                    // is left unchanged.
                    fragment.hasPendingSticker = true
                }
            }
        }
    }
}
