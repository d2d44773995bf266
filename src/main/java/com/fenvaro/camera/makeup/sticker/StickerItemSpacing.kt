/*
 * Treats every five items as a row and adds the fragment's base plus extra spacing below each item
 * in the final row.
 */
package com.fenvaro.camera.makeup.sticker

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 主要功能：根据补位逻辑增加最后一行底部额外间距的 ItemDecoration。
 */
internal class StickerItemSpacing(
    private val fragment: StickerFragment,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val layoutPosition = parent.getChildAdapterPosition(view)
        val remainder = state.itemCount % 5
        val remainPosition = state.itemCount - layoutPosition
        // With 12 items the remainder is 2, so only positions 10 and 11 (remainPosition 2 and 1)
        // get padding; with 10 items the remainder is 0, and positions 5 to 9 (remainPosition 5 to
        // 1) do.
        if ((remainder != 0 || remainPosition > 5) && remainPosition > remainder) {
            return
        }
        outRect.bottom = fragment.baseSpacing() + fragment.extraSpacing()
    }
}
